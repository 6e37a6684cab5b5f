// Stand-in for the CSJ ad SDK's splash "click eye" (shrink to a floating view) listener
// (com.bytedance.sdk.openadsdk.ISplashClickEyeListener).
package com.bytedance.sdk.openadsdk;

public interface ISplashClickEyeListener {
    boolean isSupportSplashClickEye(boolean isSupport);

    void onSplashClickEyeAnimationFinish();

    void onSplashClickEyeAnimationStart();
}
