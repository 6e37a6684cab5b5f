/*
 * Reports its type as "CSJ" and, in init, resolves an app id, starts TTAdSdk with it and only then
 * runs the base AdSource init.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;

/**
 * 穿山甲广告源：用应用的 csjAppId（没有时用服务器下发的 id）初始化穿山甲 SDK
 */
public class CSJSource extends AdSource {
    public static final String SOURCE_TYPE = "CSJ";

    @Override
    public String getSourceType() {
        return SOURCE_TYPE;
    }

    @Override
    public void init(Context context, SceneAdParams params) {
        // A null params or empty csjAppId falls back to the config stored under "CSJ"; if that is
        // missing too, TTAdSdk.init receives null.
        String appId = params != null ? params.getCsjAppId() : null;
        if (TextUtils.isEmpty(appId)) {
            AdSourceIDConfig config = AdSourceConfigManager.getInstance().getAdSourceConfig(SOURCE_TYPE);
            appId = config != null ? config.appId : null;
        }
        TTAdSdk.init(context, appId);
        super.init(context, params);
    }
}
