/*
 * Shared pool keyed by a prefixed position type, fed by cacheToSharePool, including from
 * EcpmLoaderCache.filterByEcpm. Loaders from different positions of the same type share one set.
 * hasCacheForKey looks inside a type's set for an item whose worker has a given normal cache key.
 * Other methods prefix the type and delegate to the base class.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.encoded.codec.StringDecoder;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 共用缓存池 缓存池实现
 *
 */
public final class SharePoolLoaderCache extends BaseLoaderCache implements SharePoolCache {

    public SharePoolLoaderCache() {
        logTag = logTag + StringDecoder.decode("");
    }

    @Override
    public void cacheToSharePool(String positionType, AdLoader loader) {
        // The share-pool mark is set before cacheLoader and remains even when cacheLoader rejects
        // the loader.
        loader.setAdCodeSharePoolCache();
        cacheLoader(StringDecoder.decode("") + positionType, loader);
    }

    @Override
    public AdLoader peekSharePoolLoader(String positionType) {
        return super.peekLoader(StringDecoder.decode("") + positionType);
    }

    /**
     * Returns false for a null type or an unknown key. It prunes the type's set, then scans it for
     * a loader whose target worker's normal cache key equals positionId. Loaders without a target
     * worker never match.
     */
    @Override
    public boolean hasCacheForKey(String positionId, String positionType) {
        if (positionType == null) {
            return false;
        }
        final String key = StringDecoder.decode("") + positionType;
        if (cacheMap.containsKey(key)) {
            ConcurrentSkipListSet<CacheItem> caches = cacheMap.get(key);
            removeInvalid(caches);
            if (AdJumpHelper.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + caches.toString());
            }

            for (CacheItem item : caches) {
                AdWorker adWorker = item.loader.getTargetWorker();
                if (adWorker != null) {
                    // Equality is called on the worker's key, so a null positionId simply fails to
                    // match.
                    if (adWorker.getNormalCacheKey().equals(positionId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Passes update true, so the quote count is not raised.
     */
    @Override
    public AdLoader obtainLoader(String positionType) {
        return obtainLoader(StringDecoder.decode("") + positionType, true);
    }

    @Override
    public boolean hasSharePoolCache(String positionType) {
        return super.hasCache(StringDecoder.decode("") + positionType);
    }

    @Override
    public void removeSharePoolLoader(String positionType, AdLoader loader) {
        removeLoader(StringDecoder.decode("") + positionType, loader);
    }

    @Override
    public Set<CacheItem> getSharePoolSet(String positionType) {
        return getPoolSet(StringDecoder.decode("") + positionType);
    }

    @Override
    public void addToPool(String positionType, PoolSetSource src) {
        final String key = StringDecoder.decode("") + positionType;
        // The source set is looked up with the raw position type, while items are merged under the
        // prefixed key.
        addToPool(key, src.getPoolSet(positionType));
    }

    @Override
    public AdLoader findSharePoolLoaderBySession(String positionType, String sessionId) {
        return findBySession(StringDecoder.decode("") + positionType, sessionId);
    }
}
