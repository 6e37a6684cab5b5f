/*
 * Callbacks for user state and for coin add, subtract and change results.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * SceneAdFacade 把用户/金币结果回调给接入方
 */
public interface ISceneAdObserver {
    void userStateReturned(UserInfoBean userInfo);

    void onAddCoinSucceed(int awardCoin);

    void onAddCoinFailed(String msg);

    void onMinusCoinSucceed();

    void onMinusCoinFailed();

    void onCoinChanged(int userCoin);
}
