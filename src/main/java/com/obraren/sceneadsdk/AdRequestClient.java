/*
 * Requests an interactive ad from the server. requestAd puts the position id into a JSON body and
 * POSTs it to the "ad" path of the "hudong" service, passing the response or error straight to the
 * caller's listeners.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器请求互动广告
 */
public class AdRequestClient extends BaseNetRequest {

    public AdRequestClient(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return "hudong";
    }

    public void requestAd(String adPosId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("adPosId", adPosId);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with the body as built so
            // far.
            e.printStackTrace();
        }
        requestBuilder().url(getUrl("ad"))
                .json(body)
                .method(Request.Method.POST)
                .success(listener)
                .fail(errorListener)
                .build()
                .request();
    }
}
