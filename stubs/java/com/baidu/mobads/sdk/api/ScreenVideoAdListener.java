// Stand-in for the Baidu Mobads SDK's ScreenVideoAdListener (com.baidu.mobads.sdk.api): the callbacks that the
// full-screen video and reward video listeners share.
package com.baidu.mobads.sdk.api;

public interface ScreenVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose(float playProgress);

    void onAdFailed(String reason);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onAdLoaded();

    void playCompletion();

    void onAdSkip(float playProgress);
}
