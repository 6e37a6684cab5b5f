// Stand-in for the GDT (Tencent ad) SDK's entry GDTAdSdk, which can't be had here: keeps the app id it is
// started with and hands out the manager that makes S2S buyer ids.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static final GDTADManager MANAGER = new GDTADManager();

    public static void init(Context context, String appId) {
        MANAGER.initWith(context, appId);
    }

    public static GDTADManager getGDTAdManger() {
        return MANAGER;
    }
}
