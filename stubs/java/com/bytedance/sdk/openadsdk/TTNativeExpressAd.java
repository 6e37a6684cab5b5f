// Stand-in for the CSJ ad SDK's template ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): render()
// reports render success with the size the slot asked for; its view, once on screen, reports show and a
// click, then the dislike choice when a dislike callback is set; an interstitial template is shown in the
// activity's content and is dismissed after the click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static standin.sdk.MainLooper.post;
import static standin.sdk.MainLooper.whenAttached;

public class TTNativeExpressAd extends TTAd {

    static final int KIND_FEED = 1;
    static final int KIND_BANNER = 2;
    static final int KIND_DRAW = 3;
    static final int KIND_INTERACTION = 4;

    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final int kind;
    private final TextView expressView;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean canInterruptVideoPlay;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, int index, int kind) {
        super(slot, index);
        this.kind = kind;
        expressView = new TextView(context);
        expressView.setText(label());
        expressView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE);
        });
        whenAttached(expressView, this::onShown);
    }

    private void onShown() {
        if (destroyed || listener == null) return;
        listener.onAdShow(expressView, INTERACTION_TYPE_LANDING_PAGE);
        expressView.performClick();
        if (kind == KIND_INTERACTION) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        } else if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "not interested: " + label(), false);
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    public View getExpressAdView() {
        return expressView;
    }

    /** Renders the template at the size the slot asked for (dp); a slot height of 0 means "fit the content". */
    public void render() {
        post(() -> {
            if (destroyed || listener == null) return;
            float height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth / 2;
            listener.onRenderSuccess(expressView, slot.expressWidth, height);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (expressView.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(expressView);
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
