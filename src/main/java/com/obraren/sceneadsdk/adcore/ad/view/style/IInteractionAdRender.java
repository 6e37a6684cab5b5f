package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * 自渲染插屏广告的渲染器
 */
public interface IInteractionAdRender {
    /**
     * 在 activity 上弹出广告，关闭时执行 onClose
     */
    void show(Activity activity, NativeAd<?> nativeAd, Runnable onClose);
}
