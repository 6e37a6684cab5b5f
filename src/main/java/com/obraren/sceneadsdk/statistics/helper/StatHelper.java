/*
 * Helpers for the statistics flow: Handlers on new background threads, Stat records for events, a
 * string list read from a JSON object, and the upload JSON built from cached Stats. createStat
 * gives each Stat a random id, its content as a string and its cache time. buildUploadJson later
 * parses that content again, adds fields shared by the whole batch and records the time elapsed
 * since caching.
 */
package com.obraren.sceneadsdk.statistics.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.utils.RandomSeqGenerator;
import com.obraren.sceneadsdk.base.utils.TimeHelper;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringDecoder;

public final class StatHelper {


    /**
     * 创建一个带有HandlerThread名称的Handler
     */
    @NonNull
    public static Handler createHandler(@NonNull String name) {
        return createHandlerWithCallback(name, null);
    }

    /**
     * 创建一个带有HandlerThread名称和回调的Handler
     */
    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String name, @Nullable Handler.Callback callback) {
        // Each call starts a new HandlerThread that nothing here quits, so the caller owns the
        // thread's lifetime.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }


    /**
     * 创建Stat
     */
    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        // buildUploadJson later writes this same id both into the stream object and into its
        // content.
        stat.sessionId = RandomSeqGenerator.generate();
        // 这是事件name
        stat.eventName = eventName;
        // content是事件具体的参数内容
        stat.content = content == null ? "" : content.toString();
        // At upload this cache time is subtracted from the report time to give the elapsed time.
        stat.statCacheTime = TimeHelper.currentTime();
        // 默认的，该事件不允许上传
        stat.uploadEnable = false;
        // 默认的，该事件未上传过
        stat.uploadSuccess = false;
        return stat;
    }


    @Nullable
    public static List<String> parseStringList(JSONObject jsonObject) {
        // Returns null, not an empty list, for a null object, a missing array or an empty array.
        if (jsonObject == null) return null;

        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (array == null || array.length() == 0) return null;

        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element is read as an object, and one decoded field from each is added in array
            // order. optString gives an empty string when that field is absent.
            JSONObject json = array.optJSONObject(i);

            String eventName = json.optString(StringDecoder.decode(""));
            list.add(eventName);
        }
        return list;
    }


    /**
     * 构建上传日志服务器的json，构建失败时返回null
     */
    @Nullable
    public static JSONObject buildUploadJson(List<Stat> stats, long timezoneOffset) {
        JSONObject jsonObject = new JSONObject();
        JSONArray logs = new JSONArray();
        try {

            // One report time and one report id are taken per call, so every log in this batch
            // shares them.
            long reportTime = TimeHelper.currentTime();
            String reportSessionId = RandomSeqGenerator.generate();

            for (Stat stat :
                    stats) {
                JSONObject streamObject = new JSONObject();
                streamObject.put(StringDecoder.decode(""), stat.eventName);
                streamObject.put(StringDecoder.decode(""), stat.sessionId);
                final JSONObject contentObj;
                if (TextUtils.isEmpty(stat.content)) {
                    contentObj = new JSONObject();
                } else {
                    // Stored content that fails to parse throws JSONException here. That ends the
                    // whole batch before the logs array is attached.
                    contentObj = new JSONObject(stat.content);
                }

                //  游标来源
                contentObj.put(StringDecoder.decode(""), reportSessionId);
                //  上报时间戳
                contentObj.put(StringDecoder.decode(""), timezoneOffset);
                //  游标
                contentObj.put(StringDecoder.decode(""), stat.sessionId);

                streamObject.put(StringDecoder.decode(""), contentObj);

                // Elapsed time since the Stat was cached. For example, a cache time of 1000 and a
                // report time of 4500 give 3500.
                streamObject.put(StringDecoder.decode(""), reportTime - stat.statCacheTime);
                logs.put(streamObject);

            }

            // The logs array is attached only after every Stat has been converted, so a failure
            // partway through leaves it absent.
            jsonObject.put(StringDecoder.decode(""), logs);

        } catch (JSONException e) {
            logError(StringDecoder.decode("") + e);
        }

        // The presence of the logs key is the test for success. After an exception it is missing
        // and null is returned, while an empty stats list still yields an object with an empty
        // array.
        if (jsonObject.has(StringDecoder.decode(""))) {
            return jsonObject;
        } else {
            return null;
        }
    }

    /**
     * 记录日志
     */
    public static void logError(String msg) {
    }
}
