/*
 * Interactive ad data holding only the jump protocol string, read and written through plain
 * accessors.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data;

/**
 * 互动广告数据
 */
public class HdAdBean {

    private String jumpProtocol;

    public String getJumpProtocol() {
        return jumpProtocol;
    }

    public void setJumpProtocol(String jumpProtocol) {
        this.jumpProtocol = jumpProtocol;
    }
}
