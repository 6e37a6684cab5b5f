// Stand-in for the Baidu Mobads SDK's ExpressInterstitialListener (com.baidu.mobads.sdk.api).
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onNoAd(int errorCode, String message);

    void onAdFailed(int errorCode, String message);

    void onAdClick();

    void onADExposed();

    void onADExposureFailed();

    void onAdClose();

    void onLpClosed();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();
}
