/*
 * Opens the sign welfare page through the support service for a route JSON of one decoded type. An
 * Intent is filled with a user id and a tenant/parent-user pair taken from the optional extra
 * object. A back route and a launch type are added to it before it is handed to
 * openSignFuliActivity. A type mismatch or a caught exception returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 *
 * 签到福利页面拉起
 *
 * @see ISupportService#openSignFuliActivity(Context, Intent)
 */
public class SignFuliHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {
        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject extraParam = jsonObject.optJSONObject(StringDecoder.decode(""));
            // userId stays null when the extra object is absent, so a null String extra is put.
            // The pair then keeps the state left by its no-argument constructor.
            String userId = null;
            NameValuePair nameValuePair = new NameValuePair();
            if (extraParam != null) {
                String tenantId = extraParam.optString(StringDecoder.decode(""));
                String parentUserId = extraParam.optString(StringDecoder.decode(""));
                nameValuePair.setName(tenantId);
                nameValuePair.setValue(parentUserId);
                // Inside a present extra object, optString returns an empty string, not null, for
                // a missing key.
                userId = extraParam.optString(StringDecoder.decode(""));
            }
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(""), userId);
            intent.putExtra(StringDecoder.decode(""), nameValuePair);
            // extraParam is passed here even when it is null.
            LaunchUtils.injectBackRouteIntoIntent(intent, extraParam);
            LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode("") , null);
            ISupportService service = ServiceLocator.getService(ISupportService.class);
            service.openSignFuliActivity(context, intent);

            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
