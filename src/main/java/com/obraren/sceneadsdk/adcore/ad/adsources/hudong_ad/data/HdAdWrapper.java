/*
 * Pairs a loaded interactive ad's data with the callback of the request that loaded it; only the
 * ad data has a getter.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

import com.obraren.sceneadsdk.AdLoadCallback;

/**
 * 加载好的互动广告：广告数据与它的请求回调
 */
public class HdAdWrapper {

    private final HdAdBean adBean;

    private final AdLoadCallback callback;

    public HdAdWrapper(HdAdBean adBean, AdLoadCallback callback) {
        this.adBean = adBean;
        this.callback = callback;
    }

    public HdAdBean getAdBean() {
        return adBean;
    }
}
