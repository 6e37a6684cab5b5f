/*
 * Posts a remote-config lookup built on BaseNetRequest; the JSON body carries the product id from
 * IModuleSceneAdService and the requested config id.
 */
package com.obraren.sceneadsdk.support.functions.remoteconfig;

import android.content.Context;

import strings.runtime.codec.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

/**
 * 远程配置相关请求
 */
public class PrdIdRequest extends BaseNetRequest {

    String endpoint = StringDecoder.decode("");

    protected PrdIdRequest(Context context) {
        super(context);
    }

    /**
     * Results arrive only through the Volley listeners. If anything before the request is sent
     * throws, the error is printed and neither listener is called.
     */
    protected void sendRequest(int remoteConfigID, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = getUrl(endpoint);
        try {
            JSONObject object = new JSONObject();
            IModuleSceneAdService sceneAdService = ServiceLocator.getService(IModuleSceneAdService.class);
            object.put(StringDecoder.decode(""), sceneAdService.getPrdId());
            object.put(StringDecoder.decode(""), remoteConfigID);

            // Sent as a POST to the URL built from endpoint, with the listeners attached as the
            // success and failure handlers.
            requestBuilder().url(url)
                    .json(object)
                    .success(listener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getFunctionPath() {
        return StringDecoder.decode("");
    }



}
