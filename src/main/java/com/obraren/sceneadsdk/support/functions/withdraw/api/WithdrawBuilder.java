/*
 * Builds one withdraw POST request at a time on top of BaseNetRequest. begin() creates a fresh
 * request builder and JSON body, the listener setters register Volley callbacks on that builder,
 * put() fills the body, and a submit method sends it. Every submit path goes through send(), which
 * posts the body to a URL joined from the commerce host, getApiName() and a per-method segment,
 * then clears both the builder and the body. Any call that needs them before begin() or after a
 * send throws NullPointerException, so each request needs its own begin().
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.NetRequest2;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.AESUtils;
import com.obraren.sceneadsdk.support.functions.withdraw.ResultListener;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import org.json.JSONException;
import org.json.JSONObject;

import strings.obfuscation.codec.StringDecoder;

/**
 * 调用步骤：begin -> setErrorListener(可选) ->setSuccessListener(可选) -> put -> submit
 */
public class WithdrawBuilder extends BaseNetRequest implements RequestBuilder {

    /**
     * Null until begin() and again after send(); the setters and the submit methods guard it
     * through checkNotNull.
     */
    private NetRequest2.Builder requestCall;

    private ResultListener<WithdrawError> errorListener;

    private ResultListener<JSONObject> successListener;

    /**
     * Created with requestCall in begin() and cleared with it in send(), so it is non-null exactly
     * when requestCall is.
     */
    private JSONObject body;

    @Override
    protected String getApiName() {
        return StringDecoder.decode("");
    }

    public WithdrawBuilder(Context context) {
        super(context);
    }

    /**
     * Turns a missing begin() into an immediate NullPointerException rather than a failure deeper
     * in the request chain.
     */
    private void checkNotNull(@Nullable Object object){
        if(object == null){
            throw new NullPointerException(StringDecoder.decode(""));
        }
    }

    /**
     * 开始请求
     */
    public WithdrawBuilder begin(){
        requestCall = requestBuilder();
        body = new JSONObject();
        return this;
    }

    /**
     * 设置错误监听，会覆盖前一个
     */
    public WithdrawBuilder setErrorListener(ResultListener<WithdrawError> listener){
        // A null listener leaves any earlier one in place and does not require begin().
        if(listener == null){
            return this;
        }

        checkNotNull(requestCall);

        this.errorListener = listener;
        // The callback reads the field when the error arrives, so it reaches the listener this
        // builder holds last. The Volley message, which may be null, is wrapped with the fixed
        // code 11.
        requestCall.fail(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if(errorListener != null){
                    errorListener.onResult(new WithdrawError(11, volleyError.getMessage()));
                }
            }
        });

        return this;
    }

    /**
     * 设置参数
     */
    public WithdrawBuilder put(String key, Object value){
        checkNotNull(body);
        try {
            // JSONObject.put rejects a null key or a NaN or infinite number; such a failure is
            // only logged, the key is skipped, and chaining continues.
            body.put(key, value);
        } catch (JSONException e) {
            LogUtils.loge(StringDecoder.decode(""), e);
        }
        return this;
    }

    /**
     * 设置成功监听，会覆盖前面
     */
    public WithdrawBuilder setSuccessListener(ResultListener<JSONObject> listener){
        if(listener == null){
            return this;
        }

        checkNotNull(requestCall);
        this.successListener = listener;
        // As with the error callback, the field is read at response time, so a later setter call
        // replaces the target.
        requestCall.success(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if(WithdrawBuilder.this.successListener != null){
                    WithdrawBuilder.this.successListener.onResult(jsonObject);
                }
            }
        });

        return this;
    }

    /**
     * 提交请求
     */
    public void submit(){
        checkNotNull(requestCall);
        String url = buildUrl(StringDecoder.decode(""));
        send(url);
    }

    /**
     * 重试提交
     */
    public void submitRetry(){
        // Same flow as submit(), differing only in the path segment passed to buildUrl.
        checkNotNull(requestCall);

        String url = buildUrl(StringDecoder.decode(""));
        send(url);
    }


    /**
     * 加密提交
     * @param openId    用户数据
     * @param amount    提现金额
     */
    public void submitEncrypted(String openId, int amount, double amountOrigin, int userType){
        checkNotNull(requestCall);

        String url = buildUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), amount);
            params.put(StringDecoder.decode(""), amountOrigin);
            params.put(StringDecoder.decode(""), userType);

            // openId is added only when non-null and non-empty; amount, amountOrigin and userType
            // are always included.
            if(!TextUtils.isEmpty(openId)){
                params.put(StringDecoder.decode(""), openId);
            }

            // The plain parameters are serialized to JSON text and encrypted as one string, which
            // is stored in the body under a single key.
            String encrypted = AESUtils.encrypt(params.toString());

            body.put(StringDecoder.decode(""), encrypted);
        } catch (Exception e){
            e.printStackTrace();
        }
        send(url);
    }

    protected String buildUrl(String method) {
        return NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), getApiName(), method);
    }

    private void send(String url) {
        requestCall.method(Request.Method.POST)
                .url(url)
                .json(body)
                .build()
                .request();

        // Clearing both forces a new begin() before the next request, since the setters, put() and
        // the submit methods all check them.
        requestCall = null;
        body = null;
    }
}
