/*
 * Talks to the user endpoints on the server. Each public method builds a JSON body and calls post,
 * which sends it to host/user/<path>. On a reply, post parses a UserInfoBean, posts a
 * UserEventMessage on the default EventBus, then notifies the optional callback. ServiceLocator
 * creates the instance through the no-arg constructor, which binds it to the SDK Application.
 */
package com.obraren.sceneadsdk.base.services.impl;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.common.account.UserEventMessage;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.net.BaseNetRequest;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.base.services.IUserService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户服务：向服务器查询用户信息、加减金币，结果以 UserEventMessage 经 EventBus 发出
 */
public class UserServiceImpl extends BaseNetRequest implements IUserService {

    /**
     * Event codes posted as UserEventMessage.what. addJddFirstCoin reuses the add-coin codes, so
     * listeners cannot tell it from addCoin by code.
     */
    private static final int WHAT_USER_INFO = 2;
    private static final int WHAT_ADD_COIN_SUCCESS = 12;
    private static final int WHAT_ADD_COIN_FAIL = 13;
    private static final int WHAT_SUBTRACT_COIN_SUCCESS = 22;
    private static final int WHAT_SUBTRACT_COIN_FAIL = 23;

    public UserServiceImpl() {
        super(AdJumpHelper.getApplication());
    }

    @Override
    protected String getServiceName() {
        // The service segment used by getUrl, so getUrl("userInfo") yields host/user/userInfo.
        return "user";
    }

    @Override
    public void addCoin(int coin, int id, String name, ConfigCallback<UserInfoBean> callback) {
        post("addCoin", coinBody(coin, id, name), WHAT_ADD_COIN_SUCCESS, WHAT_ADD_COIN_FAIL, callback);
    }

    @Override
    public void getUserInfoFromNet(ConfigCallback<UserInfoBean> callback) {
        // A fail code of 0 means a failed lookup posts no event; only the callback hears of it.
        post("userInfo", new JSONObject(), WHAT_USER_INFO, 0, callback);
    }

    @Override
    public void subtractCoin(int coin, int id, String name) {
        // With no callback, success and failure arrive only as codes 22 and 23.
        post("subtractCoin", coinBody(coin, id, name), WHAT_SUBTRACT_COIN_SUCCESS, WHAT_SUBTRACT_COIN_FAIL, null);
    }

    @Override
    public void addJddFirstCoin(NameValuePair nameValuePair) {
        JSONObject body = new JSONObject();
        try {
            // Sends the pair under the name and value keys.
            body.put("name", nameValuePair.getName());
            body.put("value", nameValuePair.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("addJddFirstCoin", body, WHAT_ADD_COIN_SUCCESS, WHAT_ADD_COIN_FAIL, null);
    }

    /**
     * Shared body for adding and subtracting coins: coin, id and name.
     */
    private static JSONObject coinBody(int coin, int id, String name) {
        JSONObject body = new JSONObject();
        try {
            body.put("coin", coin);
            body.put("id", id);
            body.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 成功时发出 successWhat（数据为用户信息），失败时发出 failWhat（数据为错误信息；为 0 时不发）
     */
    private void post(String path, JSONObject body, int successWhat, int failWhat, ConfigCallback<UserInfoBean> callback) {
        // POST is set explicitly, even though a json body alone would already select it.
        requestBuilder().url(getUrl(path))
                .json(body)
                .method(Request.Method.POST)
                .success(response -> {
                    // The whole reply object maps onto UserInfoBean, so userCoin and awardCoin
                    // must be top-level keys; any other keys are ignored.
                    UserInfoBean userInfo = JSON.parseObject(response.toString(), UserInfoBean.class);
                    // Subscribers see the event before the callback runs.
                    EventBus.getDefault().post(new UserEventMessage(successWhat, userInfo));
                    NetCallbackHelper.notifySuccess(callback, userInfo);
                })
                .fail(error -> {
                    if (failWhat != 0) {
                        // For HTTP error replies the message is the reply body; for errors without
                        // a response it may be null.
                        EventBus.getDefault().post(new UserEventMessage(failWhat, error.getMessage()));
                    }
                    NetCallbackHelper.notifyFail(callback, error.getMessage());
                })
                .build()
                .request();
    }
}
