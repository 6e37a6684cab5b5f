/*
 * Sends one plugin_host_version statistics event with the host version, plugin id and plugin
 * version, logging the parameters first.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 上报插件宿主版本（可带上插件id与插件版本）
 */
public class HostVersionReporter {

    private static final String EVENT = "plugin_host_version";

    private final Context context;

    public HostVersionReporter(Context context) {
        this.context = context;
    }

    public void report(int hostVersion, String pluginId, String pluginVersion) {
        try {
            JSONObject params = new JSONObject();
            params.put("host_version", hostVersion);
            // org.json drops a key whose value is null, so a null plugin id or version is left out
            // of the event.
            params.put("plugin_id", pluginId);
            params.put("plugin_version", pluginVersion);
            LogUtils.logi(EVENT, params.toString());
            StatisticsManager.getIns(context).doStatistics(EVENT, params);
        } catch (Exception e) {
            LogUtils.loge(EVENT, e);
        }
    }
}
