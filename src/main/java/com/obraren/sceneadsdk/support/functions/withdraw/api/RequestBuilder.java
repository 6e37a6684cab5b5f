package com.obraren.sceneadsdk.support.functions.withdraw.api;

/**
 * 提现请求构建器标记接口
 */
public interface RequestBuilder {
}
