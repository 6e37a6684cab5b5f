/*
 * Holds the Application and SceneAdParams in static fields, set once through init, and forwards
 * routing, sign-in dialog and process-name calls to other helpers. Every getter returns null until
 * init has run. init is package-private, so only code in the core package, such as
 * SceneAdSdk.init, can set the fields.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.beans.qzxsign.QzxSignInDialogBean;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

/**
 * SDK 的全局入口：持有 Application 与接入参数
 */
public final class AdJumpHelper {
    private static Application application;
    private static SceneAdParams params;
    private static String pageFrom;

    private AdJumpHelper() {
    }

    /**
     * Plain assignment with no checks. Calling it again replaces both values for every later
     * reader.
     */
    static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    /**
     * 与 getParams 同一个对象
     */
    public static SceneAdParams getConfig() {
        return params;
    }

    public static boolean isDebug() {
        // Returns false before init instead of failing.
        return params != null && params.isDebug();
    }

    /**
     * 与 isDebug 同一个开关
     */
    public static boolean isDebugMode() {
        return isDebug();
    }

    public static String getPrdid() {
        // Returns null before init. AdWorker passes this value into its position config request.
        return params != null ? params.getPrdid() : null;
    }

    public static void setPageFrom(String from) {
        pageFrom = from;
    }

    public static void launch(Context context, String route) {
        LaunchUtils.launch(context, route);
    }

    public static void showQzxSignInDialog(QzxSignInDialogBean bean, NameValuePair nameValuePair) {
        // fastjson turns the bean into a JSON string before the dialog service receives it.
        ServiceLocator.getService(ISupportService.class).showSignInDialog(JSON.toJSONString(bean), nameValuePair);
    }

    public static String getProcessName(Context context) {
        return DeviceUtils.getProcessName(context);
    }
}
