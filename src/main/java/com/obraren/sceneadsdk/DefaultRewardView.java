/*
 * Default reward dialog content. It inflates a layout into itself, shows the usable award count,
 * and asks the dialog to close when the close view is clicked. Subclasses pass their own layout,
 * which must contain the reward_count and reward_close ids.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 奖励弹窗默认内容：显示可用奖励次数，点击关闭按钮关闭弹窗
 */
public class DefaultRewardView extends FrameLayout implements RewardView {

    protected final RewardDialogCallback mCallback;
    private final TextView mCountView;

    public DefaultRewardView(Context context, AttributeSet attrs, RewardDialogCallback callback) {
        this(context, attrs, callback, R.layout.sceneadsdk_default_reward_view);
    }

    protected DefaultRewardView(Context context, AttributeSet attrs, RewardDialogCallback callback, int layoutResId) {
        super(context, attrs);
        mCallback = callback;
        LayoutInflater.from(context).inflate(layoutResId, this);
        mCountView = findViewById(R.id.reward_count);
        // findViewById returns null if the layout lacks reward_close, and the constructor then
        // throws here.
        findViewById(R.id.reward_close).setOnClickListener(v -> mCallback.requestClose());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        // A null bean shows 0.
        mCountView.setText(String.valueOf(bean != null ? bean.getUsableAwardCount() : 0));
    }
}
