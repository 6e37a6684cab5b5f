// Stand-in for the Kuaishou ad SDK's draw (full-screen vertical video) ad (com.kwad.sdk.api.KsDrawAd): its
// view, once on screen, reports show, video start, a click on it and video end.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import static standin.sdk.MainLooper.whenAttached;

/**
 * The view plays no video, unlike the real SDK: once attached, it reports show, play start, a
 * click no user made and play end, all at once.
 */
public class KsDrawAd extends KsAd {

    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            TextView view = new TextView(context);
            view.setText(label());
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            whenAttached(view, () -> {
                if (listener == null) return;
                listener.onAdShow();
                listener.onVideoPlayStart();
                view.performClick();
                listener.onVideoPlayEnd();
            });
            drawView = view;
        }
        return drawView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
