/*
 * Keeps the last session timestamp both in a preference store and in memory. setLastTime writes to
 * both. getLastTime returns the in-memory value while it is within 30 seconds of the current time
 * and otherwise rereads the store.
 */
package com.obraren.sceneadsdk.sensorsdata.cache;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;

import com.obraren.sceneadsdk.base.utils.storage.PreferenceStore;

import strings.codec.core.StringDecoder;

public class SessionTimeCache {

    private final PreferenceStore store
            = new PreferenceStore(AdJumpHelper.getContext(), StringDecoder.decode(""));

    /**
     * Starts at 0, so the first getLastTime call falls past the timeout and loads the value from
     * the store.
     */
    private long lastTime = 0;

    public void setLastTime(long lastTime) {
        store.putLong(StringDecoder.decode(""), lastTime);
        this.lastTime = lastTime;
    }

    /**
     * 获取上次的Session时间，距上次读取超过超时时间（30秒）时从sp中重新读取，否则直接返回内存中的值
     */
    public long getLastTime() {
        // Compares the current time with the timestamp value itself, not with the time of the last
        // read. For example, a lastTime 10 s ago returns the memory value, and one 40 s ago
        // triggers a reload.
        if (System.currentTimeMillis() - lastTime > getTimeoutMillis()) {
            lastTime = store.getLong(StringDecoder.decode(""));
        }
        return lastTime;
    }

    public long getTimeoutMillis() {
        return 30 * 1000;
    }
}
