// Stand-in for the Kuaishou ad SDK's splash ad (com.kwad.sdk.api.KsSplashScreenAd): its view, once on
// screen, reports show start, a click on it and show end.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import static standin.sdk.MainLooper.whenAttached;

public class KsSplashScreenAd extends KsAd {

    KsSplashScreenAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText(label());
        view.setOnClickListener(v -> listener.onAdClicked());
        whenAttached(view, () -> {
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
