// Stand-in for the GDT (Tencent ad) SDK's manager, which can't be had here: after init it knows the app id;
// getBuyerId makes the token an S2S bid request carries (app id and a per-start id).
package com.qq.e.comm.managers;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public class GDTADManager {

    private final String sessionId = UUID.randomUUID().toString();
    private String appId;

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return context != null;
    }

    public String getBuyerId(Map<String, Object> params) {
        return appId + ":" + sessionId + (params == null || params.isEmpty() ? "" : ":" + params.hashCode());
    }
}
