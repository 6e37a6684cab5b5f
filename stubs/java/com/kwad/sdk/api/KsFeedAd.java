// Stand-in for the Kuaishou ad SDK's template feed ad (com.kwad.sdk.api.KsFeedAd): its view, once on
// screen, reports show, then a click on it, then the dislike button.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import static standin.sdk.MainLooper.whenAttached;

/**
 * The view is only a text label, unlike the real SDK: once attached, it reports show, then a click
 * and a dislike tap that no user made.
 */
public class KsFeedAd extends KsAd {

    private AdInteractionListener listener;
    private View feedView;
    boolean videoSoundEnable = true;

    KsFeedAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public void setVideoSoundEnable(boolean enable) {
        this.videoSoundEnable = enable;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            TextView view = new TextView(context);
            view.setText(label());
            if (width > 0) view.setWidth(width);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            whenAttached(view, () -> {
                if (listener == null) return;
                listener.onAdShow();
                view.performClick();
                listener.onDislikeClicked();
            });
            feedView = view;
        }
        return feedView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
