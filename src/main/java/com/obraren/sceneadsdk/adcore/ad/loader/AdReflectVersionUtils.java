/*
 * Looks up version details for an ad source by its type key. getVersionInfo answers from the
 * configured targets in adVersionByName and never returns null. reflectVersionInfoByAdSource
 * instead reads the version code and name from the class named by the entry's build config name.
 * It keeps each outcome, including failures, in versionInfoCache, so reflection runs at most once
 * per key.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import sdk.text.decoding.StringDecoder;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * <h1>reflect</h1>
 * <ul>
 *     <li>批量反射广告源的版本号</li>
 * </ul>
 */
public class AdReflectVersionUtils {

    /**
     * 需要读取的字段
     */
    public static final String VERSION_CODE_FIELD = StringDecoder.decode("");
    /**
     * Both field names are resolved with getDeclaredField, so the fields must be declared on the
     * named class itself; inherited fields are not found.
     */
    public static final String VERSION_NAME_FIELD = StringDecoder.decode("");

    /**
     * key - 广告源类型 , value - 广告源版本的反射信息
     */
    public static final Map<String, AdVersion> adVersionByName = new HashMap<>();

    static {
        // Keys must be distinct, since a later put with an equal key replaces the earlier entry;
        // only keys listed here get version info, and any other type yields empty info or null.
        adVersionByName.put(StringDecoder.decode(""), AdVersion.CSJ);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.GDT);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.KuaiShou);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.MOBVISTA);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.AdTalk);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.BAIDU);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.HongYi);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.OneWay);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.Plb);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.Sigmob);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.TongWan);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.Tuia);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.TuiaFox);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.Vloveplay);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.WangMai);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.YiXuan);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.MUSTANG);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.CSJMediation);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.TopOn);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.Bingomobi);
        adVersionByName.put(StringDecoder.decode(""),AdVersion.Inmobi);
        adVersionByName.put(StringDecoder.decode(""), AdVersion.MobTech);
        adVersionByName.put(StringDecoder.decode(""),AdVersion.Qiooh);
        adVersionByName.put(StringDecoder.decode(""),AdVersion.OPPO);
        adVersionByName.put(StringDecoder.decode(""),AdVersion.VIVO);
    }

    /**
     * 缓存 - 防止多次反射
     */
    public static final Map<String, VersionInfo> versionInfoCache = new HashMap<>();

    /**
     * 根据广告源类型，获取其配置的目标版本信息
     */
    @NonNull
    public static VersionInfo getVersionInfo(String adSourceType){
        // A new object per call, so an unlisted type gets code 0 and a null name instead of null,
        // and callers may change it freely; the cache is not touched here.
        VersionInfo versionInfo = new VersionInfo();
        AdVersion version = adVersionByName.get(adSourceType);
        if (null == version){
            return versionInfo;
        }

        versionInfo.mVersionCode = version.getTargetCode();
        versionInfo.mVersionName = version.getTargetName();
        return versionInfo;
    }

    public static VersionInfo reflectVersionInfoByAdSource(String adSourceType) {
        // 获取不到广告源对应的配置信息，返回null
        AdVersion version = adVersionByName.get(adSourceType);
        // The config check comes before the cache, so unlisted types are never cached and always
        // return null.
        if (null == version){
            return null;
        }

        // 缓存有效，直接使用
        if (versionInfoCache.containsKey(adSourceType)) {
            // Returns whatever was stored, which may be null after an earlier failed reflection.
            return versionInfoCache.get(adSourceType);
        }

        // 反射信息无效，直接返回null
        String matchBuildName = version.getBuildConfigName();
        if (TextUtils.isEmpty(matchBuildName)){
            return null;
        }

        VersionInfo versionInfo = new VersionInfo();
        try {
            Class<?> buildConfigClass = Class.forName(matchBuildName);

            Field versionCodeField = buildConfigClass.getDeclaredField(VERSION_CODE_FIELD);
            Field versionNameField = buildConfigClass.getDeclaredField(VERSION_NAME_FIELD);

            versionCodeField.setAccessible(true);
            versionNameField.setAccessible(true);

            // get(null) reads static fields; a non-static field throws here and ends in the catch
            // block.
            Object versionCodeObject = versionCodeField.get(null);
            Object versionNameObject = versionNameField.get(null);

            // The cast unboxes an Integer; any other type, or a null value, throws and is handled
            // as a failure.
            versionInfo.mVersionCode = (int) versionCodeObject;
            versionInfo.mVersionName = (String) versionNameObject;
        } catch (Exception exception) {
            // The finally block runs before this return and stores null, so later calls for this
            // key return null from the cache without retrying.
            versionInfo = null;
            LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + adSourceType + StringDecoder.decode("") + exception.getMessage());
            return null;
        } finally {
            versionInfoCache.put(adSourceType, versionInfo);
        }

        versionInfoCache.put(adSourceType, versionInfo);
        return versionInfo;
    }

    /**
     * 广告源版本信息
     */
    public static final class VersionInfo {
        /**
         * Public and mutable; both stay at their defaults, 0 and null, when nothing is filled in.
         */
        public int mVersionCode;
        public String mVersionName;

        /**
         * 版本号
         */
        public int getVersionCode() {
            return mVersionCode;
        }

        /**
         * 版本名称
         */
        public String getVersionName() {
            return mVersionName;
        }
    }

}
