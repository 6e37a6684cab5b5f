/*
 * Base type for built JSON requests; its static requestBuilder delegates to NetRequest2, and
 * request() is its one abstract method.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

/**
 * 构建好的 JSON 请求；实现见 {@link NetRequest2}，这里是同一个请求的另一个名字
 */
public abstract class NetRequestBuilder {

    public static NetRequest2.Builder requestBuilder(Context context) {
        return NetRequest2.requestBuilder(context);
    }

    public abstract void request();
}
