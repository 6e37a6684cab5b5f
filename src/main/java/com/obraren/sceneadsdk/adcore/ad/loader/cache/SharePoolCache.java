package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 共用缓存池（按广告位类型）
 */
public interface SharePoolCache extends BaseAdLoaderCache {
    AdLoader peekLoader3(String positionType);

    boolean hasCacheForKey(String positionId, String positionType);

    AdLoader obtainLoader(String positionType);

    boolean hasCache2(String positionType);

    void removeLoader3(String positionType, AdLoader loader);

    Set<CacheItem> getPoolSet3(String positionType);

    void cacheToSharePool2(String positionType, AdLoader loader);

    void addToPool(String positionType, PoolSetSource src);

    AdLoader findBySession3(String positionType, String sessionId);
}
