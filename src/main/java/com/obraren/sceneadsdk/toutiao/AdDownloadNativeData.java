/*
 * NativeAdData variant that, after the base constructor has stored the ad, attaches an
 * AdDownloadListener so this ad's download progress is logged against the same loader.
 */
package com.obraren.sceneadsdk.toutiao;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 穿山甲自渲染广告数据，同时跟踪应用下载类广告的下载进度
 */
public class AdDownloadNativeData extends NativeAdData {

    public AdDownloadNativeData(TTNativeAd nativeAdObj, IAdListener adListener, AdLoader adLoader) {
        super(nativeAdObj, adListener, adLoader);
        nativeAdObj.setDownloadListener(new AdDownloadListener(adLoader));
    }
}
