/*
 * Serves bidding settings from one process-wide GlobalConfigBean. The first read loads the cached
 * copy through AdSourceConfigLoader, or an empty bean when none exists, and update replaces it.
 * The getters fill gaps with defaults: a fresh GlobalConfigItem for a missing position type and
 * BigDecimal.ZERO for a missing offset. Show limits and the ecpm threshold can come back null.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdSourceConfigLoader;

import java.math.BigDecimal;

/**
 * 竞价相关配置，取自全局配置（先读缓存，请求成功后更新）
 */
public class BiddingConfig {
    private static final BiddingConfig instance = new BiddingConfig();
    /**
     * volatile so that a config passed to update on one thread is seen by reads on other threads.
     */
    private volatile GlobalConfigBean globalConfig;

    public static BiddingConfig getInstance() {
        return instance;
    }

    public void update(GlobalConfigBean config) {
        globalConfig = config;
    }

    private GlobalConfigBean config() {
        if (globalConfig == null) {
            GlobalConfigBean cached = AdSourceConfigLoader.loadGlobalConfig();
            // An empty bean is stored when no cached copy exists, so later calls do not read the
            // cache again.
            globalConfig = cached != null ? cached : new GlobalConfigBean();
        }
        return globalConfig;
    }

    public GlobalConfigBean.GlobalConfigItem getGlobalConfigItem(int positionType) {
        GlobalConfigBean config = config();
        // A null configs map or a missing entry yields a new item with the defaults of 30 minutes
        // and 3000 ms.
        GlobalConfigBean.GlobalConfigItem item = config.configs == null ? null : config.configs.get(positionType);
        return item != null ? item : new GlobalConfigBean.GlobalConfigItem();
    }

    public GlobalConfigBean.ShowLimitConfig getShowLimitConfig() {
        return config().showLimitConfig;
    }

    public BigDecimal getLossOffset() {
        BigDecimal offset = config().lossOffset;
        return offset != null ? offset : BigDecimal.ZERO;
    }

    public BigDecimal getWinOffset() {
        BigDecimal offset = config().winOffset;
        return offset != null ? offset : BigDecimal.ZERO;
    }

    public int getBiddingType() {
        // 0 when never set; 1 means server-side bidding.
        return config().biddingType;
    }

    public static boolean isBiddingEnabled() {
        return instance.config().biddingEnabled;
    }

    public static Double getEcpmThreshold() {
        return instance.config().ecpmThreshold;
    }
}
