/*
 * For its own launch type, reads an int type, a title and a name/value pair from the route's
 * params. It passes them to the ISupportService found through ServiceLocator to show a general
 * dialog. It returns true once that call completes, and false for other types, missing params or
 * any exception.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import obfuscated.strings.decoder.StringDecoder;

public class GeneralDialogHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {
        try {
            JSONObject routeJson = new JSONObject(route);
            String launchType = routeJson.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringDecoder.decode(""))) {
                return false;
            }
            JSONObject jsonObject = routeJson.optJSONObject(StringDecoder.decode(""));
            if (jsonObject == null) {
                // A route of this type without a params object is declined rather than opened with
                // default values.
                return false;
            }
            // optInt gives 0 and optString gives "" for absent keys, so partial params still
            // produce a dialog call.
            int type = jsonObject.optInt(StringDecoder.decode(""));
            String title = jsonObject.optString(StringDecoder.decode(""));
            String name = jsonObject.optString(StringDecoder.decode(""));
            String value = jsonObject.optString(StringDecoder.decode(""));
            NameValuePair nameValuePair = new NameValuePair(name, value);
            // Any exception from locating the service or showing the dialog is caught below, and
            // handle returns false.
            ServiceLocator.get(ISupportService.class).LaunchGeneralDialog(context, type, title, nameValuePair);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
