/*
 * Receives app download state changes; each call names its task by the download URL.
 */
package com.obraren.sceneadsdk;

/**
 * 应用下载状态回调（按下载地址区分任务）
 */
public interface DownloadCallback {

    void onDownloadStart(String url);

    void onDownloadPause(String url);

    void onDownloadComplete(String url);

    void onDownloadFail(String url);

    void onDownloadProgress(String url, int progress, long totalBytes);
}
