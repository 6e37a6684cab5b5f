/*
 * Receives an async request's parsed result or its failure message.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 网络请求结果回调
 */
public interface ConfigCallback<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
