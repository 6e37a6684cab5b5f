// Part of the Kuaishou ad SDK stand-in: what every stand-in ad shares (the request it was built from,
// callbacks posted on the main looper, and "shown" once its view is attached to a window).
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

abstract class KsAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final long posId;
    final int index;
    final int ecpm;
    final int width;

    KsAd(KsScene scene, int index, int ecpm) {
        this.posId = scene.posId;
        this.index = index;
        this.ecpm = ecpm;
        this.width = scene.width;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs the callbacks in order, each in its own main-looper turn, as the SDK's player reports them. */
    static void postInOrder(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }

    /** Runs {@code onShown} once the view the app was handed is on screen. */
    static void whenAttached(View view, Runnable onShown) {
        if (view.isAttachedToWindow()) {
            post(onShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    String label() {
        return "kwad " + posId + "#" + index;
    }
}
