/*
 * Shows the new-user dialog through the support service for a route JSON of one decoded type,
 * passing only the tenant id read from the extra object. A mismatch or a caught exception returns
 * false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 * 新用户弹窗
 *
 * @see ISupportService#showZjtxNewUserDialog(String)
 */
public class ZjtxNewUserDialogHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {
        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject extraParam = jsonObject.optJSONObject(StringDecoder.decode(""));
            // When the extra object is missing, nothing is shown and false is returned even though
            // the type matched. A missing tenant field is passed as an empty string.
            if (extraParam != null) {
                String tenantId = extraParam.optString(StringDecoder.decode(""));
                ISupportService service = ServiceLocator.getService(ISupportService.class);
                service.showZjtxNewUserDialog(tenantId);
                return true;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
