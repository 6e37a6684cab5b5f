// Stand-in for the Kuaishou ad SDK's reward video ad (com.kwad.sdk.api.KsRewardVideoAd): showing it plays
// the video through: start, click, end, reward, page dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.KsExtraRewardType;

import static standin.sdk.MainLooper.postInOrder;

public class KsRewardVideoAd extends KsAd {

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        // Ignores activity and config and posts a fixed run with a click included; the real SDK
        // plays the video and reports what actually happens.
        postInOrder(l::onVideoPlayStart, l::onAdClicked, l::onVideoPlayEnd, l::onRewardVerify, l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onExtraRewardVerify(@KsExtraRewardType int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
