// Stand-in for the Baidu Mobads SDK's RewardVideoAd (com.baidu.mobads.sdk.api); see ScreenVideoAd for how it
// loads and plays. A video played through earns its reward: onRewardVerify(true) before the close.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends ScreenVideoAd {

    private final RewardVideoAdListener listener;

    /** useSurfaceView only chooses the SDK's video surface; the stand-in plays nothing. */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId, listener);
        this.listener = listener;
    }

    /** Whether an app download asks the user first: the stand-in's ads download nothing, so nothing asks. */
    public void setDownloadAppConfirmPolicy(int policy) {
    }

    @Override
    void onPlayedThrough() {
        listener.onRewardVerify(true);
    }

    public interface RewardVideoAdListener extends ScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
