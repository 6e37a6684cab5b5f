/*
 * getUrl joins getHost, a service segment and the path through NetSeverUtils.buildUrl. Each hook
 * defaults to the previous one, ending at getFunctionPath's null, which buildUrl skips.
 * UserServiceImpl overrides getServiceName with user, so getUrl("addCoin") gives
 * host/user/addCoin.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * 服务器请求的基类：地址为 host + 服务名 + 接口路径。
 * 服务名的几个钩子是同一个：子类覆写其中任一个即可。
 */
public abstract class BaseNetRequest {

    protected Context context;

    public BaseNetRequest(Context context) {
        this.context = context;
    }

    protected NetRequest2.Builder requestBuilder() {
        return NetRequest2.requestBuilder(context);
    }

    protected String getHost() {
        return NetSeverUtils.getBaseHost();
    }

    protected String getFunctionPath() {
        return null;
    }

    protected String getServiceName() {
        return getFunctionPath();
    }

    protected String getApiName() {
        return getServiceName();
    }

    protected String getFunName() {
        return getApiName();
    }

    protected String getUrl(String path) {
        return NetSeverUtils.buildUrl(getHost(), getFunName(), path);
    }
}
