/*
 * Singleton network request that posts a GDT server-side bidding query and hands the parsed reply
 * to a callback. requestBidding builds a JSON body of appId, posId and buyerId, posts it to the
 * "gdt" URL through NetRequestBuilder and, on success, parses the response into BiddingResponse
 * with fastjson. Network errors and JSON build errors both end in callback.onFail with an error
 * message.
 */
package com.obraren.sceneadsdk.gdt;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通服务端竞价（S2S）：把 SDK 的 buyerId 交给服务器，取回出价与加载用的 token
 */
public class BiddingRequester extends BaseNetRequest {

    protected BiddingRequester() {
        super(AdJumpHelper.getApplication());
    }

    public static BiddingRequester getInstance() {
        // The holder class loads on first call, so the instance, and its
        // AdJumpHelper.getApplication() call, is created lazily and thread-safely.
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private final static BiddingRequester INSTANCE = new BiddingRequester();
    }

    @Override
    protected String getFunName() {
        return "bidding";
    }

    /**
     * @param token SDK 生成的 buyerId
     */
    public final void requestBidding(String appId, String posId, String token, ConfigCallback<BiddingResponse> callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("posId", posId);
            jsonObject.put("buyerId", token);

            NetRequestBuilder.requestBuilder(context)
                    .url(getUrl("gdt"))
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(response -> callback.onSuccess(JSON.parseObject(response.toString(), BiddingResponse.class)))
                    .fail(volleyError -> callback.onFail(volleyError.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
        }
    }
}
