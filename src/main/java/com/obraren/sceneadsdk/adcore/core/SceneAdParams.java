/*
 * Mutable bag of integration settings: a debug switch, product id, reward unit, user flags, main
 * activity class and credentials for each ad platform. Each setter returns this, so a whole setup
 * can be chained in one expression. getKeysByAdSource maps a platform name to its non-empty
 * credentials, in a fixed order per platform. Unset fields stay null or false, and nothing is
 * validated here.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 接入方传入的 SDK 参数：各广告平台的 key、产品 id、调试开关等
 */
public class SceneAdParams {
    /**
     * Read through AdJumpHelper.isDebug and isDebugMode, which both return false until init.
     */
    private boolean debug;
    /**
     * Returned by AdJumpHelper.getPrdid and sent with AdWorker's position config request.
     */
    private String prdid;
    private String rewardUnit;
    private boolean forceNatureUser;
    private boolean enableInnerAttribution;
    private Class<? extends Activity> mainActivityClass;
    /**
     * Each of the platform credentials below is read by its own getter and also, under the
     * platform name listed in getKeysByAdSource, by that method.
     */
    private String tuiaAppKey;
    private String gdtAppId;
    private String csjAppId;
    private String csjMediationAppId;
    /**
     * Mobvista has two values, and getKeysByAdSource returns the id before the key.
     */
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String kuaiShouAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    /**
     * Returned in getKeysByAdSource under the label "VLOVEPLAY".
     */
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String baiduAppId;
    /**
     * Wangmai has two values: key first, token second.
     */
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    /**
     * Returned as a pair under "UMENG".
     */
    private String umAppKey;
    private String umAppSecret;
    /**
     * Returned as a pair under "MOBTECH".
     */
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;

