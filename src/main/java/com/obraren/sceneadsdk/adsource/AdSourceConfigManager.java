/*
 * Keeps one shared map from ad source ID to its ID config, filled by AdSourceConfigLoader. init or
 * initWithContext must run before getInstance, which throws IllegalStateException until then. Each
 * init call creates the instance if it is missing, reloads the whole map from the loader and logs
 * it. release empties the current map and then reloads it through init, so the instance itself
 * stays. Lookups return null for an unknown ID or a null map.
 */
package com.obraren.sceneadsdk.adsource;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdSourceConfigLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.codec.util.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源配置管理类
 */
public class AdSourceConfigManager {
    public static final String TAG = StringDecoder.decode("");

    /**
     * Set only in initWithContext and never reset to null, so once init has run, getInstance keeps
     * working even after release.
     */
    private static AdSourceConfigManager instance;

    private Map<String, AdSourceIDConfig> adSourceConfigs = new HashMap<String, AdSourceIDConfig>();

    private AdSourceConfigManager() {
    }

    public static AdSourceConfigManager getInstance() {
        if (instance == null) {
            // Reached whenever getInstance is called before the first init or initWithContext.
            throw new IllegalStateException(StringDecoder.decode(""));
        } else {
            return instance;
        }
    }

    /**
     * 初始化
     */
    public static void init() {
        initWithContext(null);
    }


    /**
     * 初始化，context 参数未使用
     */
    @Deprecated
    public static void initWithContext(Context context) {
        if (instance == null) {
            instance = new AdSourceConfigManager();
        }

        // Assigns a new reference instead of merging, so entries from an earlier load do not carry
        // over into a repeated init.
        instance.adSourceConfigs = AdSourceConfigLoader.loadSourceIdConfigs();
        LogUtils.logd(TAG, StringDecoder.decode("") + instance.adSourceConfigs.toString());
    }

    /**
     * 清空配置并重新初始化
     */
    public static void release() {
        if (instance != null) {
            // Empties the map object the instance held before init assigns whatever the loader
            // returns.
            instance.adSourceConfigs.clear();
        }

        init();
    }

    /**
     * 按广告源获取配置
     */
    public AdSourceIDConfig getAdSourceConfig(String adsourceId) {
        // Guards against the loader having assigned null.
        if (adSourceConfigs == null) {
            return null;
        } else {
            if (!adSourceConfigs.containsKey(adsourceId)) {
                return null;
            }
            return adSourceConfigs.get(adsourceId);
        }
    }

    public Map<String, AdSourceIDConfig> getAdSourceConfigs(){
        if (adSourceConfigs == null){
            // A fresh empty map lets callers iterate without a null check; otherwise the live map
            // is returned, not a copy, so changes by callers affect later lookups.
            return new HashMap<>();
        }
        return adSourceConfigs;
    }
}
