/*
 * Delegating interstitial renderer: show passes the activity, ad and close callback straight to
 * the wrapped render and adds no behaviour of its own.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * 广点通自渲染插屏：交给原渲染器弹出；弹窗里的广告视图由 NativeAdWrapper 注册时套进 NativeAdContainer
 */
public class InteractionAdRenderWrapper implements IInteractionAdRender {

    private final IInteractionAdRender render;

    public InteractionAdRenderWrapper(IInteractionAdRender render) {
        this.render = render;
    }

    @Override
    public void show(Activity activity, NativeAd<?> nativeAd, Runnable onClose) {
        // render must be non-null, since it is called here without a check.
        render.show(activity, nativeAd, onClose);
    }
}
