/*
 * Resolves a numeric remote-config id to a product id string through PrdIdRequest and caches the
 * answers per id. fetchConfig rejects non-positive ids, answers from the cache when it can, and
 * otherwise sends a request. launchPage opens a page built from the product id, or shows a short
 * toast on failure.
 */
package com.obraren.sceneadsdk.support.functions.remoteconfig;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import strings.runtime.codec.StringDecoder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 远程配置管理类
 */
public class RemoteConfigManager {
    private volatile static RemoteConfigManager instance;

    private PrdIdRequest remoteRequest;
    /**
     * Keyed by config id. It stores whatever product id string came back, empty ones included;
     * failed requests store nothing.
     */
    private Map<Integer, String> cache = new HashMap<>();
    private Context context;

    public RemoteConfigManager(Context context) {
        remoteRequest = new PrdIdRequest(context);
        this.context = context.getApplicationContext();
    }


    public static RemoteConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager(context);
                }
            }
        }
        return instance;
    }


    private void notifyResult(String prdId, ConfigCallback callback) {
        // Empty, null, or one fixed decoded value counts as failure and gives a null product id.
        if (TextUtils.isEmpty(prdId) || prdId.equals(StringDecoder.decode(""))) {
            callback.onResult(false, null);
        } else {
            callback.onResult(true, prdId);
        }
    }


    /**
     * 远程配置打开对应页面
     * @param remoteConfigID 配置id
     */
    public void launchPage(int remoteConfigID) {
        fetchConfig(remoteConfigID, new ConfigCallback() {
            @Override
            public void onResult(boolean success, String prdId) {
                if (success) {
                    // The launch target is the product id placed between a fixed prefix and
                    // suffix.
                    LaunchUtils.launch(context, StringDecoder.decode("") + prdId + StringDecoder.decode(""));
                } else {
                    ToastUtils.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * @param remoteConfigID 对应id
     * @param callback 请求结果的回调
     */
    public void fetchConfig(final int remoteConfigID, final ConfigCallback callback) {
        // Ids of zero or below fail at once, without touching the cache or the network.
        if (remoteConfigID <= 0) {
            callback.onResult(false, null);
            return;
        }
        if (cache.containsKey(remoteConfigID)) {
            // A cache hit calls back synchronously, before fetchConfig returns.
            notifyResult(cache.get(remoteConfigID), callback);
            return;
        }

        remoteRequest.sendRequest(remoteConfigID, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives an empty string when the field is missing; that string is cached
                // and reported as failure on this call and later ones.
                String prdId = response.optString(StringDecoder.decode(""));
                cache.put(remoteConfigID, prdId);
                notifyResult(prdId, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are not cached, so the next call for this id sends the request again.
                callback.onResult(false, null);
            }
        });
    }
}
