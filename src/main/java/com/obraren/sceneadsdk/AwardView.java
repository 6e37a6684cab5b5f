/*
 * Reward dialog content for when awards remain; it keeps DefaultRewardView's behavior and uses its
 * own layout.
 */
package com.obraren.sceneadsdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 还有可用奖励时的奖励弹窗内容
 */
public class AwardView extends DefaultRewardView {

    public AwardView(Context context, AttributeSet attrs, RewardDialogCallback callback) {
        super(context, attrs, callback, R.layout.sceneadsdk_award_view);
    }
}
