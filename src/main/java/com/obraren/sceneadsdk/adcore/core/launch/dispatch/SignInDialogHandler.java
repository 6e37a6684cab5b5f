/*
 * Shows a sign-in dialog through AdJumpHelper for a route JSON of one decoded type. The extra
 * object is converted into a QzxSignInDialogBean with fastjson, and its tenant and parent user ids
 * are paired for the same call. A mismatch, a missing extra object or a caught exception returns
 * false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 *
 * 签到弹框拉起
 */
public class SignInDialogHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            JSONObject extraParam = jsonObject.optJSONObject(StringDecoder.decode(""));
            // The extra object is required: when it is absent, false is returned before any
            // parsing.
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode("")) || extraParam == null) {
                return false;
            }

            // The org.json object is serialized to a string so that fastjson can map its fields
            // onto the bean.
            QzxSignInDialogBean qzxSignInDialogBean = JSON.parseObject(extraParam.toString(), QzxSignInDialogBean.class);
            String tenantId = extraParam.optString(StringDecoder.decode(""));
            String parentUserId = extraParam.optString(StringDecoder.decode(""));
            NameValuePair nameValuePair = new NameValuePair(tenantId, parentUserId);

            AdJumpHelper.showQzxSignInDialog(qzxSignInDialogBean, nameValuePair);

            return true;

        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
