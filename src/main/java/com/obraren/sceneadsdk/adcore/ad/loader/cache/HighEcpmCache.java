/*
 * Declares the high-ecpm pool of AdLoaders, keyed by normal cache key. It offers lookups by
 * session, presence checks, caching and removal. addToPool takes entries from another pool through
 * a PoolSetSource.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 高ecpm缓存池
 */
public interface HighEcpmCache extends BaseAdLoaderCache {
    AdLoader findHighEcpmLoaderBySession(String key, String sessionId);

    AdLoader peekHighEcpmLoader(String key);

    boolean hasHighEcpmCache(String key);

    AdLoader obtainLoader(String key);

    Set<CacheItem> getHighEcpmPoolSet(String normalCacheKey);

    void recacheHighEcpm(String normalCacheKey, AdLoader loader);

    void cacheHighEcpm(String normalCacheKey, AdLoader loader);

    void addToPool(String normalCacheKey, PoolSetSource src);

    void removeHighEcpmLoader(String normalCacheKey, AdLoader loader);
}
