// Stand-in for the CSJ ad SDK's reward video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd): showing it
// plays the video through: show, bar click, complete, reward verified for the slot's user, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import static standin.sdk.MainLooper.postInOrder;

/**
 * Showing plays no video, unlike the real SDK: the callbacks fire at once, with a bar click no
 * user made and a reward that is always verified.
 */
public class TTRewardVideoAd extends TTAd {

    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot, int index) {
        super(slot, index);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        if (l == null) return;
        Bundle extra = new Bundle();
        extra.putString("user_id", slot.userId);
        extra.putString("media_extra", slot.mediaExtra);
        postInOrder(l::onAdShow, l::onAdVideoBarClick, l::onVideoComplete,
                () -> l.onRewardVerify(true, 0, null, 0, null),
                () -> l.onRewardArrived(true, 0, extra),
                l::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
