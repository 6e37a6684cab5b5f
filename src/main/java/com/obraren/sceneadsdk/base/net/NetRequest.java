/*
 * Sends a one-shot GET to a full URL through the shared Volley queue and hands the reply text to
 * the builder's listeners. The Builder collects the url and listeners, build wraps them, and
 * request or execute enqueues the request. Listeners run on Volley's delivery thread, which is the
 * main thread by default.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 对完整地址的 GET 请求（如竞价通知地址），回复按字符串回调
 */
public class NetRequest {

    private final Builder builder;

    private NetRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    public void request() {
        // A StringRequest built without a method argument issues a GET.
        StringRequest request = new StringRequest(builder.url, builder.success, builder.fail);
        // Bypasses the disk cache, so every call reaches the network.
        request.setShouldCache(false);
        VolleyManager.getRequestQueue(builder.context).add(request);
    }

    /**
     * Same as request.
     */
    public void execute() {
        request();
    }

    public static class Builder {

        private final Context context;
        private String url;
        private Response.Listener<String> success;
        private Response.ErrorListener fail;

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder success(Response.Listener<String> success) {
            this.success = success;
            return this;
        }

        /**
         * onSuccess and onError are aliases, so either naming style fills the same field.
         */
        public Builder onSuccess(Response.Listener<String> success) {
            return success(success);
        }

        public Builder fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public Builder onError(Response.ErrorListener fail) {
            return fail(fail);
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
