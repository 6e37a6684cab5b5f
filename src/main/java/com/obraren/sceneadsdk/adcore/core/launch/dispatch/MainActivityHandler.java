/*
 * Opens the host's main activity class, as configured in AdJumpHelper params, when a route JSON
 * carries this handler's decoded type. Exceptions are swallowed without logging and make handle
 * return false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

public class MainActivityHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {
        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            // When the params or the class are unset, nothing is started, but the route still
            // counts as handled and true is returned.
            if (AdJumpHelper.getParams() != null && AdJumpHelper.getParams().getMainActivityClass() != null) {
                Intent startIntent = new Intent(context, AdJumpHelper.getParams().getMainActivityClass());
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
            }

            return true;

        }catch (Exception e) {
            // 忽略异常
        }

        return false;
    }
}
