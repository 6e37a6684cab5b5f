/*
 * Runs onRemoved at most once, the first time either the ad view or its container is detached from
 * the window, then unregisters the shared listener from both.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * 广告 view 离开界面（从容器移除，或容器离开窗口）时回调一次，用于销毁广告
 */
public class AdViewRemoveHandle {

    public static void regAdView(ViewGroup container, View adView, Runnable onRemoved) {
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            // Guards against a second run, since the same listener is registered on two views and
            // both may detach.
            private boolean removed;

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (removed) {
                    return;
                }
                removed = true;
                container.removeOnAttachStateChangeListener(this);
                adView.removeOnAttachStateChangeListener(this);
                onRemoved.run();
            }
        };
        container.addOnAttachStateChangeListener(listener);
        adView.addOnAttachStateChangeListener(listener);
    }
}
