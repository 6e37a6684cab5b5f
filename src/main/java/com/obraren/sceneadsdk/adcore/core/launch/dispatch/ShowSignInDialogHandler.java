/*
 * Shows the sign-in dialog through the support service for a route JSON of one decoded type. It
 * passes the whole extra object, serialized back to a string, together with a pair built from two
 * of its fields. Exceptions are printed and make handle return false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 *
 * 签到
 *
 * @see ISupportService#showSignInDialog(String, NameValuePair)
 */
public class ShowSignInDialogHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject extraParam = jsonObject.optJSONObject(StringDecoder.decode(""));
            // A matching type without the extra object falls through to the final return false, so
            // the route is not reported as handled.
            if (extraParam != null) {
                String signSettingInfo = extraParam.toString();
                String tenantId = extraParam.optString(StringDecoder.decode(""));
                String parentUserId = extraParam.optString(StringDecoder.decode(""));
                // The pair's name is the tenant id and its value the parent user id. optString
                // yields empty strings when either key is missing.
                NameValuePair nameValuePair = new NameValuePair(tenantId, parentUserId);
                ISupportService service = ServiceLocator.getService(ISupportService.class);
                service.showSignInDialog(signSettingInfo, nameValuePair);

                return true;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
