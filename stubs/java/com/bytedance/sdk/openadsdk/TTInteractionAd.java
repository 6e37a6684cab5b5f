// Stand-in for the CSJ ad SDK's legacy interstitial ad (com.bytedance.sdk.openadsdk.TTInteractionAd):
// showing it reports show, click and dismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import static standin.sdk.MainLooper.postInOrder;

public class TTInteractionAd extends TTAd {

    private AdInteractionListener listener;

    TTInteractionAd(AdSlot slot, int index) {
        super(slot, index);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        AdInteractionListener l = listener;
        if (l == null) return;
        postInOrder(l::onAdShow, l::onAdClicked, l::onAdDismiss);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
