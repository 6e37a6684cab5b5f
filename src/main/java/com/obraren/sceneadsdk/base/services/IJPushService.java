/*
 * Lets other modules ask which Activity shows a push message's details.
 */
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;

/**
 * 推送模块服务
 */
public interface IJPushService {

    Class<? extends Activity> getDetailActivity();
}
