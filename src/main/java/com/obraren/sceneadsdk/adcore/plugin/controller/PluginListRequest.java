package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import codec.text.strings.StringDecoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class PluginListRequest extends BaseNetRequest {

    private final String tag = PluginListRequest.class.getSimpleName();

    PluginListRequest(Context context) {
        super(context);
    }

    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }

    public Context getContext() {
        return context;
    }

    /**
     * 拉取插件列表
     *
     * @param pluginType    插件类型
     * @param callback      插件请求回调
     * @param errorListener 请求失败回调
     */
    void requestPluginList(int pluginType, Response.Listener<JSONObject> callback, Response.ErrorListener errorListener) {
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(StringDecoder.decode(""), pluginType);

            requestBuilder().url(url).json(requestJson).success(callback).fail(errorListener)
                    .method(Request.Method.POST).build().request();
        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + e.getLocalizedMessage());
        }
    }


}
