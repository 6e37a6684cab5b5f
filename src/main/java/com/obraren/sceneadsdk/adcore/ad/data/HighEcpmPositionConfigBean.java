/*
 * High ecpm pool config as two lists, one used on success and one on failure; each item is a full
 * position config plus a pool id and name.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import java.util.List;

/**
 * 高ecpm广告池配置
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> successItems;
    public List<ErrorPositionConfigItem> errorItems;

    /**
     * Shared base for both item kinds; the subclasses add nothing and differ only by type.
     */
    public static class PoolPositionConfigItem extends PositionConfigBean {
        private String adPoolId;
        private String adPoolName;

        public String getAdPoolId() { return adPoolId; }
        public void setAdPoolId(String adPoolId) { this.adPoolId = adPoolId; }
        public String getAdPoolName() { return adPoolName; }
        public void setAdPoolName(String adPoolName) { this.adPoolName = adPoolName; }
    }

    /**
     * 加载成功时使用的广告池配置
     */
    public static class SuccessPositionConfigItem extends PoolPositionConfigItem {
    }

    /**
     * 加载失败时使用的广告池配置
     */
    public static class ErrorPositionConfigItem extends PoolPositionConfigItem {
    }
}
