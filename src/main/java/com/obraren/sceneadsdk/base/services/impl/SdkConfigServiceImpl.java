/*
 * Answers statistics queries. Only the show count is real: it sums today's per-type counts from
 * AdSourceConfigLoader, while city is null and clicks are 0.
 */
package com.obraren.sceneadsdk.base.services.impl;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdSourceConfigLoader;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;

/**
 * 统计公共数据：今日广告展示次数取自本地展示计数；SDK 不记录城市与点击次数
 */
public class SdkConfigServiceImpl implements ISdkConfigService {

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public int getAdShowTimes(Context context) {
        AdSourceConfigLoader.TypeShowCount showCount = AdSourceConfigLoader.loadTypeShowCount();
        int total = 0;
        // Missing data or null entries count as 0, so counts of 3, null and 4 sum to 7.
        if (showCount != null && showCount.typeTodayMap != null) {
            for (Integer count : showCount.typeTodayMap.values()) {
                total += count == null ? 0 : count;
            }
        }
        return total;
    }

    @Override
    public int getAdClickTimes(Context context) {
        return 0;
    }
}
