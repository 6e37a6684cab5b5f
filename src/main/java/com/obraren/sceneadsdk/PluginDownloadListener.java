/*
 * Result of a plugin download: the saved path on success, or a failure message.
 */
package com.obraren.sceneadsdk;

/**
 * 插件下载结果回调
 */
public interface PluginDownloadListener {

    void onSuccess(String pluginId, String savePath);

    void onFail(String msg);
}
