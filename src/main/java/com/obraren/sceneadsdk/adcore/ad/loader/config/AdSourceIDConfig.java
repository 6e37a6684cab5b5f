/*
 * Holds one platform's ids as sent by the server.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的广告平台 id
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    /**
     * Keeps only non-empty values, in the order id, key, secret; appId "a", empty appKey and
     * appSecret "s" give [a, s].
     */
    public List<String> toList() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(appId)) list.add(appId);
        if (!TextUtils.isEmpty(appKey)) list.add(appKey);
        if (!TextUtils.isEmpty(appSecret)) list.add(appSecret);
        return list;
    }

    @Override
    public String toString() {
        // For platform X that list prints as X[a, s]; a null platform prints as null.
        return platform + toList();
    }
}
