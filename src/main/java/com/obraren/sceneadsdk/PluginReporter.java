/*
 * Sends plugin request and download progress as plugin_download statistics events, each tagged
 * with a step name and logged first. markDownloadStart and reportDownloadResult share a static
 * start time, so markDownloadStart must come first or the duration is measured from zero. The put
 * helper logs JSON errors instead of throwing them.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 插件请求、下载过程的统计上报
 */
public class PluginReporter {

    private static final String EVENT = "plugin_download";

    /**
     * Elapsed realtime in ms at markDownloadStart; it is static, so overlapping downloads
     * overwrite each other's start.
     */
    private static long downloadStartTime;

    public static void reportRequestStart(Context context) {
        report(context, "request_start", new JSONObject());
    }

    public static void markDownloadStart(Context context) {
        downloadStartTime = SystemClock.elapsedRealtime();
    }

    public static void reportPluginList(Context context, List<PluginListBean> plugins) {
        report(context, "plugin_list", put(new JSONObject(), "plugins", ids(plugins)));
    }

    public static void reportDownloadBegin(Context context, List<PluginListBean> plugins) {
        report(context, "download_begin", put(new JSONObject(), "plugins", ids(plugins)));
    }

    public static void reportDownloadFailure(Context context, String reason) {
        report(context, "download_failure", put(new JSONObject(), "reason", reason));
    }

    public static void reportDownloadResult(Context context, List<String> downloadedPaths, List<String> failUrls) {
        JSONObject params = new JSONObject();
        // A null list counts as 0 successes, or as an empty array of failed URLs.
        put(params, "success", downloadedPaths == null ? 0 : downloadedPaths.size());
        put(params, "fail", failUrls == null ? new JSONArray() : new JSONArray(failUrls));
        // Example: marked at 10000 ms and reported at 12500 ms gives a duration of 2500.
        put(params, "duration", SystemClock.elapsedRealtime() - downloadStartTime);
        report(context, "download_result", params);
    }

    public static void reportDownloadedPlugins(Context context, List<String> paths, boolean complete) {
        JSONObject params = put(new JSONObject(), "paths", new JSONArray(paths));
        report(context, "downloaded_plugins", put(params, "complete", complete));
    }

    public static void reportPluginResults(Context context, int pluginType, Map<String, Boolean> results) {
        JSONObject params = put(new JSONObject(), "plugin_type", pluginType);
        // Each map entry becomes a key with its boolean value in a nested results object.
        report(context, "plugin_results", put(params, "results", new JSONObject(results)));
    }

    /**
     * Collects plugin ids in list order; a null list gives an empty array.
     */
    private static JSONArray ids(List<PluginListBean> plugins) {
        JSONArray array = new JSONArray();
        if (plugins != null) {
            for (PluginListBean bean : plugins) {
                array.put(bean.getId());
            }
        }
        return array;
    }

    /**
     * Returns the same object so calls can be chained, as in reportDownloadResult and
     * reportPluginResults.
     */
    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            LogUtils.loge(EVENT, e);
        }
        return object;
    }

    private static void report(Context context, String step, JSONObject params) {
        // The step key is added last, so a caller's params key named step is overwritten.
        put(params, "step", step);
        LogUtils.logi(EVENT, params.toString());
        StatisticsManager.getIns(context).doStatistics(EVENT, params);
    }
}
