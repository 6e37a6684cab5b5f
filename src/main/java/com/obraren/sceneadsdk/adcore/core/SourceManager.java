/*
 * Keeps one shared registry of ad source objects, keyed by source id. The constructor fills it
 * from the app ids and keys in SceneAdParams, and plugin names or server-delivered configs add to
 * it later. For each source, addIfValid checks the keys and calls addSourceIfReady, which calls
 * loadSource, which calls generateTargetAdSource; the result is cached in adSources, and the
 * upper-cased id is recorded in loadedSources when the source loaded.
 * reInitSourceAfterPluginLoaded and checkDynamicIds revisit ids that are missing or held only as
 * unavailable placeholders. buildInstance must run before getInstance, and preload initialises the
 * preloadKeys sources once.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.text.TextUtils;

import lib.util.text.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.AdReflectVersionUtils;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdSourceIDConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.SpecialAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.LocalAdSource;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManager;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告源管理器
 *
 */

public class SourceManager {
    /**
     * Cache from source id to its AdSource. A failed creation is still stored as an
     * UnavailableAdSource, so a null lookup means the id was never tried, while a placeholder
     * means it was tried and failed.
     */
    private Map<String, AdSource> adSources;
    private static final String TAG = StringDecoder.decode("");
    //加载时当前已加载的广告源集合
    private Set<String> loadedSources;
    /**
     * Kept from construction; initSources reads each source's app ids and keys from it, and
     * checkPluginSources asks it for the keys of a plugin source.
     */
    private SceneAdParams params;

    //预加载部分在初始化后就准备好的广告源
    private final String[] preloadKeys = {StringDecoder.decode(""),};
    /**
     * Set only at the end of preload's first full pass, so later calls return at once.
     */
    private boolean preloaded = false;

    /**
     * Static, so it is shared by every instance; it is keyed by the same ids that checkDynamicIds
     * reads from the config map.
     */
    private static final Map<String, Class<? extends AdSource>> sourceClasses = new HashMap<>();

    /**
     * Private, so only buildInstance calls it. loadedSources is created before initSources because
     * initSources adds to it.
     */
    private SourceManager(SceneAdParams params) {
        this.params = params;

        loadedSources = new HashSet<>();
        initSources();
    }

    /**
     * Set by reInitSourceAfterPluginLoaded; while it is null or empty, checkPluginSources does
     * nothing.
     */
    private List<String> pluginSourceNames;

    /**
     * 初始化完成后，为了保证分量包比初始化完成妥，需要在初始化时调用，重新加载一下
     *
     * @param sourceNames
     */
    public void reInitSourceAfterPluginLoaded(List<String> sourceNames) {
        pluginSourceNames = sourceNames;
        // sourceNames must not be null, because toArray here is called before checkPluginSources
        // gets to its null check.
        LogUtils.logw(null, StringDecoder.decode("") + Arrays.toString(pluginSourceNames.toArray()));
        checkPluginSources();
    }

