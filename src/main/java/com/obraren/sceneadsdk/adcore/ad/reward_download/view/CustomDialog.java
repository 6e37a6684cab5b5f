/*
 * Base dialog that can inflate a given layout when first created, tracks whether it is between
 * onStart and onStop, and owns a lazily built loading dialog shown over it. The constructor casts
 * its context to Activity, and createDialog builds the loading dialog from that activity. show and
 * dismiss catch and log any exception instead of passing it on. showLoadingDialog checks the stop
 * flag first, so it does nothing after onStop until the next onStart.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import hidden.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.utils.DialogUtils;

public class CustomDialog extends Dialog {
    private static final String TAG = StringDecoder.decode("");

    protected Activity activity;
    protected View mView;
    protected Dialog loadingDialog;

    /**
     * Zero or below means onCreate inflates nothing and the subclass sets its own content view.
     */
    private int mLayoutResId;

    private boolean mDestroyed;

    public CustomDialog(Context context) {
        this(context, R.style.SceneSdkCustomDialog, 0);
    }

    public CustomDialog(Context context, int layoutResId) {
        this(context, R.style.SceneSdkCustomDialog, layoutResId);
    }

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        // A context that is not an Activity fails here with ClassCastException.
        activity = (Activity) context;
        mLayoutResId = layoutResId;
    }

    /**
     * 默认为加载过程框
     *
     * @return 一个加载对话框
     */
    protected Dialog createDialog() {
        return DialogUtils.createProcessDialog(activity);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
    }

    public View getContentView() {
        return mView;
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected boolean isDestroy() {
        return mDestroyed;
    }

    protected boolean isLoadingDialogShow() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLayoutResId > 0) {
            mView = LayoutInflater.from(getContext()).inflate(mLayoutResId, null);
            setContentView(mView);
        }
    }

    @Override
    protected void onStart() {
        mDestroyed = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        mDestroyed = true;
        super.onStop();
    }

    @Override
    public void setContentView(@NonNull View contentView) {
        super.setContentView(contentView);
        // Keeps getContentView in step when a subclass installs its own view instead of giving a
        // layout id.
        mView = contentView;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.logd(TAG, e.getMessage());
        }
    }

    public void showLoadingDialog() {
        // True after onStop, so a loading dialog is not shown while this dialog is stopped.
        if (mDestroyed) {
            return;
        }
        // Built once and reused on later calls; isLoadingDialogShow keeps an already showing one
        // from being shown again.
        if (loadingDialog == null) {
            loadingDialog = createDialog();
        }
        if (!isLoadingDialogShow()) {
            loadingDialog.show();
        }
    }
}
