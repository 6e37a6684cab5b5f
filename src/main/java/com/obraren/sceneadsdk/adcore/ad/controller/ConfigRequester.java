/*
 * Builds ad configuration requests for the ad-config service. Each public method posts to its own
 * path through post, which starts from the common request header JSON and adds the product id.
 * Only requestPositionConfig adds an ad position id. Responses and errors go straight to the
 * caller's listeners; nothing is parsed or cached here.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求广告配置（POST JSON：公共参数 + 产品 id [+ 广告位]）
 */
public class ConfigRequester {
    /**
     * 广告配置服务的路径段
     */
    private static final String SERVICE = "ad-config";

    private final Context context;

    public ConfigRequester(Context context) {
        this.context = context;
    }

    private void post(String path, String adPosId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The header object itself becomes the body, so the product id and position id sit beside
        // the common parameters.
        JSONObject body = NetSeverUtils.getRequestHeader(context);
        try {
            body.put("prdid", AdJumpHelper.getPrdid());
            // A null position id is left out of the body; only requestPositionConfig passes one.
            if (adPosId != null) {
                body.put("adPosId", adPosId);
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is sent with whatever was added.
            e.printStackTrace();
        }
        // The URL is built from the base host, the service segment and the path, for example
        // adConfig for requestAdConfig.
        NetRequest2.requestBuilder(context)
                .url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), SERVICE, path))
                .json(body)
                .success(listener)
                .fail(errorListener)
                .build()
                .request();
    }

    public void requestAdConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("adConfig", null, listener, errorListener);
    }

    public void requestPositionConfig(String adPosId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("positionConfig", adPosId, listener, errorListener);
    }

    public void requestGlobalConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("globalConfig", null, listener, errorListener);
    }

    public void requestPoolConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("poolConfig", null, listener, errorListener);
    }

    public void requestHighEcpmConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("highEcpmConfig", null, listener, errorListener);
    }

    public void requestProdIds(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("prodIds", null, listener, errorListener);
    }
}
