/*
 * Supplies the city and the ad show and click counts for statistics reporting.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * SDK 配置服务：统计上报的公共数据
 */
public interface ISdkConfigService {

    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
