/*
 * Moves a native renderer's container view into a new NativeAdContainer at construction;
 * getAdContainer then returns that wrapper, while setNativeDate still goes to the original
 * renderer.
 */
package com.obraren.sceneadsdk.gdt;

import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.qq.e.ads.nativ.NativeAdContainer;

/**
 * 广点通自渲染：把渲染器的视图放进 NativeAdContainer（广点通绑定广告所需的容器）
 */
public class NativeAdRenderWrapper implements INativeAdRender {

    private final INativeAdRender render;
    private final NativeAdContainer container;

    public NativeAdRenderWrapper(INativeAdRender render) {
        this.render = render;
        ViewGroup adContainer = render.getAdContainer();
        container = new NativeAdContainer(adContainer.getContext());
        // addView throws if the renderer's container already has a parent, so the render must hand
        // over a detached view.
        container.addView(adContainer);
    }

    @Override
    public ViewGroup getAdContainer() {
        return container;
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        render.setNativeDate(nativeAd);
    }
}
