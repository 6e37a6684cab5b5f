/*
 * Full-screen, non-cancelable reward dialog whose content view is picked from an
 * AdModuleExcitationBean. show stores the bean and auto-pop flag before calling the base show,
 * which runs onCreate on the first showing. onCreate then builds the view, binds the bean and
 * widens the window. The views talk back through the RewardDialogCallback methods to close the
 * dialog, finish the host activity or open a URL.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import hidden.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.BouncedStyleView;
import com.obraren.sceneadsdk.DefaultRewardView;
import com.obraren.sceneadsdk.RewardDialogCallback;
import com.obraren.sceneadsdk.AwardView;
import com.obraren.sceneadsdk.RewardView;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.CustomDialog;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.utils.StatusBarUtil;

/**
 * 一个奖励对话框，根据奖励数据选择展示的视图。
 */
public class DayRewardDialog extends CustomDialog implements RewardDialogCallback {

    private AdModuleExcitationBean mBean;
    private boolean mAutoPop;

    public DayRewardDialog(Context context) {
        super(context);
        // Back presses do not cancel the dialog; views close it through requestClose.
        setCancelable(false);
    }

    private void setupWindow() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        StatusBarUtil.translateDialog(window);
        window.setAttributes(params);
    }


    @Override
    public void finishPage() {
        if (activity != null) {
            // Finishes the host activity itself, not just this dialog.
            activity.finish();
        }
    }

    /**
     * 打开url
     */
    @Override
    public void handleJump(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The URL gets enter-from parameters added before AdJumpHelper launches it.
        AdJumpHelper.launch(getContext(), StatisticsManager.addEnterFromToLaunchParam(url, StringDecoder.decode(""), StringDecoder.decode("")));
    }

    @Override
    public boolean isAutoPop() {
        return mAutoPop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android runs onCreate only once per dialog, so later show calls with a new bean keep the
        // view built here.
        RewardView contentView = createContentView(mBean);
        setContentView(contentView.getView());
        contentView.bindData(mBean);
        setupWindow();
    }

    @Override
    public void requestClose() {
        dismiss();
    }

    public void show(AdModuleExcitationBean bean) {
        show(bean, false);
    }

    public void show(AdModuleExcitationBean bean, boolean autoPop) {
        // Must be set before super.show, because that call triggers onCreate, which reads mBean.
        mBean = bean;
        mAutoPop = autoPop;
        super.show();
    }

    private RewardView createContentView(AdModuleExcitationBean bean) {
        // Example: usable count 0 with bouncedStyle 1 gives BouncedStyleView, and count 0 with any
        // other style gives DefaultRewardView. Count 3, or a null bean, gives AwardView.
        if (bean != null && bean.getUsableAwardCount() <= 0) {
            if (bean.getBouncedStyle() == 1) {
                return new BouncedStyleView(getContext(), null,this);
            } else {
                return new DefaultRewardView(getContext(), null,this);
            }
        } else {
            return new AwardView(getContext(), null,this);
        }
    }
}
