/*
 * For its own launch type, opens the withdraw screen through the ISupportService found by
 * ServiceLocator and returns true. Any other or missing type is declined with false, and any
 * exception while parsing or launching also yields false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import obfuscated.strings.decoder.StringDecoder;

public class WithdrawHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {
        try {
            JSONObject routeJson = new JSONObject(route);
            String launchType = routeJson.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(launchType) || !launchType.equals(StringDecoder.decode(""))) {
                return false;
            }
            // Nothing from the route beyond its type is used; only the context is passed on.
            ServiceLocator.get(ISupportService.class).launchWithdrawActivity(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
