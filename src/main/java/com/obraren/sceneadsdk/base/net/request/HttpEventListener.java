/*
 * Logs each okhttp call's duration or failure through LogUtils.logv.
 */
package com.obraren.sceneadsdk.base.net.request;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 记录每个 okhttp 请求的耗时与失败
 */
public class HttpEventListener extends EventListener {

    private long callStartNanos;

    public static EventListener.Factory factory() {
        // Creates a new listener per call, so concurrent calls never share callStartNanos.
        return call -> new HttpEventListener();
    }

    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        // Elapsed nanoseconds divided by 1,000,000 give whole milliseconds, so 2,499,999 ns logs 2
        // ms.
        LogUtils.logv(null, call.request().url() + " took " + (System.nanoTime() - callStartNanos) / 1000000 + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.logv(null, call.request().url() + " failed: " + ioe);
    }
}
