/*
 * Position config from the server, parsed by fastjson. It holds two lists of PositionConfigItem,
 * bidConfigs and adConfig, plus strategy, crowd, module and position identifiers and show and ecpm
 * limits. Null lists read back as new empty lists, so callers can iterate without null checks, but
 * changes made to such a returned list are not kept. PositionConfigItem repeats most of the
 * position fields for a single ad source.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 广告位配置（服务端下发）
 */
public class PositionConfigBean {
    private int adPositionType;
    private String adPositionTypeName;
    private ArrayList<PositionConfigItem> bidConfigs;
    private ArrayList<PositionConfigItem> adConfig;
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String cpAdPosId;
    private String adPosName;
    private String vAdPosId;
    private String vadPosName;
    private String limitStg;
    private int showLimit;
    /**
     * Starts at Integer.MAX_VALUE and keeps it when the JSON has no such key, because fastjson
     * sets only the keys present.
     */
    private int ecpmLimit = Integer.MAX_VALUE;
    private int muted;
    private boolean usePreStg;
    /**
     * 是否来自本地缓存（请求失败时回退到缓存）
     */
    private boolean localCacheConfig;

    public int getAdPositionType() { return adPositionType; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    /**
     * Returns a fresh empty list when null; items added to that list are lost, so use
     * setBidConfigs to store a list.
     */
    public ArrayList<PositionConfigItem> getBidConfigs() { return bidConfigs == null ? new ArrayList<>() : bidConfigs; }
    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) { this.bidConfigs = bidConfigs; }
    /**
     * Returns a fresh empty list when null; items added to that list are lost, so use setAdConfig
     * to store a list.
     */
    public ArrayList<PositionConfigItem> getAdConfig() { return adConfig == null ? new ArrayList<>() : adConfig; }
    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) { this.adConfig = adConfig; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public String getStgName() { return stgName; }
    public void setStgName(String stgName) { this.stgName = stgName; }
    public String getCrowdId() { return crowdId; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getCpAdPosId() { return cpAdPosId; }
    public void setCpAdPosId(String cpAdPosId) { this.cpAdPosId = cpAdPosId; }
    public String getAdPosName() { return adPosName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    /**
     * The annotation pins the JSON key to vAdPosId for reading and writing, whatever name the
     * getter would otherwise map to.
     */
    @JSONField(name = "vAdPosId")
    public String getVAdPosId() { return vAdPosId; }
    @JSONField(name = "vAdPosId")
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public String getVadPosName() { return vadPosName; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public String getLimitStg() { return limitStg; }
    public void setLimitStg(String limitStg) { this.limitStg = limitStg; }
    public int getShowLimit() { return showLimit; }
    public void setShowLimit(int showLimit) { this.showLimit = showLimit; }
    public int getEcpmLimit() { return ecpmLimit; }
    public void setEcpmLimit(int ecpmLimit) { this.ecpmLimit = ecpmLimit; }
    public int getMuted() { return muted; }
    public void setMuted(int muted) { this.muted = muted; }
    public boolean isUsePreStg() { return usePreStg; }
    public void setUsePreStg(boolean usePreStg) { this.usePreStg = usePreStg; }
    public boolean isLocalCacheConfig() { return localCacheConfig; }
    public void setLocalCacheConfig(boolean localCacheConfig) { this.localCacheConfig = localCacheConfig; }

    /**
     * AdSourceConfigLoader 用另一名字设置同一标记
     */
    public void setCache(boolean cache) { setLocalCacheConfig(cache); }

    /**
     * serialize = false keeps fastjson from writing isEmpty out as an empty property.
     */
    @JSONField(serialize = false)
    public boolean isEmpty() {
        // Goes through the getters, so null lists count as empty; true only when both lists are
        // empty or null.
        return getBidConfigs().isEmpty() && getAdConfig().isEmpty();
    }

    /**
     * 广告位中的一个广告源配置
     */
    public static class PositionConfigItem {
        /**
         * Besides its own source fields, each item has fields for the position's identifiers, so
         * an item passed alone, as to CustomAdLoaderFactory.createLoader, can carry them.
         */
        private String adPlatform;
        private String adId;
        private int adType;
        private int adStyle;
        private boolean useIcon;
        private int priorityS;
        private int weightL;
        /**
         * Boxed, so a missing value stays null instead of 0; unboxing a null from getThirdEcpm
         * into a double would throw.
         */
        private Double thirdEcpm;
        /**
         * 5 为 ecpm 竞价
         */
        private int property;
        private String recordShowCountKey;
        private int maxShowCount;
        /**
         * Starts at Integer.MAX_VALUE and keeps it when the JSON omits the key, like the
         * position-level ecpmLimit.
         */
        private int ecpmLimit = Integer.MAX_VALUE;
        private int muted;
        private int adPositionType;
        private String adPositionTypeName;
        private String vAdPosId;
        private String vadPosName;
        private String adProductID;
        private String adPositionID;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;

        public String getAdPlatform() { return adPlatform; }
        public void setAdPlatform(String adPlatform) { this.adPlatform = adPlatform; }
        public String getAdId() { return adId; }
        public void setAdId(String adId) { this.adId = adId; }
        public int getAdType() { return adType; }
        public void setAdType(int adType) { this.adType = adType; }
        public int getAdStyle() { return adStyle; }
        public void setAdStyle(int adStyle) { this.adStyle = adStyle; }
        public boolean isUseIcon() { return useIcon; }
        public void setUseIcon(boolean useIcon) { this.useIcon = useIcon; }
        public int getPriorityS() { return priorityS; }
        public void setPriorityS(int priorityS) { this.priorityS = priorityS; }
        public int getWeightL() { return weightL; }
        public void setWeightL(int weightL) { this.weightL = weightL; }
        public Double getThirdEcpm() { return thirdEcpm; }
        public void setThirdEcpm(Double thirdEcpm) { this.thirdEcpm = thirdEcpm; }
        public int getProperty() { return property; }
        public void setProperty(int property) { this.property = property; }
        public String getRecordShowCountKey() { return recordShowCountKey; }
        public void setRecordShowCountKey(String recordShowCountKey) { this.recordShowCountKey = recordShowCountKey; }
        public int getMaxShowCount() { return maxShowCount; }
        public void setMaxShowCount(int maxShowCount) { this.maxShowCount = maxShowCount; }
        public int getEcpmLimit() { return ecpmLimit; }
        public void setEcpmLimit(int ecpmLimit) { this.ecpmLimit = ecpmLimit; }
        public int getMuted() { return muted; }
        public void setMuted(int muted) { this.muted = muted; }
        public int getAdPositionType() { return adPositionType; }
        public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
        public String getAdPositionTypeName() { return adPositionTypeName; }
        public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
        /**
         * The annotation pins the JSON key to vAdPosId for reading and writing, as on the position
         * level.
         */
        @JSONField(name = "vAdPosId")
        public String getVAdPosId() { return vAdPosId; }
        @JSONField(name = "vAdPosId")
        public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
        public String getVadPosName() { return vadPosName; }
        public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
        public String getAdProductID() { return adProductID; }
        public void setAdProductID(String adProductID) { this.adProductID = adProductID; }
        public String getAdPositionID() { return adPositionID; }
        public void setAdPositionID(String adPositionID) { this.adPositionID = adPositionID; }
        public String getStgId() { return stgId; }
        public void setStgId(String stgId) { this.stgId = stgId; }
        public String getStgName() { return stgName; }
        public void setStgName(String stgName) { this.stgName = stgName; }
        public String getCrowdId() { return crowdId; }
        public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
        public String getModuleId() { return moduleId; }
        public void setModuleId(String moduleId) { this.moduleId = moduleId; }
        public String getModuleName() { return moduleName; }
        public void setModuleName(String moduleName) { this.moduleName = moduleName; }
        public String getCpAdPosId() { return cpAdPosId; }
        public void setCpAdPosId(String cpAdPosId) { this.cpAdPosId = cpAdPosId; }
        public String getAdPosName() { return adPosName; }
        public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    }
}
