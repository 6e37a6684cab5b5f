/*
 * Serializable so it can be passed in an Intent or Bundle. Both ints default to 0 until set, so an
 * unfilled bean reports no usable awards.
 */
package com.obraren.sceneadsdk.base.beans;

import java.io.Serializable;

/**
 * 激励奖励弹窗数据
 */
public class AdModuleExcitationBean implements Serializable {

    /**
     * 剩余可领奖励次数
     */
    private int usableAwardCount;

    /**
     * 奖励领完后的弹窗样式，1 为弹跳样式
     */
    private int bouncedStyle;

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }
}
