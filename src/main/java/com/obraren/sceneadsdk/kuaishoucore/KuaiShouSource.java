/*
 * Kuaishou ad source whose init resolves an app id, starts KsAdSDK with it and stores the boolean
 * that call returns in ready.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;
import android.text.TextUtils;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;

/**
 * 快手广告源：用应用的 kuaiShouAppId（没有时用服务器下发的 id）初始化快手 SDK
 */
public class KuaiShouSource extends AdSource {
    /**
     * 服务器下发的平台名（广告源的 key）
     */
    public static final String PLATFORM = "KuaiShou";

    /**
     * 广告源类型：与快手加载器工厂比较的平台名（同工厂里的写法）
     */
    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        String appId = params != null ? params.getKuaiShouAppId() : null;
        if (TextUtils.isEmpty(appId)) {
            // The config key is PLATFORM upper-cased, "KUAISHOU", whereas the GDT and CSJ sources
            // look up their SOURCE_TYPE as is.
            AdSourceIDConfig config = AdSourceConfigManager.getInstance().getAdSourceConfig(PLATFORM.toUpperCase());
            appId = config != null ? config.appId : null;
        }
        // ready holds only the result of KsAdSDK.init; this init does not call super.init.
        ready = KsAdSDK.init(context, appId);
    }
}
