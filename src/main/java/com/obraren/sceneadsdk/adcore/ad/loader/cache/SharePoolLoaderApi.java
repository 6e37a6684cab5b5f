/*
 * Declares a shared-pool cache of AdLoader objects keyed by a DSP type string, with lookup,
 * presence checks, a check by key and loader name, and removal.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import text.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public interface SharePoolLoaderApi extends BaseAdLoaderCache {

    String CACHE_ID = StringDecoder.decrypt("");

    AdLoader peekLoader(String adCodeDspType);

    boolean hasCacheForKey(String adCodeDspType, String loaderName);

    AdLoader obtainLoader(String adCodeDspType);

    boolean hasCache(String adCodeDspType);

    void removeLoader(String adCodeDspType, AdLoader loader);
}
