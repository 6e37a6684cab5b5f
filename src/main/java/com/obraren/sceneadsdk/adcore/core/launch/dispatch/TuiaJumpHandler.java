/*
 * Opens a Tuia link through JumpUtils when a route JSON of one decoded type holds a nested object
 * with a non-empty jump URL. The tenant and red-packet ids are passed as a name/value pair, and 0
 * is passed as the third argument.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 * 推啊跳转
 */
public class TuiaJumpHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject tuiaJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
            // A missing nested object or an empty URL launches nothing, yet the method still
            // returns true.
            if (tuiaJsonObject != null) {
                // 跳转链接
                String jumpUrl = tuiaJsonObject.optString(StringDecoder.decode(""));
                String tuiaTenantId = tuiaJsonObject.optString(StringDecoder.decode(""));
                String tuiaRedpackId = tuiaJsonObject.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // 调用推啊
                    JumpUtils.launchTuia(context, jumpUrl, 0, new NameValuePair(tuiaTenantId, tuiaRedpackId));
                }
            }

            return true;

        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
