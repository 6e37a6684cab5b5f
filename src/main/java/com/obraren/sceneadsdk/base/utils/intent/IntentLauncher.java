package com.obraren.sceneadsdk.base.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import util.text.decoder.StringDecoder;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public final class IntentLauncher {

    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // For calling startActivity from outside of an Activity context we need to
            // use the FLAG_ACTIVITY_NEW_TASK flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Set an extra flag value on the intent via reflection
            intent.getClass().getDeclaredMethod(StringDecoder.decode(""), int.class).invoke(intent, 2);
        } catch (Exception e) {
            LogUtils.loge(StringDecoder.decode(""), e.getMessage());
        }
        context.startActivity(intent);
    }
}
