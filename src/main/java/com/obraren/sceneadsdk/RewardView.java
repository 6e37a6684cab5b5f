/*
 * Content view of the reward dialog: supplies its View and binds excitation data.
 */
package com.obraren.sceneadsdk;

import android.view.View;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

/**
 * 奖励弹窗的内容视图
 */
public interface RewardView {

    View getView();

    void bindData(AdModuleExcitationBean bean);
}
