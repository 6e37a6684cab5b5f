// Stand-in for the Baidu Mobads SDK's SplashInteractionListener (com.baidu.mobads.sdk.api).
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onLpClosed();

    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
