/*
 * Posts privacy-agreement details for a category to the commerce server as a JSON POST built with
 * BaseNetRequest's request builder. Callers get the single instance through getInstance; its
 * constructor binds it to the context from AdJumpHelper. The request URL joins the new commerce
 * host, the service name and a path. The upload returns no result to the caller: success and
 * failure are only logged, and an exception while building the request is printed and swallowed.
 */
package com.obraren.sceneadsdk.privacyAgreement.upload;

import android.text.TextUtils;

import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.codec.util.StringDecoder;

import org.json.JSONObject;

/**
 * 上传隐私协议信息
 */
public class PrivacyUploader extends BaseNetRequest {


    protected PrivacyUploader() {
        super(AdJumpHelper.getContext());
    }

    public static PrivacyUploader getInstance() {
        return PrivacyUploader.Holder.INSTANCE;
    }

    /**
     * 单例静态内部类
     */
    private static class Holder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * then and, through class initialization, created once.
         */
        private static final PrivacyUploader INSTANCE = new PrivacyUploader();
    }

    /**
     * 获取url
     */
    @Override
    protected String getUrl(String path) {
        // The path is joined after the host and getServiceName, so changing the service name
        // changes every URL this class builds.
        return NetSeverUtils.buildUrl(NetSeverUtils.getHostCommerceNew(), getServiceName(), path);
    }

    public void uploadPrivacyInfo(String categoryName, String categoryCode, String imei) {
        String requestUrl = getUrl(StringDecoder.decode(""));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), categoryName);
            // The category code is left out of the body when it is null or empty, while the
            // category name and the IMEI are put unconditionally.
            if(!TextUtils.isEmpty(categoryCode)) {
                jsonObject.put(StringDecoder.decode(""), categoryCode);
            }
            jsonObject.put(StringDecoder.decode(""), imei);
            // The outcome arrives only in the success and fail callbacks below; this method
            // reports nothing to its caller.
            requestBuilder()
                    .url(requestUrl)
                    .json(jsonObject)
                    .success(response -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    }).fail(error -> {
                // The log message adds the error's own message to a decoded prefix.
                String message = StringDecoder.decode("") + error.getMessage();
                LogUtils.logd(StringDecoder.decode(""), message);
            }).method(Request.Method.POST).build().request();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务名，用于拼接url
     */
    @Override
    protected String getServiceName() {
        return StringDecoder.decode("");
    }
}
