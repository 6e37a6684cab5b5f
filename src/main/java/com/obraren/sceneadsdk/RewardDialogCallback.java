/*
 * Operations the reward dialog exposes to its content view.
 */
package com.obraren.sceneadsdk;

/**
 * 奖励弹窗提供给其内容视图的操作
 */
public interface RewardDialogCallback {

    void finishPage();

    void handleJump(String url);

    boolean isAutoPop();

    void requestClose();
}
