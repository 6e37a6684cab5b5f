/*
 * Turns each download callback from the bytedance ad SDK into one info log line under
 * AdLoader.AD_LOG_TAG, prefixed with the owning loader's position id. Every callback goes through
 * log(), which joins the state, app name and file name with spaces. Progress callbacks put the
 * byte counts into the state as current/total.
 */
package com.obraren.sceneadsdk.toutiao;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 穿山甲应用下载类广告的下载进度，记到所属加载器的日志里
 */
public class AdDownloadListener implements TTAppDownloadListener {

    private final AdLoader adLoader;

    public AdDownloadListener(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    private void log(String state, String fileName, String appName) {
        // Example line: "pos1 download active 2048/4096 Demo demo.apk". Null names print as the
        // text null, as in the idle case.
        LogUtils.logi(AdLoader.AD_LOG_TAG, adLoader.getPositionId() + " download " + state + " " + appName + " " + fileName);
    }

    @Override
    public void onIdle() {
        // This callback carries no file or app, so the line ends with "null null".
        log("idle", null, null);
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        log("active " + currBytes + "/" + totalBytes, fileName, appName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        log("paused " + currBytes + "/" + totalBytes, fileName, appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        log("failed " + currBytes + "/" + totalBytes, fileName, appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        log("finished " + totalBytes, fileName, appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        log("installed", fileName, appName);
    }
}
