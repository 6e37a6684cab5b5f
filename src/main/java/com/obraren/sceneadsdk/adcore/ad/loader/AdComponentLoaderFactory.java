/*
 * Turns config data into platform objects: a source key becomes an AdSource, then a source plus a
 * config item becomes an AdLoader. Both entry points ask the four platform components in a fixed
 * order and keep the first non-null answer, so if two components could claim the same input, the
 * earlier one wins. Each of the first three loader helpers returns null for a source of another
 * component, which lets the chain fall through. The class holds no state and cannot be
 * instantiated.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 广告组件（各广告平台）的入口：创建平台的广告源与加载器。
 * 每个平台一处交接；平台不认识的 key / 配置返回 null。
 */
public final class AdComponentLoaderFactory {

    private AdComponentLoaderFactory() {
    }

    /**
     * 按广告源 key 创建广告源，没有组件认领时返回 null
     */
    public static AdSource tryCreateAdSource(String key) {
        // The first helper compares the key case-sensitively and the others ignore case, so a key
        // that differs from the first type only in letter case falls through to the later checks.
        // A null key matches nothing and yields null. Each match creates a new source instance.
        AdSource source = baiduSource(key);
        if (source == null) source = gdtSource(key);
        if (source == null) source = kuaishouSource(key);
        if (source == null) source = csjSource(key);
        return source;
    }

    /**
     * 为一条广告源配置创建加载器，没有组件认领时返回 null
     */
    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position) {
        // Same order as tryCreateAdSource; the source's concrete class decides which helper claims
        // it, and null comes back only if every step returns null.
        AdLoader loader = baiduLoader(context, source, item, listener, params, position);
        if (loader == null) loader = gdtLoader(context, source, item, listener, params, position);
        if (loader == null) loader = kuaishouLoader(context, source, item, listener, params, position);
        if (loader == null) loader = csjLoader(context, source, item, listener, params, position);
        return loader;
    }

    // ===== baidu =====
    private static AdSource baiduSource(String key) {
        return com.obraren.sceneadsdk.baiducore.BaiduSource.SOURCE_TYPE.equals(key) ? new com.obraren.sceneadsdk.baiducore.BaiduSource() : null;
    }

    private static AdLoader baiduLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position) {
        // The type check keeps this component's factory from receiving another component's source.
        if (!(source instanceof com.obraren.sceneadsdk.baiducore.BaiduSource)) return null;
        return com.obraren.sceneadsdk.baiducore.factory.BaiduLoaderFactory.create(context, source, item, listener, params, position);
    }

    // ===== gdt =====
    private static AdSource gdtSource(String key) {
        return com.obraren.sceneadsdk.gdtcore.GDTSource.SOURCE_TYPE.equalsIgnoreCase(key) ? new com.obraren.sceneadsdk.gdtcore.GDTSource() : null;
    }

    private static AdLoader gdtLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position) {
        if (!(source instanceof com.obraren.sceneadsdk.gdtcore.GDTSource)) return null;
        // adType 按 AdSourceTypeOldDataManagement 里广点通的类型表
        switch (item.getAdType()) {
            case 3: case 5: return new com.obraren.sceneadsdk.gdt.TencentNativeAdapter(context, source, item, listener, params, position);
            case 6: return new com.obraren.sceneadsdk.gdt.GdtRewardVideoAd(context, source, item, listener, params, position);
            case 7: return new com.obraren.sceneadsdk.gdt.GdtNativeExpressAd(context, source, item, listener, params, position);
            case 8: return new com.obraren.sceneadsdk.gdt.TencentSplashAdapter(context, source, item, listener, params, position);
            case 9: return new com.obraren.sceneadsdk.gdt.GdtInterstitialAdWorker(context, source, item, listener, params, position);
            case 10: return new com.obraren.sceneadsdk.gdt.GdtBannerAdLoader(context, source, item, listener, params, position);
            case 11: return new com.obraren.sceneadsdk.gdt.GdtNativeAdWorker(context, source, item, listener, params, position);
            case 12: return new com.obraren.sceneadsdk.gdt.GdtRewardVideoAdWorker(context, source, item, listener, params, position);
            default: return null;
        }
    }

    // ===== kuaishou =====
    private static AdSource kuaishouSource(String key) {
        // Matches on the component's PLATFORM constant, ignoring case, where the other helpers
        // compare against SOURCE_TYPE.
        return com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource.PLATFORM.equalsIgnoreCase(key) ? new com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource() : null;
    }

    private static AdLoader kuaishouLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position) {
        if (!(source instanceof com.obraren.sceneadsdk.kuaishoucore.KuaiShouSource)) return null;
        return com.obraren.sceneadsdk.kuaishoucore.base.ad.factory.AdLoaderFactory.create(context, source, item, listener, params, position);
    }

    // ===== csj / toutiao =====
    private static AdSource csjSource(String key) {
        return com.obraren.sceneadsdk.csjcore.CSJSource.SOURCE_TYPE.equalsIgnoreCase(key) ? new com.obraren.sceneadsdk.csjcore.CSJSource() : null;
    }

    private static AdLoader csjLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position) {
        // Passes all arguments straight to the component's factory, which chooses the loader.
        return com.obraren.sceneadsdk.csjcore.CSJLoaderFactory.create(context, source, item, listener, params, position);
    }
}
