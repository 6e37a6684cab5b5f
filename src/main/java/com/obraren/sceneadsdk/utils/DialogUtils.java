/*
 * Builds a modal loading dialog with no title whose only content is an indeterminate ProgressBar.
 * Back presses and outside touches cannot close it, so the caller must dismiss it.
 */
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 对话框工具
 */
public class DialogUtils {

    /**
     * 加载中对话框：透明背景上的进度圈，不可取消
     */
    public static Dialog createProcessDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // getWindow can return null; when it does not, a transparent background leaves only the
        // spinner visible.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