    public boolean isDebug() { return debug; }
    /**
     * Setters return this so calls can be chained, for example new
     * SceneAdParams().setDebug(true).setPrdid(id).
     */
    public SceneAdParams setDebug(boolean debug) { this.debug = debug; return this; }
    public String getPrdid() { return prdid; }
    public SceneAdParams setPrdid(String prdid) { this.prdid = prdid; return this; }
    public String getRewardUnit() { return rewardUnit; }
    public SceneAdParams setRewardUnit(String rewardUnit) { this.rewardUnit = rewardUnit; return this; }
    public boolean isForceNatureUser() { return forceNatureUser; }
    public SceneAdParams setForceNatureUser(boolean forceNatureUser) { this.forceNatureUser = forceNatureUser; return this; }
    public boolean isEnableInnerAttribution() { return enableInnerAttribution; }
    public SceneAdParams setEnableInnerAttribution(boolean enable) { this.enableInnerAttribution = enable; return this; }
    public Class<? extends Activity> getMainActivityClass() { return mainActivityClass; }
    public SceneAdParams setMainActivityClass(Class<? extends Activity> cls) { this.mainActivityClass = cls; return this; }
    public String getTuiaAppKey() { return tuiaAppKey; }
    public SceneAdParams setTuiaAppKey(String tuiaAppKey) { this.tuiaAppKey = tuiaAppKey; return this; }
    public String getGdtAppId() { return gdtAppId; }
    public SceneAdParams setGdtAppId(String gdtAppId) { this.gdtAppId = gdtAppId; return this; }
    public String getCsjAppId() { return csjAppId; }
    public SceneAdParams setCsjAppId(String csjAppId) { this.csjAppId = csjAppId; return this; }
    public String getCsjMediationAppId() { return csjMediationAppId; }
    public SceneAdParams setCsjMediationAppId(String csjMediationAppId) { this.csjMediationAppId = csjMediationAppId; return this; }
    public String getMobvistaAppId() { return mobvistaAppId; }
    public SceneAdParams setMobvistaAppId(String mobvistaAppId) { this.mobvistaAppId = mobvistaAppId; return this; }
    public String getMobvistaAppKey() { return mobvistaAppKey; }
    public SceneAdParams setMobvistaAppKey(String mobvistaAppKey) { this.mobvistaAppKey = mobvistaAppKey; return this; }
    public String getTongWanAppKey() { return tongWanAppKey; }
    public SceneAdParams setTongWanAppKey(String tongWanAppKey) { this.tongWanAppKey = tongWanAppKey; return this; }
    public String getAdTalkAppKey() { return adTalkAppKey; }
    public SceneAdParams setAdTalkAppKey(String adTalkAppKey) { this.adTalkAppKey = adTalkAppKey; return this; }
    public String getKuaiShouAppId() { return kuaiShouAppId; }
    public SceneAdParams setKuaiShouAppId(String kuaiShouAppId) { this.kuaiShouAppId = kuaiShouAppId; return this; }
    public String getSigmobAppId() { return sigmobAppId; }
    public SceneAdParams setSigmobAppId(String sigmobAppId) { this.sigmobAppId = sigmobAppId; return this; }
    public String getSigmobAppKey() { return sigmobAppKey; }
    public SceneAdParams setSigmobAppKey(String sigmobAppKey) { this.sigmobAppKey = sigmobAppKey; return this; }
    public String getPlbAppKey() { return plbAppKey; }
    public SceneAdParams setPlbAppKey(String plbAppKey) { this.plbAppKey = plbAppKey; return this; }
    public String getVloveplayerAppId() { return vloveplayerAppId; }
    public SceneAdParams setVloveplayerAppId(String vloveplayerAppId) { this.vloveplayerAppId = vloveplayerAppId; return this; }
    public String getVloveplayerApiKey() { return vloveplayerApiKey; }
    public SceneAdParams setVloveplayerApiKey(String vloveplayerApiKey) { this.vloveplayerApiKey = vloveplayerApiKey; return this; }
    public String getHongYiAppId() { return hongYiAppId; }
    public SceneAdParams setHongYiAppId(String hongYiAppId) { this.hongYiAppId = hongYiAppId; return this; }
    public String getMercuryMediaId() { return mercuryMediaId; }
    public SceneAdParams setMercuryMediaId(String mercuryMediaId) { this.mercuryMediaId = mercuryMediaId; return this; }
    public String getMercuryMediaKey() { return mercuryMediaKey; }
    public SceneAdParams setMercuryMediaKey(String mercuryMediaKey) { this.mercuryMediaKey = mercuryMediaKey; return this; }
    public String getOneWayAppId() { return oneWayAppId; }
    public SceneAdParams setOneWayAppId(String oneWayAppId) { this.oneWayAppId = oneWayAppId; return this; }
    public String getBaiduAppId() { return baiduAppId; }
    public SceneAdParams setBaiduAppId(String baiduAppId) { this.baiduAppId = baiduAppId; return this; }
    public String getWangMaiAppKey() { return wangMaiAppKey; }
    public SceneAdParams setWangMaiAppKey(String wangMaiAppKey) { this.wangMaiAppKey = wangMaiAppKey; return this; }
    public String getWangMaiApptoken() { return wangMaiApptoken; }
    public SceneAdParams setWangMaiApptoken(String wangMaiApptoken) { this.wangMaiApptoken = wangMaiApptoken; return this; }
    public String getKleinAppId() { return kleinAppId; }
    public SceneAdParams setKleinAppId(String kleinAppId) { this.kleinAppId = kleinAppId; return this; }
    public String getMustangAppId() { return mustangAppId; }
    public SceneAdParams setMustangAppId(String mustangAppId) { this.mustangAppId = mustangAppId; return this; }
    public String getInmobiAppId() { return inmobiAppId; }
    public SceneAdParams setInmobiAppId(String inmobiAppId) { this.inmobiAppId = inmobiAppId; return this; }
    public String getBingomobiAppId() { return bingomobiAppId; }
    public SceneAdParams setBingomobiAppId(String bingomobiAppId) { this.bingomobiAppId = bingomobiAppId; return this; }
    public String getIqiyiAppId() { return iqiyiAppId; }
    public SceneAdParams setIqiyiAppId(String iqiyiAppId) { this.iqiyiAppId = iqiyiAppId; return this; }
    public String getUmAppKey() { return umAppKey; }
    public SceneAdParams setUmAppKey(String umAppKey) { this.umAppKey = umAppKey; return this; }
    public String getUmAppSecret() { return umAppSecret; }
    public SceneAdParams setUmAppSecret(String umAppSecret) { this.umAppSecret = umAppSecret; return this; }
    public String getMobTechAppKey() { return mobTechAppKey; }
    public SceneAdParams setMobTechAppKey(String mobTechAppKey) { this.mobTechAppKey = mobTechAppKey; return this; }
    public String getMobTechAppSecret() { return mobTechAppSecret; }
    public SceneAdParams setMobTechAppSecret(String mobTechAppSecret) { this.mobTechAppSecret = mobTechAppSecret; return this; }
    public String getOppoAppId() { return oppoAppId; }
    public SceneAdParams setOppoAppId(String oppoAppId) { this.oppoAppId = oppoAppId; return this; }
    public String getVivoAppId() { return vivoAppId; }
    public SceneAdParams setVivoAppId(String vivoAppId) { this.vivoAppId = vivoAppId; return this; }

