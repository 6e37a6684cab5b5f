// Stand-in for the CSJ (Pangle) ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk), which can't be had
// here: init records the app id (it goes into the bidding tokens); hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static void init(Context context, String appId) {
        AD_MANAGER.appId = appId;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
