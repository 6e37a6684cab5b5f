/*
 * Carries the statistics reported for one loader; all fields are public, and those without a
 * setter are assigned directly.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * 一个加载器的统计信息（上报时使用）
 */
public class StatisticsAdBean {
    public String sourceType;
    public String positionId;
    public String sceneAdId;
    public String sessionId;
    public int stratifyBestWaiting;
    /**
     * -1 until setAdPoolCachePlacementEcpm is called, which tells an unset value apart from a real
     * ecpm of 0.
     */
    public double adPoolCachePlacementEcpm = -1;
    /**
     * 展示上限拦截的阶段 1 总量 2 广告位 3 平台 4 单个广告源
     */
    public int showLimitStage;
    public String adAppName;
    public String adAppDeveloperName;
    public String adAppPackageName;
    public String adDesc;
    public String adTitle;
    public String csjRequestId;
    public String placementRequestId;
    public String adReflectionAbnormalClassName;

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setStratifyBestWaiting(int stratifyBestWaiting) { this.stratifyBestWaiting = stratifyBestWaiting; }
    public void setAdPoolCachePlacementEcpm(double ecpm) { this.adPoolCachePlacementEcpm = ecpm; }
    public void setAdAppName(String adAppName) { this.adAppName = adAppName; }
    public void setAdAppDeveloperName(String name) { this.adAppDeveloperName = name; }
    public void setAdAppPackageName(String packageName) { this.adAppPackageName = packageName; }
    public void setAdDesc(String adDesc) { this.adDesc = adDesc; }
    public void setAdTitle(String adTitle) { this.adTitle = adTitle; }
    public void setCsjRequestId(String csjRequestId) { this.csjRequestId = csjRequestId; }
    public void setPlacementRequestId(String placementRequestId) { this.placementRequestId = placementRequestId; }
    public void setAdReflectionAbnormalClassName(String className) { this.adReflectionAbnormalClassName = className; }
}
