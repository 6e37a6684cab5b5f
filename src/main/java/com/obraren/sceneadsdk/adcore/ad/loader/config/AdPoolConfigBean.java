/*
 * Holds the pool ids listed by the ad pool configuration.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.List;

/**
 * 广告池配置
 */
public class AdPoolConfigBean {
    public List<String> poolIds;
}
