/*
 * Declares a cache of AdLoader objects keyed by a DSP type string, with store, lookup, presence
 * check, obtain, and re-store by explicit cache key.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import text.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface HighEcpmLoaderApi extends BaseAdLoaderCache {
    String CACHE_ID = StringDecoder.decrypt("");

    void cacheLoader(String adCodeDspType, AdLoader loader);

    AdLoader peekLoader(String adCodeDspType);

    boolean hasCache(String adCodeDspType);

    AdLoader obtainLoader(String adCodeDspType);

    void recacheLoader(String cacheKey, AdLoader loader);
}
