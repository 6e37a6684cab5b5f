/*
 * Callback pair for fetching one ad position's config: success delivers the bean, and failure
 * gives a code and a message.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置回调
 */
public interface IPositionConfigListener {
    void onGetConfigSuccess(PositionConfigBean positionConfigBean);

    void onGetConfigFail(int code, String message);
}
