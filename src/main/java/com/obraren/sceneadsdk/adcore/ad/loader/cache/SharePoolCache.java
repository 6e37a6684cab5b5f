/*
 * Declares the shared pool of AdLoaders, keyed by position type string. It offers session lookups
 * and presence checks, one of them also taking a position id. It also caches and removes loaders,
 * and addToPool takes entries from another pool through a PoolSetSource.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 共用缓存池（按广告位类型）
 */
public interface SharePoolCache extends BaseAdLoaderCache {
    AdLoader peekSharePoolLoader(String positionType);

    boolean hasCacheForKey(String positionId, String positionType);

    AdLoader obtainLoader(String positionType);

    boolean hasSharePoolCache(String positionType);

    void removeSharePoolLoader(String positionType, AdLoader loader);

    Set<CacheItem> getSharePoolSet(String positionType);

    void cacheToSharePool(String positionType, AdLoader loader);

    void addToPool(String positionType, PoolSetSource src);

    AdLoader findSharePoolLoaderBySession(String positionType, String sessionId);
}
