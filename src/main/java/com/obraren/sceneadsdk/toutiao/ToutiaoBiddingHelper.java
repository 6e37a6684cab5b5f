/*
 * Lazily created singleton request helper, built with the application from AdJumpHelper. It POSTs
 * a bidding token with the scene ad id and position id to the URL that getUrl builds for
 * "bidding". It hands the caller either a BiddingResult parsed by fastjson or an error message.
 */
package com.obraren.sceneadsdk.toutiao;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲服务端竞价：把 SDK 的竞价 token 交给服务端，取回出价与竞胜/竞败通知地址
 */
public class ToutiaoBiddingHelper extends BaseNetRequest {

    private ToutiaoBiddingHelper() {
        super(AdJumpHelper.getApplication());
    }

    public static ToutiaoBiddingHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ToutiaoBiddingHelper INSTANCE = new ToutiaoBiddingHelper();
    }

    @Override
    protected String getFunName() {
        return "csj";
    }

    public void requestBidding(String token, String sceneAdId, String positionId, ConfigCallback<BiddingResult> callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("sceneAdId", sceneAdId);
            json.put("positionId", positionId);
            // The response is turned back into a string and mapped onto BiddingResult by field
            // name; fields missing from the reply stay null. On a network failure the caller gets
            // the Volley error's message.
            NetRequestBuilder.requestBuilder(context)
                    .url(getUrl("bidding"))
                    .json(json)
                    .method(Request.Method.POST)
                    .success(response -> callback.onSuccess(JSON.parseObject(response.toString(), BiddingResult.class)))
                    .fail(volleyError -> callback.onFail(volleyError.getMessage()))
                    .build()
                    .request();
        } catch (JSONException e) {
            // A failure while building the JSON body reaches the caller through the same onFail as
            // network errors, so there is one failure path.
            callback.onFail(e.getMessage());
        }
    }
}
