// Stand-in for the Baidu Mobads SDK's ExpressInterstitialAd (com.baidu.mobads.sdk.api). A load answers on the
// main looper: onADLoaded and, its material cached, onVideoDownloadSuccess (onVideoDownloadFailed while a run
// sets videoDownloadFails); an empty or non-numeric ad place id answers onAdFailed. show() plays the ad
// through: exposed, clicked, landing page closed, ad closed.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd {

    /** Set by a run: the ad's material fails to download after the ad has loaded. */
    public static boolean videoDownloadFails;

    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            String error = StandIn.placeIdError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(StandIn.ERROR_INVALID_PLACE_ID, error);
                return;
            }
            listener.onADLoaded();
            if (videoDownloadFails) {
                listener.onVideoDownloadFailed();
                return;
            }
            ready = true;
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            StandIn.post(listener::onADExposureFailed);
            return;
        }
        ready = false;
        StandIn.post(listener::onADExposed);
        StandIn.post(listener::onAdClick);
        StandIn.post(listener::onLpClosed);
        StandIn.post(listener::onAdClose);
    }

    public String getECPMLevel() {
        return StandIn.ecpmLevel(adPlaceId);
    }

    public void biddingFail(String reason) {
        StandIn.logBidding(adPlaceId, false, reason);
    }
}