    /**
     * 初始化完成后，分量包加载完成 检查新加载的分量包是否有效，并且更新到会话中。
     */
    private void checkPluginSources() {
        if (pluginSourceNames == null || pluginSourceNames.size() <= 0) {
            return;
        }

        for (String pluginSource : pluginSourceNames) {
            String msg = StringDecoder.decode("") + pluginSource;
            LogUtils.logi(TAG, msg);

                /*
            逻辑：
            1、如果是插件包加载成功
                1.1、then skip
            2、如果是插件包不存在会创建出 UnavailableAdSource，则再看contains判断是否还是插件包不存在，再重新加载
                参考：com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory.tryCreateAdSource
             */
            AdSource oldAdSource = getAdSource(pluginSource);
            // A cached real source is kept as is. A missing entry, an UnavailableAdSource
            // placeholder or a SpecialAdSource falls through and is loaded again.
            if (oldAdSource != null && !(oldAdSource instanceof UnavailableAdSource)
                    && !(oldAdSource instanceof SpecialAdSource)) {
                // Both branches only log and then skip the name; an empty name gets an error log,
                // any other name a warning.
                if (TextUtils.isEmpty(pluginSource)) {
                    LogUtils.loge(TAG, StringDecoder.decode(""));
                } else {
                    String warnInfo = StringDecoder.decode("") + pluginSource
                            + StringDecoder.decode("");
                    LogUtils.logw(TAG, warnInfo);
                }
                continue;
            }

            // 1、检查是否配置了对应的key，当前仅支持在config里配置的key
            List<String> keys = params.getKeysByAdSource(pluginSource);
            // The keys from params are tried first. If there are none, the downloaded config
            // stored under the upper-cased name is used, e.g. "abc" is looked up as "ABC". The
            // keys only decide whether loading is attempted and are not passed on.
            if (keys == null || keys.size() == 0) {
                AdSourceIDConfig adSourceIDConfig = AdSourceConfigManager.getInstance().getAdSourceConfigs().get(pluginSource.toUpperCase());
                if (adSourceIDConfig != null) {
                    keys = adSourceIDConfig.toList();
                }
            }
            if (keys == null || keys.size() == 0) {
                String errorInfo = StringDecoder.decode("") + pluginSource
                        + StringDecoder.decode("");
                LogUtils.loge(TAG, errorInfo);
                continue;
            }

            // 2、重新加载插件包
            boolean success = loadSource(pluginSource);
            // Recorded upper-cased, the same form addSourceIfReady uses, so checkDynamicIds can
            // match it against config keys.
            if (success) {
                loadedSources.add(pluginSource.toUpperCase());
                String infoMsg = StringDecoder.decode("") + pluginSource + StringDecoder.decode("");
                LogUtils.logi(TAG, infoMsg);
            } else {
                String warnMsg = StringDecoder.decode("") + pluginSource
                        + StringDecoder.decode("");
                LogUtils.logw(TAG, warnMsg);
            }
        }
    }

    /**
     * 获取自定义广告源的sdk版本号，与sdkConfig配置的sdk版本号对比, 比较是否符合相应的规则,
     * 版本号过低 会使广告崩溃，在这里手动抛出异常方便查错。
     * 仅debug模式使用
     *
     * @param pluginSource 广告源类型
     */
    private boolean checkVersion(String pluginSource) {

        // Runs only in debug builds. If the reflected version code is lower than the configured
        // one, e.g. 5 against 7, it throws; otherwise it returns true, so in other builds it never
        // blocks a source.
        if (AdJumpHelper.isDebug()) {
            AdReflectVersionUtils.VersionInfo customVersionInfo =
                    AdReflectVersionUtils.reflectVersionInfoByAdSource(pluginSource);
            AdReflectVersionUtils.VersionInfo pluginVersionInfo =
                    AdReflectVersionUtils.getVersionInfo(pluginSource);
            if (customVersionInfo != null && customVersionInfo.getVersionCode() < pluginVersionInfo.getVersionCode()) {
                String errorInfo = StringDecoder.decode("") + pluginSource +
                        StringDecoder.decode("") +
                        pluginVersionInfo.getVersionName();
                throw new RuntimeException(errorInfo);
            }
        }
        return true;
    }

