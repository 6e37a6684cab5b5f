/*
 * Reward dialog content for the bounced style once awards are used up; it keeps
 * DefaultRewardView's behavior with a separate layout.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 奖励已用完且为弹跳样式(bouncedStyle == 1)时的奖励弹窗内容
 */
public class BouncedStyleView extends DefaultRewardView {

    public BouncedStyleView(Context context, AttributeSet attrs, RewardDialogCallback callback) {
        super(context, attrs, callback, R.layout.sceneadsdk_bounced_style_view);
    }
}
