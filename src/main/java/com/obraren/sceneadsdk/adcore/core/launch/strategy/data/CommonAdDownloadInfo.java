/*
 * Plain data class with an implicit no-arg constructor and getter/setter pairs, which lets a JSON
 * mapper fill each field by name. Missing boolean fields stay false, and missing strings stay
 * null.
 */
package com.obraren.sceneadsdk.adcore.core.launch.strategy.data;

import java.io.Serializable;

/**
 * 广告下载路由携带的下载信息（fastjson解析，作为Intent参数传递）
 */
public class CommonAdDownloadInfo implements Serializable {

    private String packageName;
    private String downloadUrl;
    private String appName;
    private boolean jumpMarket;
    private boolean needNotify;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Stays false unless the JSON sets it.
     */
    public boolean isJumpMarket() {
        return jumpMarket;
    }

    public void setJumpMarket(boolean jumpMarket) {
        this.jumpMarket = jumpMarket;
    }

    /**
     * Stays false unless the JSON sets it.
     */
    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }
}
