/*
 * track copies the caller's properties, adds event_time and network_type, and passes the result
 * with the event name to StatisticsManager; an empty or null event name drops the event.
 */
package com.obraren.sceneadsdk.sensorsdata;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.TimeHelper;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatter;
import com.obraren.sceneadsdk.sensorsdata.util.NetworkTypes;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点：事件加上时间与网络类型后交给 StatisticsManager 缓存上报
 */
public class SensorsTracker {

    private static volatile SensorsTracker instance;

    public static SensorsTracker getInstance() {
        if (instance == null) {
            synchronized (SensorsTracker.class) {
                if (instance == null) {
                    instance = new SensorsTracker();
                }
            }
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Context context = AdJumpHelper.getContext();
        JSONObject event = new JSONObject();
        try {
            if (properties != null) {
                // Copying through toString leaves the caller's JSONObject unchanged; when
                // properties is null the event starts empty.
                event = new JSONObject(properties.toString());
            }
            // The current time in milliseconds comes from TimeHelper and is formatted with
            // DateFormatter.PATTERN.
            event.put("event_time", DateFormatter.formatTime(TimeHelper.currentTime(), DateFormatter.PATTERN));
            event.put("network_type", NetworkTypes.getNetworkName(context));
        } catch (JSONException e) {
            // A JSON error is only printed; the event is still sent with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        StatisticsManager.getIns(context).doStatistics(eventName, event);
    }
}
