/*
 * Starts one fixed activity, named by a decoded class name, when a route JSON carries the matching
 * decoded type. A mismatch or a caught exception returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 * app拉起界面处理
 */
public class StartActivityHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            Intent intent = new Intent();
            intent.setClassName(context, StringDecoder.decode(""));
            // setFlags replaces any existing flags and leaves only NEW_TASK, which a non-Activity
            // context needs. The class name is resolved inside the given context's own package.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceUtils.startActivitySafely(context, intent);

            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
