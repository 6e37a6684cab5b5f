/*
 * Routes push message details to CommonWebViewActivity, which loads the page named by its url
 * extra.
 */
package com.obraren.sceneadsdk.base.services.impl;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.base.services.IJPushService;

/**
 * 推送消息详情是一个网页，用 SDK 的网页页面展示
 */
public class JPushServiceImpl implements IJPushService {

    @Override
    public Class<? extends Activity> getDetailActivity() {
        return CommonWebViewActivity.class;
    }
}
