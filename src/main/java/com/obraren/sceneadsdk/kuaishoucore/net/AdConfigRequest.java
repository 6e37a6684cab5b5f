/*
 * Posts a bidding config request for one media name and position, and hands the reply to the
 * callback as a BidResponse. One shared instance is created through a holder class, and its host
 * comes from NetSeverUtils.
 */
package com.obraren.sceneadsdk.kuaishoucore.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetRequestBuilder;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import strings.encoded.decoder.StringDecoder;

public class AdConfigRequest extends BaseNetRequest {

    protected AdConfigRequest() {
        super(AdJumpHelper.getApplication());
    }

    /**
     * The JVM initialises SingletonHolder once, on the first getInstance() call, so every caller
     * shares one instance.
     */
    public static AdConfigRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private final static AdConfigRequest INSTANCE = new AdConfigRequest();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    /**
     * @param mediaName 广告来源名
     */
    public final void requestConfig(String mediaName, String positionId, ConfigCallback<BidResponse> callback) {

        try {
            String url = getUrl(StringDecoder.decode(""));

            // The body holds a single SceneInfo whose adId is positionId; fastjson serialises it,
            // and the text is then parsed again into the JSONObject the builder expects.
            PkInfo pkInfo = new PkInfo();
            pkInfo.mediaName = mediaName;
            PkInfo.SceneInfo sceneInfo = new PkInfo.SceneInfo();
            sceneInfo.adId = positionId;
            List<PkInfo.SceneInfo> sceneInfoList = new ArrayList<PkInfo.SceneInfo>();
            sceneInfoList.add(sceneInfo);
            pkInfo.sceneInfo = sceneInfoList;
            String jsonString = JSON.toJSONString(pkInfo);
            JSONObject jsonObject = new JSONObject(jsonString);

            // On success the response text is parsed into BidResponse; on failure Volley's
            // message, which can be null, goes to onFail.
            NetRequestBuilder.requestBuilder(context)
                    .url(url)
                    .json(jsonObject)
                    .method(Request.Method.POST)
                    .success(response -> callback.onSuccess(JSON.parseObject(response.toString(), BidResponse.class)))
                    .fail(volleyError -> callback.onFail(volleyError.getMessage()))
                    .build()
                    .request();

        } catch (JSONException e) {
            // Only errors from building the JSON body are caught here, and the callback receives
            // the exception message.
            callback.onFail(e.getMessage());
        }
    }
}
