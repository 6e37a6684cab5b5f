/*
 * Opens the wheel screen through the support service for a route JSON of one decoded type. When
 * the extra object is present, it is parsed into a WheelConfigBean placed in the Intent, its
 * tenant and parent user ids fill a name/value pair, and a back route is added. The pair and a
 * launch type are added in every case.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 * app点击转盘处理
 *
 * @see ISupportService#openWheel(Context, Intent)
 */
public class WheelHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject extraParam = jsonObject.optJSONObject(StringDecoder.decode(""));
            Intent intent = new Intent();
            NameValuePair nameValuePair = new NameValuePair();
            // Without an extra object, the Intent carries no config bean and no back route, only
            // the default pair and the launch type.
            if (extraParam != null) {
                // The org.json object is serialized back to a string so that fastjson can map it
                // onto the bean.
                WheelConfigBean wheelConfigBean = JSON.parseObject(extraParam.toString(), WheelConfigBean.class);
                intent.putExtra(StringDecoder.decode(""), wheelConfigBean);

                String tenantId = extraParam.optString(StringDecoder.decode(""));
                String parentUserId = extraParam.optString(StringDecoder.decode(""));
                nameValuePair.setName(tenantId);
                nameValuePair.setValue(parentUserId);
                LaunchUtils.injectBackRouteIntoIntent(intent, extraParam);
            }
            // The pair is put after the block so the extra is present whether or not its fields
            // were filled.
            intent.putExtra(StringDecoder.decode(""), nameValuePair);
            LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), null);
            ISupportService service = ServiceLocator.getService(ISupportService.class);
            service.openWheel(context, intent);

            return true;

        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
