/*
 * Filled by fastjson from a server reply in UserServiceImpl; any field absent from the reply stays
 * 0.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户信息：金币余额与本次奖励金币
 */
public class UserInfoBean {

    private int userCoin;

    private int awardCoin;

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public void setAwardCoin(int awardCoin) {
        this.awardCoin = awardCoin;
    }
}
