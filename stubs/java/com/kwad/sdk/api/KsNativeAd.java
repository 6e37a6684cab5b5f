// Stand-in for the Kuaishou ad SDK's self-render native ad (com.kwad.sdk.api.KsNativeAd): its content is
// built from the request (posId, position in the batch, width); registered views, once on screen, report
// show, and a click on the first of them reports a click.
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import static standin.sdk.MainLooper.whenAttached;

public class KsNativeAd extends KsAd {

    /** Interaction type of an ad whose click downloads an app. */
    public static final int INTERACTION_TYPE_APP_DOWNLOAD = 1;
    public static final int INTERACTION_TYPE_H5 = 2;

    KsNativeAd(KsScene scene, int index, int ecpm) {
        super(scene, index, ecpm);
    }

    public String getAppName() {
        return label();
    }

    public String getAdDescription() {
        return label() + (width > 0 ? " w" + width : "");
    }

    public String getAppIconUrl() {
        return "kwad://icon/" + posId + "/" + index;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("kwad://image/" + posId + "/" + index + (width > 0 ? "?w=" + width : "")));
    }

    public String getActionDescription() {
        return getInteractionType() == INTERACTION_TYPE_APP_DOWNLOAD ? "download " + label() : "open " + label();
    }

    /** Every other ad of a batch is an app download, the rest open a page. */
    public int getInteractionType() {
        return index % 2 == 0 ? INTERACTION_TYPE_H5 : INTERACTION_TYPE_APP_DOWNLOAD;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        whenAttached(container, () -> {
            listener.onAdShow(this);
            if (!clickViews.isEmpty()) clickViews.get(0).performClick();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
