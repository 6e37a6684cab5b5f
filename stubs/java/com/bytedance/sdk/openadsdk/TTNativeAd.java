// Stand-in for the CSJ ad SDK's self-render native ad (com.bytedance.sdk.openadsdk.TTNativeAd): content
// built from the slot (code id, place in the batch, image size); registered views, once on screen, report
// show, and a click on the first click view reports a click.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import static standin.sdk.MainLooper.whenAttached;

public class TTNativeAd extends TTAd {

    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private boolean destroyed;

    TTNativeAd(AdSlot slot, int index) {
        super(slot, index);
    }

    public String getTitle() {
        return label();
    }

    public String getDescription() {
        return label() + " " + slot.imageWidth + "x" + slot.imageHeight;
    }

    public String getSource() {
        return "csj " + slot.codeId;
    }

    public TTImage getIcon() {
        return new TTImage(0, 0, "csj://icon/" + slot.codeId + "/" + index);
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(slot.imageWidth, slot.imageHeight,
                "csj://image/" + slot.codeId + "/" + index + "?w=" + slot.imageWidth + "&h=" + slot.imageHeight));
    }

    /** Every other ad of a batch downloads an app, the rest open a page. */
    public int getInteractionType() {
        return index % 2 == 0 ? INTERACTION_TYPE_LANDING_PAGE : INTERACTION_TYPE_DOWNLOAD;
    }

    public String getButtonText() {
        return getInteractionType() == INTERACTION_TYPE_DOWNLOAD ? "download " + label() : "open " + label();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (!clickViews.contains(view)) view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        whenAttached(container, () -> {
            if (destroyed) return;
            listener.onAdShow(this);
            if (!clickViews.isEmpty()) clickViews.get(0).performClick();
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
