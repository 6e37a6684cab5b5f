/*
 * Declares the per-position pool of loaded AdLoaders, keyed by normal cache key. Loaders can be
 * looked up by session, cached or put back, and removed. filterByEcpm draws from another pool
 * through a PoolSetSource.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 按广告位缓存已加载的加载器
 */
public interface EcpmCache extends BaseAdLoaderCache {
    AdLoader findEcpmLoaderBySession(String normalCacheKey, String sessionId);

    void removeEcpmLoader(String normalCacheKey, AdLoader loader);

    Set<CacheItem> getEcpmPoolSet(String normalCacheKey);

    void cacheEcpmLoader(String normalCacheKey, AdLoader loader);

    AdLoader obtainLoader(String key);

    void recacheLoader(String normalCacheKey, AdLoader loader);

    AdLoader peekEcpmLoader(String normalCacheKey);

    void filterByEcpm(String normalCacheKey, PoolSetSource src);
}
