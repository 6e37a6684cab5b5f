/*
 * Adds the first-coin reward through the user service for a route JSON of one decoded type. It
 * reads a nested object and passes two of its string fields as a name/value pair. A type mismatch
 * or a caught exception returns false.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 * 添加JDD首次金币
 */
public class JddFirstCoinHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            JSONObject jddJsonObject = jsonObject.optJSONObject(StringDecoder.decode(""));
            NameValuePair jddNameValuePair = new NameValuePair();
            // Without the nested object, the pair is sent as the no-argument constructor left it.
            // With the object present, absent fields become empty strings through the optString
            // default.
            if (jddJsonObject != null) {
                jddNameValuePair.setName(jddJsonObject.optString(StringDecoder.decode(""), ""));
                jddNameValuePair.setValue(jddJsonObject.optString(StringDecoder.decode(""), ""));
            }
            IUserService userService = ServiceLocator.getService(IUserService.class);
            userService.addJddFirstCoin(jddNameValuePair);

            return true;


        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
