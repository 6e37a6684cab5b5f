/*
 * High-ecpm pool that prefixes every key the same way before delegating to the base class.
 * Caching, lookup and removal therefore meet only when all of them go through these methods.
 * Loaders are marked as high-ecpm pool entries before being stored.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

import strings.encoded.codec.StringDecoder;

import java.util.Set;

/**
 * 高ecpm缓存池
 *
 */
public final class HighEcpmLoaderCache extends BaseLoaderCache implements HighEcpmCache {

    /**
     * The key only extends the log tag; the factory method has already prefixed it.
     */
    public HighEcpmLoaderCache(String key) {
        super(key);
    }

    public HighEcpmLoaderCache() {
        logTag = logTag + StringDecoder.decode("");
    }

    @Override
    public AdLoader findHighEcpmLoaderBySession(String key, String sessionId) {
        return findBySession(StringDecoder.decode("") + key, sessionId);
    }

    @Override
    public AdLoader peekHighEcpmLoader(String key) {
        return super.peekLoader(StringDecoder.decode("") + key);
    }

    @Override
    public boolean hasHighEcpmCache(String key) {
        return super.hasCache(StringDecoder.decode("") + key);
    }

    /**
     * Passes update true, so this path does not raise the loader's quote count.
     */
    @Override
    public AdLoader obtainLoader(String key) {
        return super.obtainLoader(StringDecoder.decode("") + key, true);
    }

    @Override
    public Set<CacheItem> getHighEcpmPoolSet(String normalCacheKey) {
        return super.getPoolSet(StringDecoder.decode("") + normalCacheKey);
    }

    @Override
    public void recacheHighEcpm(String normalCacheKey, AdLoader loader) {
        cacheHighEcpm(normalCacheKey, loader);
    }

    @Override
    public void cacheHighEcpm(String normalCacheKey, AdLoader loader) {
        // The mark is set before cacheLoader runs and stays on the loader even if cacheLoader then
        // rejects it.
        loader.setHighEcpmPoolCache();
        super.cacheLoader(StringDecoder.decode("") + normalCacheKey, loader);
    }

    @Override
    public void addToPool(String normalCacheKey, PoolSetSource src) {
        final String key = StringDecoder.decode("") + normalCacheKey;
        addToPool(key, src.getPoolSet(normalCacheKey));
    }

    @Override
    public void removeHighEcpmLoader(String normalCacheKey, AdLoader loader) {
        removeLoader(StringDecoder.decode("") + normalCacheKey, loader);
    }
}
