/*
 * Adds an ad path name/value pair to outgoing data in one of two shapes: inside a nested object of
 * a JSON launch string, or as two query parameters on a URL. Each method returns its input
 * unchanged when it cannot work on it.
 */
package com.obraren.sceneadsdk.statistics;

import android.net.Uri;
import android.text.TextUtils;

import strings.codec.core.StringDecoder;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    /**
     * 将adPath的name和value写入launchData的json中，失败时返回原数据
     */
    public static String insertAdPathToLaunchJson(String launchData, NameValuePair adPath) {

        try {
            // Text that is not a JSON object throws JSONException here, and the method then
            // returns the original launchData untouched.
            JSONObject extra = new JSONObject(launchData);

            // An existing nested object is reused so its other keys survive. Otherwise a new one
            // is created and attached below.
            JSONObject data = extra.optJSONObject(StringDecoder.decode(""));
            if (data == null) {
                data = new JSONObject();
            }

            data.put(StringDecoder.decode(""), adPath.getName());

            data.put(StringDecoder.decode(""), adPath.getValue());

            // Putting it back is what attaches a freshly created nested object. For an existing
            // one it just replaces the entry with the same object.
            extra.put(StringDecoder.decode(""), data);

            launchData = extra.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return launchData;
    }


    /**
     * 在链接上拼接adPath
     */
    public static String insertAdPathToUrl(String url, NameValuePair adPath) {
        // Null or empty URLs are returned as they are, without parsing.
        if (TextUtils.isEmpty(url)) return url;

        Uri uri = Uri.parse(url);

        Uri.Builder builder = uri.buildUpon();

        // 拼接上自定义参数信息
        String name = adPath.getName();
        // appendQueryParameter adds a parameter rather than replacing one. A URL that already
        // carries these keys therefore ends up with a second copy of each.
        builder.appendQueryParameter(StringDecoder.decode(""), name);

        String value = adPath.getValue();
        builder.appendQueryParameter(StringDecoder.decode(""), value);

        return builder.toString();
    }


}
