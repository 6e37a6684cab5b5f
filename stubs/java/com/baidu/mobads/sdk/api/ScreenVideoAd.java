// Stand-in for the Baidu Mobads SDK's full-screen video ads (com.baidu.mobads.sdk.api): what FullScreenVideoAd
// and RewardVideoAd share. A load answers on the main looper: onAdLoaded and, the video cached,
// onVideoDownloadSuccess; an empty or non-numeric ad place id answers onAdFailed. show() plays the ad
// through: shown, clicked, played to the end, closed.
package com.baidu.mobads.sdk.api;

import android.content.Context;

abstract class ScreenVideoAd {

    final String adPlaceId;
    private final ScreenVideoAdListener listener;
    private boolean loaded;
    private boolean shown;

    ScreenVideoAd(Context context, String adPlaceId, ScreenVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            String error = StandIn.placeIdError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        StandIn.post(listener::onAdShow);
        StandIn.post(listener::onAdClick);
        StandIn.post(listener::playCompletion);
        StandIn.post(this::onPlayedThrough);
        StandIn.post(() -> listener.onAdClose(1f));
    }

    /** Called once the video has played to its end, before the ad closes. */
    void onPlayedThrough() {
    }

    public String getECPMLevel() {
        return StandIn.ecpmLevel(adPlaceId);
    }

    public void biddingFail(String reason) {
        StandIn.logBidding(adPlaceId, false, reason);
    }

    public void biddingSuccess(String ecpmLevel) {
        StandIn.logBidding(adPlaceId, true, ecpmLevel);
    }
}
