/*
 * Fetches the preload configuration from the server. A lazily created singleton builds the request
 * URL once, and getPreloadConfig sends a GET through NetRequest2. Success and failure both reach
 * the caller's ConfigCallback through NetCallbackHelper. A successful response is parsed into a
 * PreloadConfig before it is delivered.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import android.content.Context;

import encoded.text.codec.StringDecoder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 预下载请求仓
 *
 */
public class PreDownloadRepository {

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands another thread
     * a partly constructed instance.
     */
    private static volatile PreDownloadRepository instance;

    private String preloadUrl;

    public static PreDownloadRepository getInstance() {
        if (instance == null) {
            synchronized (PreDownloadRepository.class) {
                if (instance == null) {
                    instance = new PreDownloadRepository();
                }
            }
        }
        return instance;
    }

    private static final String PRELOAD_PATH = StringDecoder.decode("");

    private PreDownloadRepository() {
        // The URL is built once, from the base URL read at the first getInstance call, so this
        // instance does not pick up a base URL that changes later.
        preloadUrl = NetSeverUtils.getBaseUrl() + StringDecoder.decode("") + StringDecoder.decode("");
    }

    public void getPreloadConfig(Context context, ConfigCallback<PreloadConfig> callback) {
        NetRequest2.requestBuilder(context)
                .url(preloadUrl)
                .method(Request.Method.GET)
                .onSuccess(response -> handleResponse(callback, response))
                .onFail(error -> handleError(callback, error))
                .build()
                .request();
    }

    private static void handleError(ConfigCallback<PreloadConfig> callback, VolleyError error) {
        // The caller receives only the error's message text, which can be null for a VolleyError.
        NetCallbackHelper.notifyFailure(callback, error.getMessage());
    }

    private static void handleResponse(ConfigCallback<PreloadConfig> callback, JSONObject response) {
        LogUtils.logi(null, StringDecoder.decode("") + response.toString());
        PreloadConfig config = PreloadConfig.parseJson(response);
        LogUtils.logi(null, StringDecoder.decode("") + config);
        NetCallbackHelper.notifySuccess(callback, config);
    }
}
