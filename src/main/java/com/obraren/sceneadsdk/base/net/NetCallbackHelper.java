/*
 * Null-tolerant wrappers for ConfigCallback, so callers can pass a null callback for
 * fire-and-forget requests.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 回调通知，callback 为空时不通知
 */
public final class NetCallbackHelper {

    private NetCallbackHelper() {
    }

    public static <T> void notifySuccess(ConfigCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void notifyFail(ConfigCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    /**
     * Alias of notifyFail with identical behavior.
     */
    public static void notifyFailure(ConfigCallback<?> callback, String msg) {
        notifyFail(callback, msg);
    }
}
