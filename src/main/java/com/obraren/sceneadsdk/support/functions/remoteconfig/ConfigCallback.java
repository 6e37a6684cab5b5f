/*
 * Callback for a remote config fetch, reporting whether it succeeded along with prdId.
 */
package com.obraren.sceneadsdk.support.functions.remoteconfig;

/**
 * 远程配置结果回调
 */
public interface ConfigCallback {

    void onResult(boolean success, String prdId);
}
