/*
 * Creates a PluginDownloadTask from a plugin entry's id and URL; the context is unused, and
 * nothing downloads until start.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;

/**
 * 插件下载器：为插件列表中的一项创建下载任务
 */
public class PluginDownloader {

    public static PluginDownloadTask createTask(Context context, PluginListBean bean, String destPath) {
        return new PluginDownloadTask(bean.getId(), bean.getUrl(), destPath);
    }
}
