// Stand-in for the CSJ ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): its view, once on
// screen, reports show and a click on it; then, when a click-eye listener is set, tells it click-eye is supported and
// starts the click-eye animation; then the countdown ends (onAdTimeOver).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import static standin.sdk.MainLooper.whenAttached;

public class TTSplashAd extends TTAd {

    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final TextView splashView;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;

    TTSplashAd(Context context, AdSlot slot) {
        super(slot, 0);
        splashView = new TextView(context);
        splashView.setText(label());
        splashView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE);
        });
        whenAttached(splashView, () -> {
            if (listener == null) return;
            listener.onAdShow(splashView, INTERACTION_TYPE_LANDING_PAGE);
            splashView.performClick();
            if (clickEyeListener != null) {
                clickEyeListener.isSupportSplashClickEye(true);
                clickEyeListener.onSplashClickEyeAnimationStart();
            }
            listener.onAdTimeOver();
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    /** The app tells the SDK its click-eye animation has ended. */
    public void splashClickEyeAnimationFinish() {
        if (clickEyeListener != null) clickEyeListener.onSplashClickEyeAnimationFinish();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
