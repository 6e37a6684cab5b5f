/*
 * An immutable event carrying an int code and an untyped payload. Receivers cast data according to
 * what; for example, UserServiceImpl posts 12 with a UserInfoBean.
 */
package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户事件（EventBus）：what 为事件码，data 为事件数据
 */
public class UserEventMessage {

    private final int what;

    private final Object data;

    public UserEventMessage(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
