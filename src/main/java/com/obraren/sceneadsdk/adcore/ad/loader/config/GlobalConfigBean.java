/*
 * Mirrors the server's global ad configuration: per-position-type cache and wait settings, show
 * limits, bidding switch, type and offsets, and an ecpm threshold. The fields are public and stay
 * null or zero when absent. BiddingConfig supplies defaults for missing configs entries and the
 * two offsets.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 全局广告配置（服务端下发）
 */
public class GlobalConfigBean {
    /**
     * 按广告位类型的配置
     */
    public Map<Integer, GlobalConfigItem> configs;
    public ShowLimitConfig showLimitConfig;
    public boolean biddingEnabled;
    /**
     * Boxed, so it can be null; BiddingConfig passes it on as is.
     */
    public Double ecpmThreshold;
    /**
     * 1 为服务端竞价
     */
    public int biddingType;
    public BigDecimal lossOffset;
    public BigDecimal winOffset;
    /**
     * 加密的广告源 id 列表
     */
    public String encryptedSourceIds;

    /**
     * These defaults also apply to a position type with no entry, because BiddingConfig returns a
     * fresh item then.
     */
    public static class GlobalConfigItem {
        /**
         * 加载器缓存有效时长（分钟）
         */
        public int cacheExpireTime = 30;
        /**
         * 等待爆炸点时长（毫秒）
         */
        public int waitTime = 3000;
    }

    public static class ShowLimitConfig {
        public PlatformLimit platformLimit;
        public boolean positionLimitEnabled;
        public Map<Integer, Integer> positionLimits;

        public PlatformLimit getPlatformLimit() {
            return platformLimit;
        }

        public boolean isPositionLimitEnabled() {
            return positionLimitEnabled;
        }

        public Map<Integer, Integer> getPositionLimits() {
            return positionLimits;
        }

        /**
         * Each limit is a plain int and is 0 when not supplied.
         */
        public static class PlatformLimit {
            public int totalShowLimit;
            public int firstPlatformShowLimit;
            public int secondPlatformShowLimit;
            public int thirdPlatformShowLimit;
            public int fourthPlatformShowLimit;
        }
    }
}