    /**
     * A null or zero-length array counts as having no empty entry and returns false. Otherwise any
     * null or "" element makes it true, e.g. {"id", ""} gives true.
     */
    private boolean anyParamEmpty(String[] params) {
        if (params == null || params.length == 0) {
            return false;
        }
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no global params nothing is preloaded. With inner attribution on, the device activation
     * state decides; otherwise the forced nature-user flag decides.
     */
    private boolean shouldPreloadSources() {
        if (AdJumpHelper.getParams() == null) {
            return false;
        }

        if (AdJumpHelper.getParams().isEnableInnerAttribution()) {
            return !DeviceActivateManager.getInstance().isNatureUser();
        } else {
            return !AdJumpHelper.getParams().isForceNatureUser();
        }
    }

    /**
     * Volatile so the double-checked locking in buildInstance publishes a fully built instance.
     */
    private static volatile SourceManager instance;

    /**
     * @return 创建广告源管理器的实例，为单例模式，因此只会生成一次广告源管理器
     */
    public static SourceManager buildInstance(SceneAdParams params) {
        // The second check inside the lock stops two threads from building two instances. Once an
        // instance exists, the params of later calls are ignored.
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager(params);
                }
            }
        }
        return instance;
    }



    /**
     * @return 获取已经创建的广告源管理器的实例，为单例模式，多次调用保证使用同一个广告源管理器实例
     */
    public static SourceManager getInstance() {
        // Throws until buildInstance has run at least once.
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * show时去加载广告源
     *
     * @param key 广告源ID
     */
    private boolean loadSource(String key) {
        //通过反射查找广告源类，生成具体广告源加载器，封装成adSource对象
        AdSource adSource = generateTargetAdSource(key);

        // The entry is stored even when it is an UnavailableAdSource, and it replaces any earlier
        // entry for the key. The method returns true only for a real source.
        adSources.put(key, adSource); //缓存

        return !(adSource instanceof UnavailableAdSource);
    }

    /**
     * 校验广告源参数，生成广告源实例，初始化广告资源容器
     *
     * @param pluginSource 广告源
     * @param params       广告源所需的配置参数
     */
    private boolean addSourceIfReady(String pluginSource, String... params) {
        // 参数均不为空时才加载广告源
        boolean keyValid = !anyParamEmpty(params);
        // The version check runs only after a successful load, because of the &&. A failed check
        // keeps the id out of loadedSources, but the method still returns the load result.
        if (keyValid) {
            boolean sourceValid = loadSource(pluginSource);
            if (sourceValid && checkVersion(pluginSource)) {
                loadedSources.add(pluginSource.toUpperCase());
            }
            return sourceValid;
        }
        return false;
    }

    /**
     * 静态的广告源id初始化
     */
    private void initSources() {
        // The map is cleared so that a rerun starts empty rather than mixing in old entries.
        if (adSources == null) {
            adSources = new HashMap<>();
        } else {
            adSources.clear();
        }

        //TuiaFox作为独立出去的sdk，单独逻辑
        try {
            // Created only when its app key is non-empty, and stored under the source's own
            // getSourceType. Exceptions from the lookup or creation are printed and skipped so
            // that the remaining sources still initialise; this entry is not added to
            // adSourceIdList or loadedSources.
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                Object tuiaFoxSource = ServiceLocator.getService(ITuiaAdService.class).generateTuiaFoxAdSource();
                if (tuiaFoxSource instanceof AdSource) {
                    AdSource adSource = (AdSource) tuiaFoxSource;
                    adSources.put(adSource.getSourceType(), adSource);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Collects the ids that addIfValid managed to load, for the statistics call after all
        // sources are set up.
        List<String> adSourceIdList = new ArrayList<>();
        //gdt
        String[] gdtKeys = {params.getGdtAppId()};
        // Each call pairs a source id with the keys it needs; if any key is null or empty, that
        // source is skipped and does not go into the list.
        addIfValid(adSourceIdList, StringDecoder.decode(""), gdtKeys);
        //csj 穿山甲
        String[] csjKeys = {params.getCsjAppId(),};
        addIfValid(adSourceIdList, StringDecoder.decode(""), csjKeys);
        //csj 聚合
        String[] csjmKeys = {params.getCsjMediationAppId(),};
        addIfValid(adSourceIdList, StringDecoder.decode(""), csjmKeys);
        //Mobvista
        String[] mobvistaKeys = {params.getMobvistaAppId(), params.getMobvistaAppKey()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), mobvistaKeys);
        //tw
        String[] twKeys = {params.getTongWanAppKey(),};
        addIfValid(adSourceIdList, StringDecoder.decode(""), twKeys);
        //AdTalk
        String[] adtalkKeys = {params.getAdTalkAppKey(), };
        addIfValid(adSourceIdList, StringDecoder.decode(""), adtalkKeys);
        //KuaiShou
        String[] keys = {params.getKuaiShouAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), keys);
        //Sigmob
        String[] sigKeys = {params.getSigmobAppId(), params.getSigmobAppKey()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), sigKeys);
        //Plb
        String[] plbKeys = {params.getPlbAppKey(), };
        addIfValid(adSourceIdList, StringDecoder.decode(""), plbKeys);

        //vlive player
        String[] vloveplayerKeys = {params.getVloveplayerAppId(), params.getVloveplayerApiKey()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), vloveplayerKeys);

        //hongyi
        String[] hyKeys = {params.getHongYiAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), hyKeys);

        //mercury
        String[] mercuryKeys = {params.getMercuryMediaId(), params.getMercuryMediaKey()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), mercuryKeys);

        //oneway
        String[] onewayKey = {params.getOneWayAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), onewayKey);

        //tuia
        String[] tuiaAppId = {params.getTuiaAppKey()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), tuiaAppId);

        //百度
        String[] baiduKeyId = {params.getBaiduAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), baiduKeyId);

        //旺脉
        String[] sourceKey = {params.getWangMaiAppKey(), params.getWangMaiApptoken()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), sourceKey);

        //klein
        String[] klein = {params.getKleinAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), klein);

        //mustang
        String[] mustang = {params.getMustangAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), mustang);

        //Inmobi
        String[] inmobi = {params.getInmobiAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), inmobi);

        //Bingomobi
        String[] bigo = {params.getBingomobiAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), bigo);

        // Iqiyi 爱奇艺
        String[] iqiyiKey = {params.getIqiyiAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), iqiyiKey);

        String[] empty = {StringDecoder.decode("")};
        addIfValid(adSourceIdList, StringDecoder.decode(""), empty);

        //umeng
        String[] umengKey = {params.getUmAppKey(), params.getUmAppSecret()};
        // After this pair of keys, the local source is created directly by instantiateSource, with
        // no key check, and it is not added to adSourceIdList.
        addIfValid(adSourceIdList, StringDecoder.decode(""), umengKey);

        //本地广告
        instantiateSource(StringDecoder.decode(""), LocalAdSource.class);

        //MobTech
        String[] mobTechKey = {params.getMobTechAppKey(), params.getMobTechAppSecret()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), mobTechKey);

        //oppo
        String[] oppoKey = {params.getOppoAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), oppoKey);

        //vivo
        String[] vivoKey = {params.getVivoAppId()};
        addIfValid(adSourceIdList, StringDecoder.decode(""), vivoKey);

        String[] zjList = {StringDecoder.decode("")};
        addIfValid(adSourceIdList, StringDecoder.decode(""), zjList);

        String[] ksList = {StringDecoder.decode("")};
        addIfValid(adSourceIdList, StringDecoder.decode(""), ksList);

        // Reports only the ids gathered through addIfValid, and does so before any preloading.
        StatisticsManager.getIns(AdJumpHelper.getApplication()).doAdComponentContainStatistics(adSourceIdList);

        // Preload comes last so that every preload key can already be found in adSources.
        if (shouldPreloadSources()) {
            preload();
        }
    }

    /**
     * 根据下发的广告源配置，加载尚未加载的广告源。
     */
    public void checkDynamicIds() {
        // Config ids from the downloaded source configuration, compared against the upper-cased
        // ids in loadedSources.
        Map<String, AdSourceIDConfig> configMap = AdSourceConfigManager.getInstance().getAdSourceConfigs();
        for (String key : configMap.keySet()) {
            AdSourceIDConfig adSourceIDConfig = configMap.get(key);
            // Skips ids that have already loaded and entries whose config is null.
            if (loadedSources.contains(key) || adSourceIDConfig == null) {
                String skipInfo = StringDecoder.decode("") + key + StringDecoder.decode("");
                LogUtils.logd(StringDecoder.decode(""), skipInfo);
                continue;
            }
            // Only the non-empty fields are collected, in the order appId, appKey, appSecret, so
            // the array never holds an empty entry. A config with all three empty gives a
            // zero-length array, which anyParamEmpty treats as valid, so loading is still
            // attempted.
            List<String> listKey = new ArrayList<>();
            if (!TextUtils.isEmpty(adSourceIDConfig.appId)) {
                listKey.add(adSourceIDConfig.appId);
            }
            if (!TextUtils.isEmpty(adSourceIDConfig.appKey)) {
                listKey.add(adSourceIDConfig.appKey);
            }
            if (!TextUtils.isEmpty(adSourceIDConfig.appSecret)) {
                listKey.add(adSourceIDConfig.appSecret);
            }
            String[] ids = listKey.toArray(new String[0]);
            if (AdJumpHelper.isDebug()) {
                String checkValue = StringDecoder.decode("") + key + " " + adSourceIDConfig.toString();
                LogUtils.logd(StringDecoder.decode(""), checkValue);
                checkValue = StringDecoder.decode("") + key + " " + Arrays.toString(ids);
                LogUtils.logd(StringDecoder.decode(""), checkValue);
            }
            // The class lookup uses the config map key, but the creation that follows is passed
            // adSourceIDConfig.platform.
            if (sourceClasses.containsKey(key)) {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                createSourceFromClass(adSourceIDConfig.platform, ids);
            } else {
                LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                addSourceIfReady(adSourceIDConfig.platform, ids);
            }
        }
    }

    /**
     * 通过反射创建广告源对象
     *
     * @param adSourceId 广告源id
     * @param params     广告源所需的参数，用来判断校验必须的参数是否正确
     */
    private void createSourceFromClass(String adSourceId, String... params) {
        // An id with no registered class throws rather than returning.
        Class<?> sourceClass = sourceClasses.get(adSourceId);
        if (sourceClass == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (anyParamEmpty(params)) {
            LogUtils.logw(null, StringDecoder.decode("") + sourceClass.getSimpleName() + StringDecoder.decode(""));
            return;
        }
        AdSource adSource = null;
        try {
            // The class needs an accessible no-argument constructor; any failure is logged and the
            // method returns without caching anything.
            adSource = (AdSource) sourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, sourceClass.getSimpleName() + StringDecoder.decode(""));
        }
        if (adSource == null) {
            return;
        }
        // Cached under the instance's getSourceType, while loadedSources records the upper-cased
        // id that was passed in.
        adSources.put(adSource.getSourceType(), adSource);
        loadedSources.add(adSourceId.toUpperCase());
        String successMsg = StringDecoder.decode("") + adSource.getClass().getSimpleName();
        LogUtils.logi(null, successMsg);
    }

    /**
     * 通过反射创建广告源对象
     *
     * @param pluginSourceType 广告源id
     * @param clazz            广告源id对应反射类
     */
    private void instantiateSource(String pluginSourceType, Class<? extends AdSource> clazz) {
        // Does the same work as createSourceFromClass but without a key check, and it prints any
        // failure instead of logging it.
        AdSource adSource = null;
        try {
            adSource = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adSource == null) {
            return;
        }

        adSources.put(adSource.getSourceType(), adSource);
        loadedSources.add(pluginSourceType.toUpperCase());
    }

    /**
     * 加载广告源需要的参数，不为空的话继续操作
     *
     * @param adSourceIdList 集合
     * @param adSourceId     广告源id
     * @param params         参数
     */
    private void addIfValid(List<String> adSourceIdList, String adSourceId, String... params) {
        // Only sources that actually loaded are added to the caller's list.
        boolean added = addSourceIfReady(adSourceId, params);
        if (added) {
            adSourceIdList.add(adSourceId);
        }
    }

    /**
     * 创建广告源，找不到对应实现时返回 UnavailableAdSource
     *
     * @param key 广告源ID
     */
    public AdSource generateTargetAdSource(String key) {
        // The factory yields null when no implementation is found. That case is replaced by an
        // UnavailableAdSource, so this method never returns null.
        AdSource adSource = AdComponentLoaderFactory.tryCreateAdSource(key);
        if (adSource != null) {
            String infoMsg = StringDecoder.decode("") + key;
            LogUtils.logi(StringDecoder.decode(""), infoMsg);
        } else {
            String errorMsg = StringDecoder.decode("") + key + StringDecoder.decode("") + key
                    + StringDecoder.decode("") + key
                    + StringDecoder.decode("");
            LogUtils.loge(StringDecoder.decode(""), errorMsg);
            adSource = new UnavailableAdSource(key);
        }
        return adSource;
    }

    /**
     * Returns null for an id that was never tried, and a placeholder for one that failed.
     */
    public AdSource getAdSource(String key) {
        return adSources.get(key);
    }

    /**
     * Returns a copy, so changing the list does not touch the cache.
     */
    public List<AdSource> getAdSourceList() {
        return new ArrayList<>(adSources.values());
    }

    /**
     * The flag is forwarded to every cached source, placeholders included.
     */
    public void personalEnable(boolean isEnable) {
        if (adSources == null) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }

        for (AdSource source : adSources.values()) {
            source.personalEnable(isEnable);
        }
    }

    public void preload() {
        // Returns at once after the first completed pass.
        if (preloaded) {
            return;
        }

        for (String key : preloadKeys) {
            AdSource adSource = getAdSource(key);
            // Skips keys with no cached source and sources that are already ready. The second
            // isReady check inside the lock keeps concurrent callers from initialising one source
            // twice.
            if (adSource != null && !adSource.isReady()) {
                synchronized (key) {
                    if (!adSource.isReady()) {
                        adSource.init(AdJumpHelper.getApplication(), AdJumpHelper.getParams());
                    }
                }
            }
        }
        // Set after the loop, so a call that throws inside init leaves preloaded false and the
        // work can run again.
        preloaded = true;
    }
}
