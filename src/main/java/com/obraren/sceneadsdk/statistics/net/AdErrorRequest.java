/*
 * Network request type built on BaseNetRequest for reporting ad errors: it supplies a function
 * path and exposes an error-report method that takes the platform id, codes, ad type, page id and
 * Volley callbacks.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;

import strings.runtime.codec.StringDecoder;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;

import org.json.JSONObject;

public class AdErrorRequest extends BaseNetRequest {

    private final String endpoint = StringDecoder.decode("");

    /**
     * Protected, so code in the same package, such as AdStatisticController, creates it.
     */
    protected AdErrorRequest(Context context) {
        super(context);
    }

    // 当前不发送错误统计请求
    protected void sendErrorStat(int adPlatformId, String errCode, String errMsg, String adType, String pageId,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    }

    @Override
    protected String getFunctionPath() {
        return StringDecoder.decode("");
    }
}
