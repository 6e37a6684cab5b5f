/*
 * Turns a JSON route string into a launch and builds such strings. launch first applies the
 * route's params: it records the page source, logs a statistics entry and can open the main
 * activity. It then offers the whole route to two optional static launchers found by reflection at
 * class load. If neither reports success, it falls back to LaunchDispatcher.dispatch. makeLaunch
 * builds a route of the form {type key: launchType, params key: parsed params}. The two inject
 * methods copy route values onto an Intent for the dispatch handlers, such as WebPageHandler.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import obfuscated.strings.decoder.StringDecoder;

public class LaunchUtils {

    /**
     * Static (Context, String) method expected to return boolean. It stays null when its class or
     * method cannot be found, and launch then skips it.
     */
    private static Method sLaunch;
    private static Method sLaunchContent;


    // Optional launchers, resolved by reflection when their classes are present
    static {
        try {
            // Any exception here, including ClassNotFoundException, is swallowed so class loading
            // never fails. The field is simply left null.
            Class zxAdCls = Class.forName(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            sLaunch = zxAdCls.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {
        }

        try {
            Class zxAdCls = Class.forName(StringDecoder.decode(""));
            String methodName = StringDecoder.decode("");
            sLaunchContent = zxAdCls.getMethod(methodName, Context.class, String.class);
        } catch (Exception e) {
        }
    }

    public static void injectBackRouteIntoIntent(Intent intent, JSONObject params) {
        if (intent == null || params == null) {
            return;
        }
        // optString yields an empty string when the key is absent, so the extra is still written,
        // as "".
        String backRouter = params.optString(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode("") , backRouter);
    }

    public static void injectLaunchTypeToIntent(Intent intent, String type, String from) {
        if (intent == null || TextUtils.isEmpty(type)) {
            return;
        }
        // A launch type is required; the source value is optional and only added when non-empty.
        intent.putExtra(StringDecoder.decode("") , type);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra(StringDecoder.decode(""), from);
        }
    }

    /**
     * No exception escapes this method. If route is not valid JSON, the params step is skipped,
     * but the raw string is still passed to both launchers and the dispatcher.
     */
    public static void launch(Context context, String route) {
        try {
            JSONObject routeJson = new JSONObject(route);
            JSONObject params = routeJson.optJSONObject(StringDecoder.decode(""));
            if (params != null) {
                String pageFrom = params.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(pageFrom)) {
                    AdJumpHelper.setPageFrom(pageFrom);
                }
                // This is recorded even when the value is empty, unlike the page source just
                // above.
                StatisticsManager.recordPageEnterFrom(params.optString(StringDecoder.decode("")));

                boolean jumpHome = params.optBoolean(StringDecoder.decode(""), false);
                // The main activity is started in addition to the routed target, not instead of
                // it. NEW_TASK lets a non-Activity context start it.
                if (jumpHome && AdJumpHelper.getConfig() != null && AdJumpHelper.getConfig().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdJumpHelper.getConfig().getMainActivityClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }


        boolean success = false;
        try {
            if (sLaunch != null) {
                // A null or non-Boolean result, or a failure inside invoke, ends in the catch and
                // leaves success false.
                success = (boolean) sLaunch.invoke(null, context, route);
            }
        } catch (Exception e) {

        }

        // The second launcher is consulted only if the first is absent, threw, or returned false.
        if (!success){
            try {
                if (sLaunchContent != null) {
                    success = (boolean) sLaunchContent.invoke(null, context, route);
                }
            } catch (Exception e) {

            }
        }
        // The dispatcher is the last resort and runs only when neither reflective launcher
        // succeeded.
        if (!success) {
            LaunchDispatcher.dispatch(context, route);
        }
    }

    /**
     * If params is not valid JSON, the JSONException is caught after the type was put. For
     * example, makeLaunch("x", "not json") returns a route holding only the type entry.
     */
    public static String makeLaunch(String launchType, String params) {
        JSONObject routeJson = new JSONObject();
        try {
            routeJson.put(StringDecoder.decode("") , launchType);
            routeJson.put(StringDecoder.decode("") , new JSONObject(params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routeJson.toString();
    }


}
