/*
 * Supplies the CacheItem set under a key, letting pools exchange entries.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import java.util.Set;

/**
 * 提供某个 key 下的缓存集合（用于在缓存池之间转移）
 */
public interface PoolSetSource {
    Set<CacheItem> getPoolSet(String key);
}
