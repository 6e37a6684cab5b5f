/*
 * Holds one process-wide Volley RequestQueue, which is created and started on the first request.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 全局共用的 Volley 请求队列（HttpURLConnection；不经 Volley.newRequestQueue，它会引用系统已去掉的 org.apache.http）
 */
public final class VolleyManager {

    private static volatile RequestQueue requestQueue;

    private VolleyManager() {
    }

    public static RequestQueue getRequestQueue(Context context) {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // queue, and the lock keeps two threads from creating two queues.
        if (requestQueue == null) {
            synchronized (VolleyManager.class) {
                if (requestQueue == null) {
                    // Uses the application context and its cache directory, so the queue never
                    // holds an Activity that was passed in.
                    File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
                    requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
                    requestQueue.start();
                }
            }
        }
        return requestQueue;
    }
}
