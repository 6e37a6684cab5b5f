/*
 * Sends the withdraw-related POST calls: submitting a withdrawal, querying and setting the
 * account, querying one order, and querying the record list. Each method builds a fresh JSON
 * parameter object and a URL from the commerce host plus path segments (queryRecord uses getUrl
 * instead). It then hands the caller's Volley listeners straight to a request built by
 * requestBuilder(). No state is shared between calls apart from TAG, so the methods can be called
 * in any order and more than once.
 */
package com.obraren.sceneadsdk.support.functions.withdraw.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

import strings.obfuscation.codec.StringDecoder;

/**
 * 提现网络请求
 */
public class WithdrawRequest extends BaseNetRequest {

    /**
     * Used only by queryRecord's error log.
     */
    private static final String TAG = StringDecoder.decode("");

    @Override
    protected String getApiName() {
        return StringDecoder.decode("");
    }

    public WithdrawRequest(Context context) {
        super(context);
    }

    /**
     * 提交提现请求
     * @param withdrawType 提现方式
     * @param account   账号信息
     * @param amount    提现金额
     */
    public void submitWithdraw(int withdrawType, String account, String amount,
                               Response.Listener<JSONObject> successListener,
                               Response.ErrorListener errorListener){
        // This URL is built from two explicit segments without getApiName().
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""),
                StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), account);
            // amount is sent as the caller's string unchanged, while withdrawType goes in as a
            // JSON number.
            params.put(StringDecoder.decode(""), amount);
            params.put(StringDecoder.decode(""), withdrawType);
            // Success and failure reach the caller only through these listeners; the method itself
            // returns nothing.
            requestBuilder().url(url)
                    .json(params)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 查询账号的请求
     */
    public void queryAccount(String name,
                               Response.Listener<JSONObject> successListener,
                               Response.ErrorListener errorListener){
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""),
                StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            // The single parameter is the caller's name, sent as given, including null.
            params.put(StringDecoder.decode(""), name);
            requestBuilder().url(url)
                    .json(params)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置账号信息
     * @param withdrawType 提现方式
     * @param account   账号信息
     */
    public void submitAccount(String withdrawType, String account,
                             Response.Listener<JSONObject> successListener,
                             Response.ErrorListener errorListener){
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""),
                StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            // Here withdrawType is a String, so it is sent as JSON text, unlike the int that
            // submitWithdraw sends.
            params.put(StringDecoder.decode(""), withdrawType);
            params.put(StringDecoder.decode(""), account);
            requestBuilder().url(url)
                    .json(params)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 查询提现单的请求
     */
    public void queryOrder(String orderId,
                               Response.Listener<JSONObject> successListener,
                               Response.ErrorListener errorListener){
        String url = NetSeverUtils.joinUrl(NetSeverUtils.getHostCommerceNew(), StringDecoder.decode(""),
                StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            // Only the order id is sent; the response reaches successListener unchanged.
            params.put(StringDecoder.decode(""), orderId);
            requestBuilder().url(url)
                    .json(params)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 查询提现记录
     * @param type  提现的类型
     */
    public void queryRecord(String type,
                           Response.Listener<JSONObject> successListener,
                           Response.ErrorListener errorListener){
        // Unlike the other four calls, the URL comes from the inherited getUrl with one segment.
        String url = getUrl(StringDecoder.decode(""));
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), type);
            requestBuilder().url(url)
                    .json(params)
                    .success(successListener)
                    .fail(errorListener)
                    .method(Request.Method.POST)
                    .retryCount(1)
                    .build()
                    .request();
        } catch (Exception e){
            // The failure is both logged under TAG and printed.
            LogUtils.loge(TAG, e);
            e.printStackTrace();
        }
    }
}
