/*
 * ECPM pool that delegates every call to the base class under the raw normalCacheKey, with no
 * extra prefix. filterByEcpm moves items out of another pool's set. When bidding is enabled and a
 * threshold is set, items at or above it go to the shared pool for their position type, and the
 * rest are merged into this pool.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.encoded.codec.StringDecoder;

import java.util.HashSet;
import java.util.Set;

/**
 * 基于ecpm缓存池
 *
 */
public final class EcpmLoaderCache extends BaseLoaderCache implements EcpmCache {

    public EcpmLoaderCache(String positionId) {
        super(positionId);
    }

    /**
     * Used by the shared singleton; only the log tag differs from a per-position pool.
     */
    public EcpmLoaderCache() {
        logTag = logTag + StringDecoder.decode("");
    }

    @Override
    public AdLoader findEcpmLoaderBySession(String normalCacheKey, String sessionId) {
        return findBySession(normalCacheKey, sessionId);
    }

    @Override
    public void removeEcpmLoader(String normalCacheKey, AdLoader loader) {
        removeLoader(normalCacheKey, loader);
    }

    @Override
    public Set<CacheItem> getEcpmPoolSet(String normalCacheKey) {
        return getPoolSet(normalCacheKey);
    }

    @Override
    public void cacheEcpmLoader(String normalCacheKey, AdLoader loader) {
        cacheLoader(normalCacheKey, loader);
    }

    /**
     * Passes update true, so handing out a loader here does not raise its quote count.
     */
    @Override
    public AdLoader obtainLoader(String key) {
        return obtainLoader(key, true);
    }

    /**
     * Recaching goes through the same checks as caching, so a loader already transfer-shown or not
     * cacheable is dropped.
     */
    @Override
    public void recacheLoader(String normalCacheKey, AdLoader loader) {
        cacheEcpmLoader(normalCacheKey, loader);
    }

    @Override
    public AdLoader peekEcpmLoader(String normalCacheKey) {
        return peekLoader(normalCacheKey);
    }

    /**
     * Example with threshold 10.0 and items at ecpm 12, 10 and 8: the first two (>=) go to the
     * shared pool and are removed from the source, and 8 is merged here. With bidding off or no
     * threshold, every item is merged here.
     */
    @Override
    public void filterByEcpm(String normalCacheKey, PoolSetSource src) {
        Set<CacheItem> poolSet = src.getPoolSet(normalCacheKey);
        if (poolSet == null || poolSet.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode(""));
            return;
        }
        if (BiddingConfig.isBiddingEnabled()) {
            Double ecpmThreshold = BiddingConfig.getEcpmThreshold();
            if (ecpmThreshold != null) {
                LogUtils.logd(logTag, StringDecoder.decode("") + ecpmThreshold);
                Set<CacheItem> ecpmPassSet = new HashSet<>();
                for (CacheItem cacheItem : poolSet) {
                    AdLoader adLoader = cacheItem.loader;
                    int positionType = adLoader.getPositionType();
                    if (adLoader.getEcpm() >= ecpmThreshold) {
                        LogUtils.logd(logTag, adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode("") + ecpmThreshold);
                        // The position type becomes the shared pool's key, so loaders from
                        // different positions of the same type land together.
                        getSharePoolCache().cacheToSharePool(String.valueOf(positionType), cacheItem.loader);
                        ecpmPassSet.add(cacheItem);
                    }
                }
                // Removal happens after the loop so poolSet is not changed while it is being
                // iterated.
                if (!ecpmPassSet.isEmpty()) {
                    for (CacheItem cacheItem : ecpmPassSet) {
                        poolSet.remove(cacheItem);
                    }
                }
            } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }
        } else {
            LogUtils.logd(logTag, StringDecoder.decode(""));
        }
        // addToPool clears poolSet afterwards, so the source set ends up empty on every path that
        // reaches this line.
        addToPool(normalCacheKey, poolSet);
    }
}
