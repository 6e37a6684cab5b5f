/*
 * Launches the idiom-answer screen through the support service for a route JSON of one decoded
 * type. It builds an empty Intent, adds a back route taken from the optional extra object and a
 * launch type, and then hands it over. A type mismatch returns false, and so does a printed
 * exception such as malformed JSON.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 *
 * app点击成语答啊处理
 */
public class IdiomAnswerHandler extends LaunchHandler {

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }
            Intent intent = new Intent();

            // extraParam is null when the key is absent and is passed to injectBackRouteIntoIntent
            // unchanged.
            JSONObject extraParam = jsonObject.optJSONObject(StringDecoder.decode(""));
            LaunchUtils.injectBackRouteIntoIntent(intent, extraParam);
            LaunchUtils.injectLaunchTypeToIntent(intent, StringDecoder.decode(""), null);
            ISupportService service = ServiceLocator.getService(ISupportService.class);
            service.launchIdiomAnswer(context, intent);

            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
