// Stand-in for the Baidu Mobads SDK's SplashAd (com.baidu.mobads.sdk.api). A load answers on the main looper:
// onADLoaded and, its material cached, onAdCacheSuccess; an empty or non-numeric ad place id answers
// onAdFailed. show(container) puts a splash view of the requested size (dp) into the container and plays
// the ad through: presented, clicked, landing page closed, dismissed (the view leaves the container).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {

    private final Context context;
    private final String adPlaceId;
    private final RequestParameters request;
    private SplashInteractionListener listener;
    private boolean loaded;
    private View splashView;

    public SplashAd(Context context, String adPlaceId, RequestParameters request, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.request = request;
        this.listener = listener;
    }

    public void load() {
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            String error = StandIn.placeIdError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(final ViewGroup container) {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        float density = context.getResources().getDisplayMetrics().density;
        splashView = new View(context);
        splashView.setContentDescription("Splash ad " + adPlaceId);
        container.addView(splashView, new ViewGroup.LayoutParams(
                Math.round(request.width * density), Math.round(request.height * density)));
        final SplashInteractionListener l = listener;
        StandIn.post(l::onAdPresent);
        StandIn.post(l::onAdClick);
        StandIn.post(l::onLpClosed);
        StandIn.post(() -> {
            removeSplashView();
            l.onAdDismissed();
        });
    }

    public void destroy() {
        listener = null;
        removeSplashView();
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

    private void removeSplashView() {
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
