/*
 * Handles one launch type by calling a static (Activity, String, String) method found by class
 * name through reflection. The method receives two string params from the route. When the context
 * is not an Activity, it logs an error and sends a statistics event instead, still reporting the
 * route as handled. Other launch types and any exception give false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import obfuscated.strings.decoder.StringDecoder;

public class ActivityMethodHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {
        try {
            JSONObject routeJson = new JSONObject(route);
            String launchType = routeJson.optString(StringDecoder.decode(""));
            JSONObject params = routeJson.optJSONObject(StringDecoder.decode(""));
            // Any other launch type, or a missing one, is declined so another handler can take the
            // route.
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringDecoder.decode(""))) {
                return false;
            }
            if (context instanceof Activity) {
                // If the route has no params object, params is null here, so optString throws
                // NullPointerException. That is caught below and handle returns false.
                String firstArgument = params.optString(StringDecoder.decode(""));
                String secondArgument = params.optString(StringDecoder.decode(""));
                // Static (Activity, String, String) method invoked by reflection
                Class clz = Class.forName(StringDecoder.decode(""));
                Method method = clz.getDeclaredMethod(StringDecoder.decode(""), Activity.class, String.class, String.class);
                // setAccessible lets the method be invoked even when it is not public, since
                // getDeclaredMethod also finds non-public methods.
                method.setAccessible(true);
                method.invoke(null, context, firstArgument, secondArgument);
                return true;
            }
            String message = StringDecoder.decode("");
            LogUtils.loge(null, message);
            JSONObject statistics = new JSONObject();
            try {
                statistics.put(StringDecoder.decode(""), StringDecoder.decode(""));
                statistics.put(StringDecoder.decode(""), message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsManager.getIns(context).doStatistics(StringDecoder.decode(""), statistics);
            // True is returned although nothing was launched, so the route counts as handled.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Only a missing class gets the extra log line. Other reflective failures, such as a
            // missing method or an exception thrown inside it, only print the stack trace.
            if (e instanceof ClassNotFoundException) {
                LogUtils.loge(null, StringDecoder.decode(""));
            }
            return false;
        }
    }
}
