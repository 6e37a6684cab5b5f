/*
 * Lists the ad platforms, each with a target SDK version code, a version name and the BuildConfig
 * class name used to read the real version.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 各广告平台 SDK 的目标版本，及读取实际版本用的 BuildConfig 类名。
 * 接入的 SDK 未声明目标版本时为 0（不限制），没有 BuildConfig 类名时不做反射检查。
 */
public enum AdVersion {
    CSJ,
    GDT,
    KuaiShou,
    MOBVISTA,
    AdTalk,
    BAIDU,
    HongYi,
    OneWay,
    Plb,
    Sigmob,
    TongWan,
    Tuia,
    TuiaFox,
    Vloveplay,
    WangMai,
    YiXuan,
    MUSTANG,
    CSJMediation,
    TopOn,
    Bingomobi,
    Inmobi,
    MobTech,
    Qiooh,
    OPPO,
    VIVO;

    private final int targetCode;
    private final String targetName;
    private final String buildConfigName;

    /**
     * Every constant listed uses this constructor, so each has target code 0 and a null name and
     * class name, which the type's comment treats as no version limit and no reflection check.
     */
    AdVersion() {
        this(0, null, null);
    }

    AdVersion(int targetCode, String targetName, String buildConfigName) {
        this.targetCode = targetCode;
        this.targetName = targetName;
        this.buildConfigName = buildConfigName;
    }

    public int getTargetCode() {
        return targetCode;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getBuildConfigName() {
        return buildConfigName;
    }
}
