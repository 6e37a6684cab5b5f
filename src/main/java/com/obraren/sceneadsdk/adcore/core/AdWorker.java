/*
 * Runs loading and showing for one ad position. load first tries the ecpm cache under
 * getNormalCacheKey. On a miss it calls request, which fetches the position config; loadWithConfig
 * then builds a StratifyChain and starts it. The chain reports back through onLoaderSucceed or
 * onLoadFailed. In a normal load the winning loader is kept for show; in a preload it goes into
 * the cache under the same key, so a later load finds it. The callbacks act on whatever preloading
 * value was set most recently.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyChain;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseLoaderCache;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.EcpmCache;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

/**
 * 一个广告位的加载与展示：请求广告位配置，生成加载计划（竞价组 + 分层），加载，展示胜出的广告
 */
public class AdWorker {
    private static final String TAG = "AdWorker";

    /**
     * 加载模式
     */
    public static final int MODE_NORMAL = 0;
    /**
     * These modes are stored by setLoadMode and read through the is* queries. Nothing in this
     * class branches on them.
     */
    public static final int MODE_FILL_HIGH_ECPM = 1;
    public static final int MODE_FILL_HIGH_ECPM_POOL = 2;
    public static final int MODE_FILL_VAD_POS_ID_CACHE = 3;
    public static final int MODE_LOAD_VAD_POS_ID_HOST_REQUEST = 4;

    private final Context context;
    private final String position;
    private final AdWorkerParams params;
    private final IAdListener2 adListener;
    private int loadMode = MODE_NORMAL;
    /**
     * Nullable. It is set only together with the mode in setLoadMode.
     */
    private Double lowestEcpm;
    /**
     * A fresh UUID is made for each request and passed to the chain. A cache hit keeps the cached
     * loader's own session id instead.
     */
    private String sessionId;
    /**
     * Selects the branch taken in onLoaderSucceed and onLoadFailed: cache the loader, or notify
     * the listener.
     */
    private boolean preloading;
    /**
     * The loader that show uses. It is cleared by a new request and by destroy.
     */
    private AdLoader succeedLoader;

    public AdWorker(Context context, String position, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        this.position = position;
        // A null params argument is replaced with defaults, so getParams never returns null.
        this.params = params != null ? params : new AdWorkerParams();
        // The caller's listener is wrapped. Every callback from this worker goes through the
        // adapter.
        this.adListener = new AdListenerAdapter(listener, null);
    }

    /**
     * 加载广告：有预加载缓存的直接使用，否则请求广告位配置并按配置加载
     */
    public void load() {
        EcpmCache cache = BaseLoaderCache.getEcpmCache();
        AdLoader cached = cache.obtainLoader(getNormalCacheKey());
        if (cached != null) {
            // The cached loader is removed before use, so two load calls cannot both take it.
            cache.removeEcpmLoader(getNormalCacheKey(), cached);
            // A cache hit counts as a normal load, so onLoaderSucceed gives it to the listener
            // instead of caching it again.
            preloading = false;
            cached.setTargetWorker(this, cached.getSessionId());
            onLoaderSucceed(cached);
            return;
        }
        request(false);
    }

    /**
     * 预加载：加载成功的广告放入缓存，供之后的 load 使用
     */
    public void preload() {
        request(true);
    }

