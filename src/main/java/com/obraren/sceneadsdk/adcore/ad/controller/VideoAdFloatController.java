/*
 * Shows video ad tip text as a long toast and cancels it on request. One shared instance keeps the
 * current toast, so a new tip replaces the old one.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 视频广告播放时浮在画面上的提示语（播放开始显示，播放结束收起）
 */
public class VideoAdFloatController {

    private static volatile VideoAdFloatController sIns;

    private final Context context;
    private Toast tip;

    private VideoAdFloatController(Context context) {
        // The application context keeps the singleton from holding an Activity.
        this.context = context.getApplicationContext();
    }

    public static VideoAdFloatController getIns(Context context) {
        if (sIns == null) {
            synchronized (VideoAdFloatController.class) {
                if (sIns == null) {
                    sIns = new VideoAdFloatController(context);
                }
            }
        }
        return sIns;
    }

    /**
     * 显示提示语，提示语为空时不显示
     */
    public void showTip(String tips) {
        // Cancels any earlier tip first, so an empty text still clears what was shown.
        hideTip();
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        tip = Toast.makeText(context, tips, Toast.LENGTH_LONG);
        tip.show();
    }

    public void hideTip() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
