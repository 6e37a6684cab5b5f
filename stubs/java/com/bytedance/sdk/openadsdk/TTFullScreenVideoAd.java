// Stand-in for the CSJ ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd):
// showing it plays the video through: show, bar click, complete, close; while a run sets skipVideo the user
// skips it instead of its completing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import static standin.sdk.MainLooper.postInOrder;

public class TTFullScreenVideoAd extends TTAd {

    /** Set by a run: the user skips the video. */
    public static boolean skipVideo;

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot, int index) {
        super(slot, index);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        postInOrder(l::onAdShow, l::onAdVideoBarClick, skipVideo ? l::onSkippedVideo : l::onVideoComplete, l::onAdClose);
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        showFullScreenVideoAd(activity);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
