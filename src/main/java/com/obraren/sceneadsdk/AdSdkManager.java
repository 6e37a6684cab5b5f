/*
 * Gives the process one shared object that loads an ad for a position id through AdRequestClient
 * and fires GET pings through the shared Volley queue. A load response has one field parsed by
 * fastjson into HdAdBean. The result is checked, then delivered to an AdLoadCallback on the main
 * thread, either as an HdAdWrapper or as a failure message. Both paths use the application context
 * captured when the instance is first built.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.text.TextUtils;

import strings.codec.decoder.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdWrapper;
import com.obraren.sceneadsdk.base.net.VolleyManager;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class AdSdkManager {
    private static final String tag = StringDecoder.decode("");
    /**
     * This is volatile so that the double-checked lock in getInstance never lets another thread
     * see a partly constructed instance.
     */
    private static volatile AdSdkManager instance;

    private Context appContext;
    private final AdRequestClient adRequester;

    private AdSdkManager(Context context) {
        // The manager keeps the application context rather than the argument, so the long-lived
        // singleton does not hold on to a short-lived context such as an Activity.
        appContext = context.getApplicationContext();
        adRequester = new AdRequestClient(appContext);
    }

    /**
     * Only the first caller's context is used to build the instance; later calls ignore their
     * argument and return the same object.
     */
    public static AdSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The message is always logged first; with a null callback that is all that happens, otherwise
     * onFail is posted to the main thread.
     */
    private void notifyFail(final AdLoadCallback callback, final String message) {
        LogUtils.logi(null, message);
        if (callback == null) {
            return;
        }
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onFail(message);
            }
        });
    }

    /**
     * A null or empty URL is skipped without a request; the response body is ignored, and success
     * or error is only logged.
     */
    public void sendPing(String pingUrl) {
        if (TextUtils.isEmpty(pingUrl)) {
            return;
        }
        VolleyManager.getRequestQueue(appContext).add(new JsonObjectRequest(
            Request.Method.GET, pingUrl, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        },

                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String message = StringDecoder.decode("") + error.getMessage();
                LogUtils.logi(StringDecoder.decode(""), message);
            }
        }));
    }


    /**
     * A load succeeds only if the parsed bean is non-null and its jump protocol is non-empty; each
     * other outcome, including a network error, ends in notifyFail.
     */
    public void requestAd(String adPosId, final AdLoadCallback callback) {
        adRequester.requestAd(adPosId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString returns an empty string when the field is absent, and that text is
                // still handed to the parser; a null result is reported as failure.
                final HdAdBean adBean = JSON.parseObject(response.optString(StringDecoder.decode("")), HdAdBean.class);
                if (adBean == null) {
                    notifyFail(callback, StringDecoder.decode(""));
                    return;
                }
                String protocol = adBean.getJumpProtocol();
                if (TextUtils.isEmpty(protocol)) {
                    notifyFail(callback, StringDecoder.decode(""));
                    return;
                }
                // With a null callback a valid ad is dropped silently; the wrapper is built on the
                // main thread and also receives the callback.
                if (callback != null) {
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            HdAdWrapper wrapper = new HdAdWrapper(adBean, callback);
                            callback.onAdLoaded(wrapper);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure text is the VolleyError message as is, so the callback may receive
                // null.
                notifyFail(callback, error.getMessage());
            }
        });
    }



}
