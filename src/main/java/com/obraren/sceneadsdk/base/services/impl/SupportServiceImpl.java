/*
 * Fills the support service with fallbacks. The three page methods pass the caller's Intent
 * unchanged to DeviceUtils.startActivitySafely, so the caller chooses the target, extras and
 * flags. The dialog and withdraw methods only log a warning with their arguments.
 */
package com.obraren.sceneadsdk.base.services.impl;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 支持模块的页面（成语答题、签到福利、转盘、提现）和弹窗不在本 SDK 中：
 * 页面意图交给系统按意图查找，找不到时只记日志；弹窗请求记日志
 */
public class SupportServiceImpl implements ISupportService {

    private static final String TAG = "SupportService";

    @Override
    public void LaunchGeneralDialog(Context context, int type, String title, NameValuePair nameValuePair) {
        // context and nameValuePair are ignored.
        LogUtils.logw(TAG, "general dialog not available, type=" + type + " title=" + title);
    }

    @Override
    public void launchIdiomAnswer(Context context, Intent intent) {
        DeviceUtils.startActivitySafely(context, intent);
    }

    @Override
    public void showSignInDialog(String params, NameValuePair nameValuePair) {
        // nameValuePair is ignored; only params reaches the log.
        LogUtils.logw(TAG, "sign in dialog not available: " + params);
    }

    @Override
    public void openSignFuliActivity(Context context, Intent intent) {
        DeviceUtils.startActivitySafely(context, intent);
    }

    @Override
    public void openWheel(Context context, Intent intent) {
        DeviceUtils.startActivitySafely(context, intent);
    }

    @Override
    public void launchWithdrawActivity(Context context) {
        // No Intent is built, so nothing opens.
        LogUtils.logw(TAG, "withdraw page not available");
    }

    @Override
    public void showZjtxNewUserDialog(String params) {
        // params is logged verbatim, so whatever it contains appears in the log.
        LogUtils.logw(TAG, "new user dialog not available: " + params);
    }
}
