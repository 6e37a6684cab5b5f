/*
 * Collects analytics events and sends them to the server in batches on the handler from
 * StatHelper.createHandler. doStatistics turns an event into a Stat, queues it on that handler and
 * pushes back one shared upload task, so a burst of calls leads to one POST about a second after
 * the last call. upload takes everything queued and sends it with the device's UTC offset. On
 * success it marks the batch as uploaded, and on failure it puts the batch back at the head of the
 * queue. pendingStats is read and written only by tasks running on that handler.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.TimeHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.helper.StatHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件：先缓存为 Stat，在统计线程上合并成一批上报到服务器（host/statistics/upload），失败的留到下一批
 */
public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    /**
     * Debounce window in milliseconds that each doStatistics call restarts. For example, events at
     * 0, 400 and 900 ms give one upload near 1900 ms carrying all three.
     */
    private static final long UPLOAD_DELAY = 1000;

    private static volatile StatisticsManager instance;

    /**
     * Static, so one value set by recordPageEnterFrom applies to events from every caller until it
     * is replaced.
     */
    private static String pageEnterFrom;

    private final Context context;

    private final Handler handler = StatHelper.createHandler("sceneadsdk-statistics");

    private final List<Stat> pendingStats = new ArrayList<>();

    /**
     * Held in one field so removeCallbacks can find and cancel this same Runnable instance; a
     * fresh lambda on each call would never match.
     */
    private final Runnable uploadTask = this::upload;

    private StatisticsManager(Context context) {
        // The application context is stored so the singleton never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                // Double-checked locking on the volatile field; only the first caller's context is
                // used, and later arguments are ignored.
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记录页面来源，之后的事件都带上
     */
    public static void recordPageEnterFrom(String enterFrom) {
        pageEnterFrom = enterFrom;
    }

    /**
     * 把来源写入跳转参数
     */
    public static String addEnterFromToLaunchParam(String launchParam, String enterFrom, String entrance) {
        return StatisticsUtil.insertAdPathToLaunchJson(launchParam, new NameValuePair(enterFrom, entrance));
    }

    /**
     * 统计已接入的广告源
     */
    public void doAdComponentContainStatistics(List<String> adSources) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_components", new JSONArray(adSources));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doStatistics("ad_component_contain", properties);
    }

    public void doStatistics(String eventName, JSONObject properties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // enter_from is filled only when a source was recorded and the caller did not set one;
        // with null properties nothing is added.
        if (!TextUtils.isEmpty(pageEnterFrom) && properties != null && !properties.has("enter_from")) {
            try {
                properties.put("enter_from", pageEnterFrom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Stat stat = StatHelper.createStat(eventName, properties);
        stat.uploadEnable = true;
        // Queuing through the handler keeps every access to pendingStats on that one thread.
        handler.post(() -> pendingStats.add(stat));
        // Cancel then repost so the upload runs UPLOAD_DELAY after the latest event; the add was
        // posted first, so it always runs before that upload.
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, UPLOAD_DELAY);
    }

    private void upload() {
        if (pendingStats.isEmpty()) {
            return;
        }
        // Copy then clear, so events queued while the request is in flight start the next batch.
        final List<Stat> batch = new ArrayList<>(pendingStats);
        pendingStats.clear();
        // The offset is the default time zone's distance from UTC in milliseconds at the current
        // instant, including daylight saving, e.g. 28800000 for UTC+8.
        JSONObject json = StatHelper.buildUploadJson(batch,
                TimeZone.getDefault().getOffset(TimeHelper.currentTime()));
        if (json == null) {
            return;
        }
        NetRequest2.requestBuilder(context)
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "statistics", "upload"))
                .json(json)
                .method(Request.Method.POST)
                .success(response -> handler.post(() -> {
                    // Both callbacks re-post to the handler, so the Stat flags and the queue are
                    // changed on the same thread as everything else.
                    for (Stat stat : batch) {
                        stat.uploadSuccess = true;
                    }
                    LogUtils.logd(TAG, "uploaded " + batch.size() + " stats");
                }))
                .fail(error -> handler.post(() -> {
                    // Failed events go back in front of anything queued since, keeping their
                    // order; they are sent with the next upload that a later doStatistics call
                    // schedules.
                    pendingStats.addAll(0, batch);
                    LogUtils.logw(TAG, "upload failed, keep " + batch.size() + " stats: " + error.getMessage());
                }))
                .build()
                .request();
    }
}
