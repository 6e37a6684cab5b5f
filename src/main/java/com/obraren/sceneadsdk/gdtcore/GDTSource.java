/*
 * GDT ad source that resolves an app id, starts GDTAdSdk with it, runs the base init and keeps the
 * id so getAppId can return it later.
 */
package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 广点通（优量汇）广告源：用应用的 gdtAppId（没有时用服务器下发的 id）初始化广点通 SDK
 */
public class GDTSource extends AdSource {
    public static final String SOURCE_TYPE = "GDT";

    private String appId;

    @Override
    public String getSourceType() {
        return SOURCE_TYPE;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // Resolution order is the app's gdtAppId, then the config stored under "GDT", then null;
        // e.g. an empty gdtAppId with a config appId of "123" uses "123".
        appId = params != null ? params.getGdtAppId() : null;
        if (TextUtils.isEmpty(appId)) {
            AdSourceIDConfig config = AdSourceConfigManager.getInstance().getAdSourceConfig(SOURCE_TYPE);
            appId = config != null ? config.appId : null;
        }
        GDTAdSdk.init(context, appId);
        super.init(context, params);
    }

    public String getAppId() {
        return appId;
    }
}
