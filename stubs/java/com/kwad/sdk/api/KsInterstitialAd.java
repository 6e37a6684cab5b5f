// Stand-in for the Kuaishou ad SDK's interstitial ad (com.kwad.sdk.api.KsInterstitialAd): showing it
// reports show, video start, click, video end, close and page dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import static standin.sdk.MainLooper.postInOrder;

public class KsInterstitialAd extends KsAd {

    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) return;
        postInOrder(l::onAdShow, l::onVideoPlayStart, l::onAdClicked, l::onVideoPlayEnd, l::onAdClosed, l::onPageDismiss);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClosed();

        void onAdShow();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
