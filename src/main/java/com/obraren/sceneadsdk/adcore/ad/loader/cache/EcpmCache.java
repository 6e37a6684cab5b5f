package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 按广告位缓存已加载的加载器
 */
public interface EcpmCache extends BaseAdLoaderCache {
    AdLoader findBySession2(String normalCacheKey, String sessionId);

    void removeLoader2(String normalCacheKey, AdLoader loader);

    Set<CacheItem> getPoolSet2(String normalCacheKey);

    void cacheLoader2(String normalCacheKey, AdLoader loader);

    AdLoader obtainLoader(String key);

    void recacheLoader(String normalCacheKey, AdLoader loader);

    AdLoader peekLoader2(String normalCacheKey);

    void filterByEcpm(String normalCacheKey, PoolSetSource src);
}