    private void request(final boolean preLoad) {
        preloading = preLoad;
        // Clearing the old winner makes isReady return false while the new request runs.
        succeedLoader = null;
        sessionId = UUID.randomUUID().toString();
        // elapsedRealtime is monotonic. A start of 1000 and a success at 1350 gives a config cost
        // of 350 ms.
        final long start = SystemClock.elapsedRealtime();
        PositionConfigController.getInstance(context).requestPositionConfig(AdJumpHelper.getPrdid(), position, new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean positionConfigBean) {
                loadWithConfig(positionConfigBean, SystemClock.elapsedRealtime() - start, preLoad);
            }

            @Override
            public void onGetConfigFail(int code, String message) {
                // For example, code 500 with message "timeout" becomes "500 timeout".
                onLoadFailed(code + " " + message);
            }
        });
    }

    private void loadWithConfig(PositionConfigBean positionConfigBean, long timeCost, boolean preLoad) {
        AdLoaderFactory.StratifyParams stratifyParams = new AdLoaderFactory.StratifyParams();
        stratifyParams.preLoad = preLoad;
        stratifyParams.context = context;
        stratifyParams.positionConfig = positionConfigBean;
        stratifyParams.worker = this;
        stratifyParams.requestConfigTimeCost = timeCost;
        stratifyParams.sessionId = sessionId;
        StratifyChain chain = AdLoaderFactory.createLoaderStratifyGroup(stratifyParams);
        // A null chain means the config gave no source that could be loaded, so the failure is
        // reported at once.
        if (chain == null) {
            onLoadFailed(position + " has no available ad source");
            return;
        }
        chain.startLoad();
    }

    /**
     * 加载计划选出了要展示的加载器
     */
    public void onLoaderSucceed(AdLoader loader) {
        LogUtils.logi(TAG, position + (preloading ? " preloaded by " : " loaded by ") + loader.getSource().getSourceType() + " " + loader.getPositionId());
        // A preloaded loader is cached and the listener is not told.
        if (preloading) {
            BaseLoaderCache.getEcpmCache().cacheEcpmLoader(getNormalCacheKey(), loader);
            return;
        }
        succeedLoader = loader;
        adListener.onAdLoaded();
    }

    /**
     * 加载计划全部失败
     */
    public void onLoadFailed(String msg) {
        LogUtils.loge(TAG, position + " load failed: " + msg);
        // Preload failures are only logged. Only a normal load reports onAdFailed.
        if (!preloading) {
            adListener.onAdFailed(msg);
        }
    }

    public boolean isReady() {
        // Ready only while a winner exists and has not yet reported isShow.
        return succeedLoader != null && !succeedLoader.isShow();
    }

    /**
     * 展示已加载的广告
     */
    public void show(Activity activity) {
        if (!isReady()) {
            // Calling show when nothing is ready reports code -1 through the error callback and
            // does not throw.
            adListener.onAdShowFailed(new ErrorInfo(-1, position + " has no loaded ad"));
            return;
        }
        succeedLoader.show(activity);
    }

    public void destroy() {
        // Clearing the reference also makes isReady false afterwards.
        if (succeedLoader != null) {
            succeedLoader.destroy();
            succeedLoader = null;
        }
    }

    public String getPosition() {
        return position;
    }

    public IAdListener2 getADListener() {
        return adListener;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public AdLoader getSucceedLoader() {
        return succeedLoader;
    }

    /**
     * 缓存池中本广告位的 key
     */
    public String getNormalCacheKey() {
        // The key is the bare position, so every worker for the same position shares the same
        // cached loaders.
        return position;
    }

    public void setLoadMode(int loadMode, Double lowestEcpm) {
        this.loadMode = loadMode;
        this.lowestEcpm = lowestEcpm;
    }

    public boolean isNormalMode() {
        return loadMode == MODE_NORMAL;
    }

    public boolean isFillHighEcpmMode() {
        return loadMode == MODE_FILL_HIGH_ECPM;
    }

    public boolean isFillHighEcpmPoolMode() {
        return loadMode == MODE_FILL_HIGH_ECPM_POOL;
    }

    public boolean isFillVAdPosIdCacheMode() {
        return loadMode == MODE_FILL_VAD_POS_ID_CACHE;
    }

    public boolean isLoadVAdPosIdHostRequest() {
        return loadMode == MODE_LOAD_VAD_POS_ID_HOST_REQUEST;
    }

    /**
     * 填充高价模式下，低于此 ecpm 的广告源不再加载
     */
    public Double getLowestEcmp() {
        return lowestEcpm;
    }
}
