/*
 * Holds the ad configuration list for every ad position as one result object.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 广告配置（全部广告位）
 */
public class PositionConfigResult {
    public List<PositionConfigBean> positionConfigs;
}
