/*
 * Static shortcuts for splash click-eye code: one asks the ClickEyeManager singleton whether
 * click-eye is supported, the other detaches a view from its parent through ViewUtils.
 */
package com.obraren.sceneadsdk.csjcore;

import android.view.View;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.toutiao.ClickEyeManager;

/**
 * 穿山甲开屏点睛工具
 */
public class TTSplashUtil {

    /**
     * SDK 是否答应了本次开屏的点睛
     */
    public static boolean isSupportSplashClickEye() {
        return ClickEyeManager.getInstance().isSupportSplashClickEye();
    }

    public static void removeFromParent(View view) {
        ViewUtils.removeParent(view);
    }
}
