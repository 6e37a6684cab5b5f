/*
 * Generic single-method callback that hands back one result of type T.
 */
package com.obraren.sceneadsdk.support.functions.withdraw;

/**
 * 提现请求结果监听
 */
public interface ResultListener<T> {

    void onResult(T result);
}
