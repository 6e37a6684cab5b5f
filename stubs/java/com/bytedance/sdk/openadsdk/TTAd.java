// Part of the CSJ ad SDK stand-in: what every stand-in ad shares (the slot it was built from, its media
// extra info, its download listener, callbacks posted on the main looper, "shown" once its view is on screen).
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class TTAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final AdSlot slot;
    final int index;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    TTAppDownloadListener downloadListener;

    TTAd(AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
        mediaExtraInfo.put("request_id", slot.codeId + "-" + UUID.randomUUID());
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** The SDK reports the idle download state as soon as a listener is set. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
        if (listener != null) post(listener::onIdle);
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void postInOrder(Runnable... steps) {
        for (Runnable step : steps) {
            MAIN.post(step);
        }
    }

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
        return "csj " + slot.codeId + "#" + index;
    }
}
