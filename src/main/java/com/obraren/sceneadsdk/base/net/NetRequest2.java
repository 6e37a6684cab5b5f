/*
 * Sends a JSON request through the shared Volley queue, choosing GET or POST, turning HTTP error
 * replies into StarbabaServerError and applying the builder's retry count. Callers fill a Builder,
 * call build, then call request. The listeners receive the parsed JSONObject or the error.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 与服务器的 JSON 请求，经 {@link VolleyManager} 的队列发送。
 * 服务器以非 2xx 状态回复时回调 {@link StarbabaServerError}（状态码 + 回复内容），回复不是 JSON 时回调 ParseError。
 */
public class NetRequest2 extends NetRequestBuilder {

    private final Builder builder;

    private NetRequest2(Builder builder) {
        this.builder = builder;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    public void request() {
        // An explicit method wins. Otherwise a body means POST and no body means GET; for example,
        // json set with method left at -1 gives POST.
        int method = builder.method != -1 ? builder.method
                : builder.json == null ? Request.Method.GET : Request.Method.POST;
        JsonObjectRequest request = new JsonObjectRequest(method, builder.url, builder.json,
                builder.success, builder.fail) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Errors with no response, such as timeouts or lost connections, pass through
                // unchanged.
                if (volleyError.networkResponse == null) {
                    return volleyError;
                }
                StarbabaServerError error = new StarbabaServerError();
                error.setErrorCode(volleyError.networkResponse.statusCode);
                // The body is decoded as UTF-8 whatever the reply's charset, and it becomes the
                // error's message.
                error.setMessage(new String(volleyError.networkResponse.data, StandardCharsets.UTF_8));
                return error;
            }
        };
        // retryCount defaults to 0, so a request is tried once. Each retry uses Volley's default
        // timeout, scaled by its default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, builder.retryCount,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are neither read from nor stored in the disk cache.
        request.setShouldCache(false);
        VolleyManager.getRequestQueue(builder.context).add(request);
    }

    public static class Builder {

        private final Context context;
        private String url;
        private JSONObject json;
        /**
         * -1 means no explicit method, which lets request pick one from json.
         */
        private int method = -1;
        private int retryCount;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;

        Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        /**
         * onSuccess and onFail are aliases that write the same fields as success and fail.
         */
        public Builder onSuccess(Response.Listener<JSONObject> success) {
            return success(success);
        }

        public Builder fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public Builder onFail(Response.ErrorListener fail) {
            return fail(fail);
        }

        public NetRequest2 build() {
            return new NetRequest2(this);
        }
    }
}
