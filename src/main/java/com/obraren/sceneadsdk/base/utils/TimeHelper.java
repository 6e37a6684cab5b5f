/*
 * Returns wall-clock time in milliseconds since the epoch through one static method.
 */
package com.obraren.sceneadsdk.base.utils;

/**
 * 时间工具
 */
public class TimeHelper {

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
