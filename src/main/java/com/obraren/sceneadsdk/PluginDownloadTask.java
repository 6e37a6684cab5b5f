/*
 * Downloads one plugin file on a background thread. start queues download, which streams the HTTP
 * response body into savePath and then reports success or failure to the listener, if one is set.
 * The listener runs on the background thread, not on the caller's thread.
 */
package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 插件文件下载任务：在后台线程把插件地址的内容写到目标路径，结束后回调监听
 */
public class PluginDownloadTask {

    private final String pluginId;
    private final String url;
    private final String savePath;
    /**
     * Set before start, so the background thread sees it when the download ends.
     */
    private PluginDownloadListener listener;

    PluginDownloadTask(String pluginId, String url, String savePath) {
        this.pluginId = pluginId;
        this.url = url;
        this.savePath = savePath;
    }

    public void setListener(PluginDownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        BackgroundExecutor.execute(this::download);
    }

    private void download() {
        HttpURLConnection connection = null;
        File file = new File(savePath);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s per read; a timeout throws and ends up in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status other than 200 fails before anything is written, so no file is created or
            // deleted on this path.
            if (code != HttpURLConnection.HTTP_OK) {
                notifyFail("plugin download http " + code + ": " + url);
                return;
            }
            // try-with-resources closes both streams before success is reported; an existing file
            // at savePath is overwritten.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            // Deletes a partial file so a failed download does not leave a truncated plugin at
            // savePath.
            file.delete();
            notifyFail("plugin download failed: " + url + " " + e);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only when the copy finished without an exception.
        if (listener != null) {
            listener.onSuccess(pluginId, savePath);
        }
    }

    private void notifyFail(String msg) {
        if (listener != null) {
            listener.onFail(msg);
        }
    }
}
