// Stand-in for the Kuaishou ad SDK's full-screen video ad (com.kwad.sdk.api.KsFullScreenVideoAd): showing
// it plays the video through (start, click, end, page dismissed); getECPM is the price of the bid it was
// loaded with (0 without one).
package com.kwad.sdk.api;

import android.app.Activity;

import static standin.sdk.MainLooper.postInOrder;

public class KsFullScreenVideoAd extends KsAd {

    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) return;
        postInOrder(l::onVideoPlayStart, l::onAdClicked, l::onVideoPlayEnd, l::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
