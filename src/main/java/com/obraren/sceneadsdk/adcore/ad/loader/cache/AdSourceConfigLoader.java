/*
 * Persists ad configuration and show counters as fastjson strings in MMKV stores and reads them
 * back. Position configs sit in one store keyed by position id. Global, ad pool, high eCPM, source
 * id and the three counter records share a second store under separate keys, and the plain show
 * count map has a store of its own. Saves drop any failure, and the three counter saves run on a
 * background executor. Loads report failed parses through an ErrorLog and return null, except that
 * counter loads hand back a fresh record with empty maps.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import text.strings.codec.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdPoolConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorLog;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.AdStatisticsReporter;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.adsource.PrivateKeyDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdSourceConfigLoader {
    /**
     * Store id for per-position config entries, each entry keyed by its position id.
     */
    private static final String POSITION_CACHE_ID = StringDecoder.decrypt("");
    /**
     * Store id shared by the global, ad pool, high eCPM, source id and counter records; it is also
     * the key of the global config inside that store.
     */
    private static final String CONFIG_CACHE_ID = StringDecoder.decrypt("");

    /**
     * ad_pool配置缓存
     */
    private static final String AD_POOL_CONFIG_KEY = StringDecoder.decrypt("");
    /**
     * 展示次数 缓存
     */
    private static final String SHOW_COUNT_MAP_KEY = StringDecoder.decrypt("");
    /**
     * 解密后的广告源配置
     */
    private static final String ENCRYPTED_SOURCE_ID_KEY = StringDecoder.decrypt("");
    /**
     * 高ecpm广告位配置缓存
     */
    private static final String HIGH_ECPM_CONFIG_KEY = StringDecoder.decrypt("");
    /**
     * 记录广告位展示次数
     */
    private static final String POSITION_SHOW_COUNT_KEY = StringDecoder.decrypt("");
    /**
     * 各类型广告展示次数（今日，总）
     */
    private static final String TYPE_SHOW_COUNT_KEY = StringDecoder.decrypt("");

    /**
     * Key of the per-source daily show counts inside the shared config store.
     */
    private static final String SOURCE_SHOW_COUNT_KEY = StringDecoder.decrypt("");

    /**
     * 读取广告位配置
     *
     * @return 配置
     */
    public static PositionConfigBean loadPositionConfig(String positionId) {
        // The result is null in three cases: no entry for the id, a parse that yields null, or a
        // parse that throws, which is also reported with the id and raw JSON.
        PositionConfigBean positionConfigBean = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(POSITION_CACHE_ID);
            json = mmkv.decodeString(positionId, null);
            if (json == null) {
                return null;
            }
            positionConfigBean = JSON.parseObject(json, PositionConfigBean.class);
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.positionId = positionId;
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        // Only a successfully parsed bean is marked with setCache(true).
        if (positionConfigBean != null) {
            positionConfigBean.setCache(true);
        }
        return positionConfigBean;
    }

    /**
     * 保存 所有广告位展示次数和日期
     *
     * @param showCount 展示次数
     */
    public static void savePositionShowCountAsync(PositionShowCount showCount) {
        // The record is serialized when the background task runs, not at this call, so changes
        // made to it in between are written too; a failed write is dropped silently.
        BackgroundExecutor.execute(() -> writePositionShowCount(showCount));
    }

    /**
     * Overwrites the whole stored counter record; nothing is merged with what was there.
     */
    private static void writePositionShowCount(PositionShowCount showCount) {
        try {
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(POSITION_SHOW_COUNT_KEY, JSON.toJSONString(showCount));
        } catch (Exception ignored) {
        }
    }


    /**
     * 广告源今日展示次数
     *
     * @param sourceShowCountBean 广告源展示次数
     */
    public static void saveSourceShowCountAsync(SourceShowCount sourceShowCountBean) {
        BackgroundExecutor.execute(() -> writeSourceShowCount(sourceShowCountBean));
    }

    private static void writeSourceShowCount(SourceShowCount sourceShowCountBean) {
        try {
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(SOURCE_SHOW_COUNT_KEY, JSON.toJSONString(sourceShowCountBean));
        } catch (Exception ignored) {
        }
    }

    /**
     * 各类型广告今日展示次数，总次数
     *
     * @param typeShowCount 展示次数
     */
    public static void saveTypeShowCountAsync(TypeShowCount typeShowCount) {
        BackgroundExecutor.execute(() -> writeTypeShowCount(typeShowCount));
    }

    private static void writeTypeShowCount(TypeShowCount typeShowCount) {
        try {
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(TYPE_SHOW_COUNT_KEY, JSON.toJSONString(typeShowCount));
        } catch (Exception ignored) {
        }
    }

    /**
     * 保存全局配置
     */
    public static void saveGlobalConfig(GlobalConfigBean globalConfig) {
        // A null config, or one whose configs list is null or empty, is not saved, so an earlier
        // stored config stays in place.
        if (globalConfig == null) {
            return;
        }
        if (globalConfig.configs == null || globalConfig.configs.isEmpty()) {
            return;
        }

        try {
            // The store id doubles as the key here, and loadGlobalConfig reads it back under the
            // same key.
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(CONFIG_CACHE_ID, JSON.toJSONString(globalConfig));
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves synchronously on the caller's thread; a null config leaves the stored one untouched.
     */
    public static void saveAdPoolConfig(AdPoolConfigBean adPoolConfig) {
        if (adPoolConfig == null) {
            return;
        }
        try {
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(AD_POOL_CONFIG_KEY, JSON.toJSONString(adPoolConfig));
        } catch (Exception ignored) {
        }
    }

    /**
     * 保存广告位配置
     */
    public static void savePositionConfig(String positionId, PositionConfigBean bean) {
        // Overwrites the entry for positionId, which loadPositionConfig later reads by the same
        // id.
        try {
            MMKVUtils.mmkvWithID(POSITION_CACHE_ID).encode(positionId, JSON.toJSONString(bean));
        } catch (Exception ignored) {
        }
    }

    /**
     * 保存广告次数
     */
    public static void saveShowCountMap(Map<String, String> showCountMap) {
        try {
            // Uses the show count key as both store id and key, so this map lives apart from the
            // shared config store.
            MMKVUtils.mmkvWithID(SHOW_COUNT_MAP_KEY).encode(SHOW_COUNT_MAP_KEY, JSON.toJSONString(showCountMap));
        } catch (Exception ignored) {
        }
    }

    /**
     * 解密并保存广告源配置
     */
    public static void saveEncryptedSourceId(String encryptedSourceId) {

        // Null or empty input is ignored, keeping any existing source id config.
        if (TextUtils.isEmpty(encryptedSourceId)) {
            return;
        }

        try {
            // Stores the decrypted text, not the input; if decryption throws, nothing is written
            // and the previous value remains. loadSourceIdConfigs parses this text as a JSON
            // array.
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(ENCRYPTED_SOURCE_ID_KEY,
                    PrivateKeyDecryptor.decrypt(encryptedSourceId));
        } catch (Exception ignored) {
        }
    }

    /**
     * 高ecpm广告位配置，存入缓存
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean bean) {
        try {
            MMKVUtils.mmkvWithID(CONFIG_CACHE_ID).encode(HIGH_ECPM_CONFIG_KEY, JSON.toJSONString(bean));
        } catch (Exception ignored) {

        }
    }

    /**
     * 读取高ecpm广告位配置
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        HighEcpmPositionConfigBean bean = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            json = mmkv.decodeString(HIGH_ECPM_CONFIG_KEY, null);
            // When nothing is stored, json is null and the parse yields null, so callers must
            // handle a null result.
            bean = JSON.parseObject(json, HighEcpmPositionConfigBean.class);
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        return bean;
    }

    /**
     * 读取广告源配置
     */
    public static Map<String, AdSourceIDConfig> loadSourceIdConfigs() {
        // Always returns a map, empty when nothing is stored or any step throws; failures here are
        // not reported.
        Map<String, AdSourceIDConfig> configs = new HashMap<>();
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            List<AdSourceIDConfig> configList = JSON.parseArray(mmkv.decodeString(ENCRYPTED_SOURCE_ID_KEY), AdSourceIDConfig.class);
            if (configList != null) {
                for (AdSourceIDConfig config : configList) {
                    if (config.platform != null) {
                        // Keys are upper-cased platform names, so lookups must upper-case too.
                        // Entries without a platform are skipped, and of two entries such as "abc"
                        // and "ABC" the later one in the list wins.
                        configs.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return configs;
    }

    /**
     * 读取全局配置
     */
    public static GlobalConfigBean loadGlobalConfig() {
        GlobalConfigBean globalConfig = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            json = mmkv.decodeString(CONFIG_CACHE_ID, null);
            // Returns null when nothing is stored; a failed parse is reported with the raw JSON
            // and also yields null.
            globalConfig = JSON.parseObject(json, GlobalConfigBean.class);
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        return globalConfig;
    }

    /**
     * 读取AdPool配置
     */
    public static AdPoolConfigBean loadAdPoolConfig() {
        AdPoolConfigBean adPoolConfig = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            json = mmkv.decodeString(AD_POOL_CONFIG_KEY, null);
            adPoolConfig = JSON.parseObject(json, AdPoolConfigBean.class);
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        return adPoolConfig;
    }

    /**
     * 读取广告展示次数
     */
    public static Map<String, String> loadShowCountMap() {
        Map<String, String> showCountMap = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(SHOW_COUNT_MAP_KEY);
            json = mmkv.decodeString(SHOW_COUNT_MAP_KEY, null);
            // The TypeReference keeps the generic types, so the result is a HashMap of String to
            // String rather than an untyped JSON object.
            showCountMap = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        return showCountMap;
    }

    /**
     * Never returns null. A missing, empty or unparsable record becomes a new one stamped with the
     * current time and an empty map, and a parsed record lacking its map gets an empty one.
     */
    @NonNull
    public static PositionShowCount loadPositionShowCount() {
        PositionShowCount showCount = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            json = mmkv.decodeString(POSITION_SHOW_COUNT_KEY);
            // Empty stored text skips parsing and falls through to the fresh record below.
            if (!TextUtils.isEmpty(json)) {
                showCount = JSON.parseObject(json, PositionShowCount.class);
            }
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        if (showCount == null) {
            showCount = new PositionShowCount();
            showCount.creationTime = System.currentTimeMillis();
            showCount.positionShowCountMap = new ConcurrentHashMap<>();
        }
        if (showCount.positionShowCountMap == null) {
            showCount.positionShowCountMap = new ConcurrentHashMap<>();
        }
        return showCount;
    }

    /**
     * Like loadPositionShowCount, this never returns null and always leaves sourceCountMap
     * non-null; a fresh record's creationTime is the current time.
     */
    public static SourceShowCount loadSourceShowCount() {
        SourceShowCount showCount = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            json = mmkv.decodeString(SOURCE_SHOW_COUNT_KEY);
            showCount = JSON.parseObject(json, SourceShowCount.class);
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        if (showCount == null) {
            showCount = new SourceShowCount();
            showCount.creationTime = System.currentTimeMillis();
            showCount.sourceCountMap = new ConcurrentHashMap<>();
        }
        if (showCount.sourceCountMap == null) {
            showCount.sourceCountMap = new ConcurrentHashMap<>();
        }
        return showCount;
    }

    /**
     * Guarantees all three maps are non-null, whether the record is new, parsed from storage, or
     * parsed with some maps absent.
     */
    public static TypeShowCount loadTypeShowCount() {
        TypeShowCount showCount = null;
        String json = null;
        try {
            MMKV mmkv = MMKVUtils.mmkvWithID(CONFIG_CACHE_ID);
            json = mmkv.decodeString(TYPE_SHOW_COUNT_KEY);
            showCount = JSON.parseObject(json, TypeShowCount.class);
        } catch (Exception e) {
            ErrorLog log = new ErrorLog();
            log.json = json;
            log.message = StringDecoder.decrypt("");
            AdStatisticsReporter.report(log);
        }
        if (showCount == null) {
            showCount = new TypeShowCount();
            showCount.creationTime = System.currentTimeMillis();
            showCount.typeShowCountExcludeBingomobi = new ConcurrentHashMap<>();
            showCount.typeTodayMap = new ConcurrentHashMap<>();
            showCount.typeTotalMap = new ConcurrentHashMap<>();
        }
        if (showCount.typeTodayMap == null) {
            showCount.typeTodayMap = new ConcurrentHashMap<>();
        }
        if (showCount.typeTotalMap == null) {
            showCount.typeTotalMap = new ConcurrentHashMap<>();
        }
        if (showCount.typeShowCountExcludeBingomobi == null) {
            showCount.typeShowCountExcludeBingomobi = new ConcurrentHashMap<>();
        }
        return showCount;
    }

    /**
     * Returns stgId only when a cached config exists and its limitStg is null or empty. A config
     * with limitStg set yields null even when stgId is present.
     */
    public static String getStgId(String positionId) {
        PositionConfigBean bean = loadPositionConfig(positionId);
        if (bean != null && TextUtils.isEmpty(bean.getLimitStg())) {
            return bean.getStgId();
        }
        return null;
    }

    /**
     * Counter record for ad types, mapping integer type keys to counts. The annotated JSON names,
     * not the field names, are what is stored, so renaming a field keeps old data readable only
     * while its annotation stays.
     */
    public static class TypeShowCount {

        /**
         * 各类型广告总展示次数（总）
         */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> typeTotalMap;

        /**
         * 各类型广告今日展示次数 总
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> typeTodayMap;

        /**
         * 各类型广告今日展示次数 排除bingomobi
         */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> typeShowCountExcludeBingomobi;

        /**
         * 创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;

    }

    /**
     * Daily counter record mapping String keys to counts, with creationTime set when a fresh
     * record is built.
     */
    public static class SourceShowCount {
        /**
         * 创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 各平台展示当日次数
         */
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> sourceCountMap;
    }

    /**
     * Counter record mapping String keys to show counts; loadPositionShowCount and
     * savePositionShowCountAsync read and write it whole.
     */
    public static class PositionShowCount {
        /**
         * 创建时间
         */
        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * 各广告位当前展示次数
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> positionShowCountMap;
    }
}