    /**
     * 某广告平台（名字不分大小写）的 key，未配置时为空列表
     */
    public List<String> getKeysByAdSource(String adSource) {
        // Platforms with two credentials fill the array in id/key order, and the list returned at
        // the end keeps that order.
        String[] values;
        // Case-insensitive match on the platform name. A null name becomes the empty string and
        // falls through to default.
        switch (adSource == null ? "" : adSource.toUpperCase()) {
            case "GDT": values = new String[]{gdtAppId}; break;
            case "CSJ": values = new String[]{csjAppId}; break;
            case "CSJMEDIATION": values = new String[]{csjMediationAppId}; break;
            // With the id set and the key null, this branch returns a one-element list holding
            // only the id.
            case "MOBVISTA": values = new String[]{mobvistaAppId, mobvistaAppKey}; break;
            case "TONGWAN": values = new String[]{tongWanAppKey}; break;
            case "ADTALK": values = new String[]{adTalkAppKey}; break;
            case "KUAISHOU": values = new String[]{kuaiShouAppId}; break;
            case "SIGMOB": values = new String[]{sigmobAppId, sigmobAppKey}; break;
            case "PLB": values = new String[]{plbAppKey}; break;
            // The label is "VLOVEPLAY", so "vloveplay" matches here and "vloveplayer" falls to
            // default.
            case "VLOVEPLAY": values = new String[]{vloveplayerAppId, vloveplayerApiKey}; break;
            case "HONGYI": values = new String[]{hongYiAppId}; break;
            case "MERCURY": values = new String[]{mercuryMediaId, mercuryMediaKey}; break;
            case "ONEWAY": values = new String[]{oneWayAppId}; break;
            case "TUIA": values = new String[]{tuiaAppKey}; break;
            case "BAIDU": values = new String[]{baiduAppId}; break;
            case "WANGMAI": values = new String[]{wangMaiAppKey, wangMaiApptoken}; break;
            case "KLEIN": values = new String[]{kleinAppId}; break;
            case "MUSTANG": values = new String[]{mustangAppId}; break;
            case "INMOBI": values = new String[]{inmobiAppId}; break;
            case "BINGOMOBI": values = new String[]{bingomobiAppId}; break;
            case "IQIYI": values = new String[]{iqiyiAppId}; break;
            // The label is "UMENG", while the fields use the um prefix.
            case "UMENG": values = new String[]{umAppKey, umAppSecret}; break;
            case "MOBTECH": values = new String[]{mobTechAppKey, mobTechAppSecret}; break;
            case "OPPO": values = new String[]{oppoAppId}; break;
            case "VIVO": values = new String[]{vivoAppId}; break;
            // An unknown name gives an empty array, so the result is an empty list and never null.
            default: values = new String[0];
        }
        List<String> keys = new ArrayList<>();
        for (String value : values) {
            // TextUtils.isEmpty drops both null and "" values, so unset credentials never appear
            // in the list.
            if (!TextUtils.isEmpty(value)) {
                keys.add(value);
            }
        }
        // A new list is built on every call, so changing it does not affect the fields.
        return keys;
    }
}
