/*
 * Wrappers over android.util.Log for each level; every call passes its tag through tag(), and a
 * null message prints as "null" through String.valueOf.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * SDK 日志工具：tag 为空时使用默认 tag
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "SceneAdSdk";

    /**
     * 是否输出调试日志（adb shell setprop log.tag.SceneAdSdk DEBUG 打开）
     */
    public static boolean isLogEnable() {
        // Checks only DEFAULT_TAG; the log methods here write whether or not it is enabled.
        return Log.isLoggable(DEFAULT_TAG, Log.DEBUG);
    }

    public static void logv(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, Throwable e) {
        // The throwable's toString becomes the message, and passing the throwable again prints its
        // stack trace.
        Log.e(tag(tag), String.valueOf(e), e);
    }

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
