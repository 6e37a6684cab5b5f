/*
 * Callback for an interactive ad request: a failure message, or the loaded ad wrapper.
 */
package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdWrapper;

/**
 * 互动广告请求回调
 */
public interface AdLoadCallback {

    void onFail(String message);

    void onAdLoaded(HdAdWrapper adWrapper);
}
