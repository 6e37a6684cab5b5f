package com.obraren.sceneadsdk.adcore.ad.loader.cache;

/**
 * 加载器缓存池的共同类型
 */
public interface BaseAdLoaderCache {
}
