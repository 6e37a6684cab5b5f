/*
 * Converts a route's params object into a web-view launch. It copies many params onto Intent
 * extras, each with its own default, and adds the URL with an ad path inserted. It then chooses
 * the target screen: style 1 opens CommonWebViewStyle1Activity with two extras forced false.
 * Otherwise it opens either the detail activity from IJPushService, when the target type matches,
 * or CommonWebViewActivity. It returns true after startActivity, and false for other types,
 * missing params or any exception.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsUtil;

import org.json.JSONObject;

import obfuscated.strings.decoder.StringDecoder;

public class WebPageHandler extends LaunchHandler{

    @Override
    public boolean handle(Context context, String route) {
        try {
            JSONObject routeJson = new JSONObject(route);
            String launchType = routeJson.optString(StringDecoder.decode(""));
            JSONObject jsonObject = routeJson.optJSONObject(StringDecoder.decode(""));
            // The wrong type, a missing type or missing params all decline the route.
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringDecoder.decode("") ) || jsonObject == null) {
                return false;
            }
            // optInt defaults to 0, so a route without a style goes to the non-style-1 branch.
            int style = jsonObject.optInt(StringDecoder.decode(""));
            Intent intent = new Intent();

            intent.putExtra(StringDecoder.decode(""), style);
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));

            String url = jsonObject.optString(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode("") , url);
            // Boolean defaults differ per key. Absent keys give true here and in the three later
            // entries defaulting to true, and false in the others. Changing a default changes
            // behaviour for every route that omits that key.
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), false));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode(""), true));

            String backRouter = jsonObject.optString(StringDecoder.decode(""));
            String routeHistory = jsonObject.optString(StringDecoder.decode("") );
            intent.putExtra(StringDecoder.decode(""), backRouter);
            intent.putExtra(StringDecoder.decode(""), routeHistory);
            // Both the raw URL and this derived URL are stored. The NameValuePair pairs the
            // back-router value with the route-history value read just above.
            String adPathUrl = StatisticsUtil.insertAdPathToUrl(url, new NameValuePair(backRouter, routeHistory));
            intent.putExtra(StringDecoder.decode(""), adPathUrl);
            // setFlags replaces all flags, which is harmless on this fresh Intent. NEW_TASK is
            // needed because context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // optBoolean without a default yields false when the key is absent.
            intent.putExtra(StringDecoder.decode(""), jsonObject.optBoolean(StringDecoder.decode("")));
            // These helpers run after the explicit extras. The launch-type source is the URL, and
            // it is skipped when the URL is empty.
            LaunchUtils.injectBackRouteIntoIntent(intent, jsonObject);
            LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), url);

            if (style == 1) {
                intent.setClass(context, CommonWebViewStyle1Activity.class);
                // Style 1 writes these two values as false regardless of what the params contain.
                intent.putExtra(StringDecoder.decode("") , false);
                intent.putExtra(StringDecoder.decode("") , false);
            } else {
                String targetType = jsonObject.optString(StringDecoder.decode(""));
                if (StringDecoder.decode("").equals(targetType)) {
                    // If the push service or its detail activity cannot be obtained, the exception
                    // is caught and no activity is started.
                    intent.setClass(context, ServiceLocator.get(IJPushService.class).getDetailActivity());
                    intent.putExtra(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode("")));
                } else {
                    intent.setClass(context, CommonWebViewActivity.class);
                }
            }
            // A failure to start, such as an unresolvable activity, is caught below and handle
            // returns false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
