/*
 * Entry points into the support module's dialogs and pages; ServiceLocator resolves it to
 * impl.SupportServiceImpl. Page methods take a ready Intent, and dialog methods take raw parameter
 * strings.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;

/**
 * 支持模块服务：通用弹窗、签到、转盘、提现、成语答题
 */
public interface ISupportService {

    void LaunchGeneralDialog(Context context, int type, String title, NameValuePair nameValuePair);

    void launchIdiomAnswer(Context context, Intent intent);

    void showSignInDialog(String params, NameValuePair nameValuePair);

    void openSignFuliActivity(Context context, Intent intent);

    void openWheel(Context context, Intent intent);

    void launchWithdrawActivity(Context context);

    void showZjtxNewUserDialog(String params);
}
