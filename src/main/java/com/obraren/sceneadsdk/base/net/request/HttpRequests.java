/*
 * Sends JSON requests to the server over a shared OkHttp client and reports results through Volley
 * listener types. sendRequest builds a header object from NetSeverUtils, adds a timestamp, and
 * signs it with EncodeUtils. The whole header travels as one JSON string in a single HTTP header.
 * The optional body is wrapped and encoded, and the response is decoded and parsed as JSON. Every
 * result is posted to the main thread through ThreadUtils.postToMain, logged first, and then
 * delivered to the listener or the error listener.
 */
package com.obraren.sceneadsdk.base.net.request;

import android.content.Context;

import androidx.annotation.NonNull;

import util.text.decoder.StringDecoder;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequests {

    /**
     * Tag shared by every log line this class writes.
     */
    protected static final String logTag = StringDecoder.decode("");
    private static OkHttpClient httpClient;

    /**
     * Writes nothing unless LogUtils reports logging enabled. It logs the method, URL, request
     * data, header string and exception message between two framing lines and a closing line.
     */
    private static void logFailure(@NonNull Call call, String header, JSONObject requestData, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode(""));
            LogUtils.logv(logTag, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode("") + request.method());
            LogUtils.logv(logTag,StringDecoder.decode("") + request.url());
            LogUtils.logv(logTag,StringDecoder.decode("") + (requestData == null ? "" : requestData.toString()));
            LogUtils.logv(logTag,StringDecoder.decode("") + header);
            LogUtils.logv(logTag,StringDecoder.decode("") + e.getMessage());
            LogUtils.logv(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Same layout as logFailure, with the parsed response object in place of an error message. It
     * is also used for server-side errors, because the exchange itself completed.
     */
    private static void logSuccess(@NonNull Call call, String header, JSONObject requestData, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(logTag, StringDecoder.decode(""));
            LogUtils.logv(logTag, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(logTag, StringDecoder.decode("") + request.method());
            LogUtils.logv(logTag,StringDecoder.decode("") + request.url());
            LogUtils.logv(logTag,StringDecoder.decode("") + (requestData == null ? "" : requestData.toString()));
            LogUtils.logv(logTag,StringDecoder.decode("") + header);
            LogUtils.logv(logTag,StringDecoder.decode("") + response);
            LogUtils.logv(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * Created on first call and reused afterwards. It has a 30-second connect timeout, an event
     * listener from HttpEventListener, and retries on connection failure.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(HttpEventListener.factory())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return httpClient;
    }

    /**
     * Without requestData the builder keeps OkHttp's default GET method. With requestData it
     * becomes a POST.
     */
    public static void sendRequest(Context context, String url, JSONObject requestData,
                                   com.android.volley.Response.Listener<JSONObject> listener,
                                   com.android.volley.Response.ErrorListener errorListener) {

        JSONObject header = NetSeverUtils.getRequestHeader(context);
        try {
            // The timestamp is put before signing so the signature covers it. The signature is
            // added afterwards, so it is not part of its own input. On a JSONException, the header
            // is sent as built up to that point.
            header.put(StringDecoder.decode(""), System.currentTimeMillis());
            String signature = EncodeUtils.sign(header);
            header.put(StringDecoder.decode(""), signature);
        } catch (JSONException e) {
        }
        String headerJsonStr = header.toString();
        Headers.Builder headersBuilder = new Headers.Builder();
        // addUnsafeNonAscii lets the header value contain non-ASCII characters, which OkHttp's
        // plain add would reject.
        headersBuilder.addUnsafeNonAscii(StringDecoder.decode(""), headerJsonStr);

        Request.Builder reqBuilder = new Request.Builder().url(url).headers(headersBuilder.build());
        if (requestData != null) {
            // The request data is nested under one key in a wrapper object. The wrapper's string
            // form is then passed through EncodeUtils.encode before becoming the body.
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put(StringDecoder.decode(""), requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reqBuilder.post(RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(jsonBody.toString())));
        }
        Request request = reqBuilder.build();
        // The call is asynchronous and its callbacks arrive on an OkHttp thread, which is why
        // every listener call is posted to the main thread.
        getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                // When errorListener is null, a transport failure is dropped entirely, including
                // its log.
                if (errorListener != null) {
                    ThreadUtils.postToMain(() -> {
                        HttpRequests.logFailure(call, headerJsonStr, requestData, e);
                        errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                    });
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // The whole body is read as a string and run through EncodeUtils.decode
                        // before JSON parsing.
                        String jsonResponse = body.string();
                        JSONObject jsonObj = new JSONObject(EncodeUtils.decode(jsonResponse));
                        // optInt yields 0 when the field is missing, so a response without a
                        // status field is treated as success.
                        final int statusCode = jsonObj.optInt(StringDecoder.decode(""));
                        if (statusCode == 0) {
                            if (listener != null) {
                                ThreadUtils.postToMain(() -> {
                                    HttpRequests.logSuccess(call, headerJsonStr, requestData, jsonObj);
                                    // The listener receives only the nested object. optJSONObject
                                    // gives null when that field is absent or is not an object.
                                    listener.onResponse(jsonObj.optJSONObject(StringDecoder.decode("")));
                                });
                            }
                        } else {
                            // A non-zero status becomes a StarbabaServerError carrying that code
                            // and the decoded message field. optString gives an empty string when
                            // the field is missing.
                            String msg = jsonObj.optString(StringDecoder.decode(""));
                            final StarbabaServerError e = new StarbabaServerError();
                            e.setErrorCode(statusCode);
                            e.setMessage(msg);
                            if (errorListener != null) {
                                ThreadUtils.postToMain(() -> {
                                    HttpRequests.logSuccess(call, headerJsonStr, requestData, jsonObj);
                                    errorListener.onErrorResponse(e);
                                });
                            }
                        }

                    } else {
                        // A null body is reported as a ParseError wrapping a NullPointerException.
                        // Its stack trace is copied so it points at this spot.
                        final NullPointerException npe = new NullPointerException(StringDecoder.decode(""));
                        final VolleyError error = new ParseError(npe);
                        error.setStackTrace(npe.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.postToMain(() -> {
                                HttpRequests.logFailure(call, headerJsonStr, requestData, npe);
                                errorListener.onErrorResponse(error);
                            });
                        }
                    }
                } catch (final Exception e) {
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    final VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.postToMain(() -> {
                            HttpRequests.logFailure(call, headerJsonStr, requestData, e);
                            errorListener.onErrorResponse(error);
                        });
                    }
                }
            }
        });

    }

}
