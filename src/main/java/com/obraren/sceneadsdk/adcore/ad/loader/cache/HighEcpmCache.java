package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 高ecpm缓存池
 */
public interface HighEcpmCache extends BaseAdLoaderCache {
    AdLoader findBySession4(String key, String sessionId);

    AdLoader peekLoader4(String key);

    boolean hasCache3(String key);

    AdLoader obtainLoader(String key);

    Set<CacheItem> getPoolSet4(String normalCacheKey);

    void recacheHighEcpm(String normalCacheKey, AdLoader loader);

    void cacheHighEcpm(String normalCacheKey, AdLoader loader);

    void addToPool(String normalCacheKey, PoolSetSource src);

    void removeLoader4(String normalCacheKey, AdLoader loader);
}
