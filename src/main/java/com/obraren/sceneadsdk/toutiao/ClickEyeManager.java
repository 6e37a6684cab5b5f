/*
 * Process-wide holder for the splash ad, its view, the decor view and a support flag; other splash
 * code sets these and clears them with reset(). startClickEyeAnimation does not read those fields.
 * It reparents the given splash view into a new FrameLayout one third of the screen wide with the
 * screen's aspect ratio, pins it to the container's bottom-right corner with a 16 dp margin, and
 * then runs a 300 ms animator from 0 to 100. The animator changes no view itself; it only reports
 * progress and completion to the listener.
 */
package com.obraren.sceneadsdk.toutiao;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;

/**
 * 穿山甲开屏点睛：开屏结束时把开屏视图缩小成右下角的悬浮小窗
 */
public class ClickEyeManager {

    private static final int ANIMATION_TIME = 300;
    private static final int EYE_MARGIN_DP = 16;

    private TTSplashAd splashAd;
    private View splashView;
    private View decorView;
    /**
     * Only stored and read here; reset() clears it together with the view references.
     */
    private boolean supportSplashClickEye;

    private ClickEyeManager() {
    }

    public static ClickEyeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class Holder {
        private static final ClickEyeManager INSTANCE = new ClickEyeManager();
    }

    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public void setSupportSplashClickEye(boolean support) {
        this.supportSplashClickEye = support;
    }

    public boolean isSupportSplashClickEye() {
        return supportSplashClickEye;
    }

    public void reset() {
        splashAd = null;
        splashView = null;
        decorView = null;
        supportSplashClickEye = false;
    }

    /**
     * 把 splash 移进 splashViewContainer 右下角的小窗，动画结束后回调；返回小窗视图（用完由调用方移除）
     */
    public View startClickEyeAnimation(View splash, ViewGroup decorView, ViewGroup splashViewContainer, AnimationListener listener) {
        // With no splash or container nothing is moved and null is returned.
        if (splash == null || splashViewContainer == null) {
            return null;
        }
        // Falls back to the splash view's own size when the decor view is absent or not laid out
        // yet (width or height 0).
        int fullWidth = decorView != null && decorView.getWidth() > 0 ? decorView.getWidth() : splash.getWidth();
        int fullHeight = decorView != null && decorView.getHeight() > 0 ? decorView.getHeight() : splash.getHeight();
        // Example: a 1080x2340 screen gives a 360-pixel-wide window that is 360*2340/1080 = 780
        // pixels high. If the full width is 0, both width and height end up as 1.
        int eyeWidth = Math.max(1, fullWidth / 3);
        int eyeHeight = fullWidth > 0 ? eyeWidth * fullHeight / fullWidth : eyeWidth;

        // The splash must leave its current parent first, because Android refuses to add a view
        // that still has one.
        ViewUtils.removeParent(splash);
        FrameLayout eye = new FrameLayout(splashViewContainer.getContext());
        eye.addView(splash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams eyeParams = new FrameLayout.LayoutParams(eyeWidth, eyeHeight, Gravity.END | Gravity.BOTTOM);
        int margin = PxUtils.dip2px(EYE_MARGIN_DP);
        eyeParams.setMargins(margin, margin, margin, margin);
        splashViewContainer.addView(eye, eyeParams);

        // The listener receives integers from 0 to 100 over ANIMATION_TIME milliseconds.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100).setDuration(ANIMATION_TIME);
        animator.addUpdateListener(animation -> {
            if (listener != null) {
                listener.onAnimationProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }
        });
        animator.start();
        // The small window stays in the container after the animation ends; removing it is up to
        // the caller.
        return eye;
    }

    public interface AnimationListener {
        void onAnimationFinish();

        void onAnimationProgress(int progress);
    }
}
