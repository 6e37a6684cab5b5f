// Stand-in for the Kuaishou ad SDK's splash ad (com.kwad.sdk.api.KsSplashScreenAd): its view, once on
// screen, reports show start, a click on it and show end, or a show error while a run sets renderFails.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import static standin.sdk.MainLooper.whenAttached;

public class KsSplashScreenAd extends KsAd {

    /** Set by a run: the splash fails to render once it is on screen. */
    public static boolean renderFails;

    KsSplashScreenAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText(label());
        view.setOnClickListener(v -> listener.onAdClicked());
        whenAttached(view, () -> {
            if (renderFails) {
                listener.onAdShowError(-1, "render failed");
                return;
            }
            listener.onAdShowStart();
            view.performClick();
            listener.onAdShowEnd();
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onSkippedAd();
    }
}
