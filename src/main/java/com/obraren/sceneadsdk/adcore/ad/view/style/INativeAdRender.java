package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 自渲染广告的渲染器
 */
public interface INativeAdRender {
    /**
     * 渲染出的广告视图
     */
    ViewGroup getAdContainer();

    /**
     * 填充广告数据并绑定点击/曝光
     */
    void setNativeDate(NativeAd<?> nativeAd);
}
