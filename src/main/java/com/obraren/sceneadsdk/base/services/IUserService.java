/*
 * User account operations. The coin and info calls answer both through the optional callback and
 * through UserEventMessage events. subtractCoin and addJddFirstCoin take no callback, so their
 * outcome must be read from events.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.net.ConfigCallback;

/**
 * 用户服务：用户信息与金币，结果以 UserEventMessage 通过 EventBus 发出
 */
public interface IUserService {

    void addCoin(int coin, int id, String name, ConfigCallback<UserInfoBean> callback);

    void getUserInfoFromNet(ConfigCallback<UserInfoBean> callback);

    void subtractCoin(int coin, int id, String name);

    void addJddFirstCoin(NameValuePair nameValuePair);
}
