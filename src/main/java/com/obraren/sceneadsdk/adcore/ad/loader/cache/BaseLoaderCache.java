/*
 * Keeps pools of ad loaders, one ConcurrentSkipListSet of CacheItem wrappers per cache key, all
 * held in a ConcurrentHashMap. Loaders enter one at a time through cacheLoader or in bulk through
 * addToPool, which drains the set it is given. They leave through obtainLoader or peekLoader,
 * which prune unusable items and hand back the first item in the set's sort order, or through
 * removeLoader. Three shared pools are built once by a holder class, and the factory methods build
 * separate per-position pools. When a plain set removal fails, removeCacheItem rebuilds that key's
 * set by loader identity and replaces the map entry.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.encoded.codec.StringDecoder;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * AdLoader缓存池 基础类
 *
 */
public abstract class BaseLoaderCache {

    /**
     * Prefix for every log line of this pool; the position constructor appends the position id,
     * and the subclasses' no-arg constructors append their own suffix.
     */
    protected String logTag = StringDecoder.decode("");
    /**
     * Concurrent map and sets let lookups iterate while other threads add or remove; the methods
     * that create or replace sets are also synchronized on the pool instance.
     */
    protected final Map<String, ConcurrentSkipListSet<CacheItem>> cacheMap;

    /**
     * Holder idiom: the JVM initializes this class on the first call to any shared-pool getter, so
     * all three shared pools are created together at that moment, exactly once.
     */
    private static class PoolHolder {
        private static final HighEcpmCache highEcpmCache = new HighEcpmLoaderCache();
        private static final EcpmCache ecpmCache = new EcpmLoaderCache();
        private static final SharePoolCache sharePoolCache = new SharePoolLoaderCache();
    }

    /**
     * Used by the factory methods; adding the position id to logTag tells per-position pools apart
     * in the logs.
     */
    protected BaseLoaderCache(String positionId) {
        cacheMap = new ConcurrentHashMap<>();
        logTag = logTag + StringDecoder.decode("") + positionId;
    }

    protected BaseLoaderCache() {
        cacheMap = new ConcurrentHashMap<>();
    }

    public static SharePoolCache getSharePoolCache() {
        return PoolHolder.sharePoolCache;
    }

    public static EcpmCache getEcpmCache() {
        return PoolHolder.ecpmCache;
    }

    public static HighEcpmCache getHighEcpmCache() {
        return PoolHolder.highEcpmCache;
    }

    /**
     * Each call returns a new, unshared pool, so the caller must keep the instance to find its
     * loaders again.
     */
    public static EcpmCache createEcpmCache(String positionId) {
        return new EcpmLoaderCache(positionId);
    }

    /**
     * The key passed in only shapes logTag; cache keys are still formed per call by the subclass
     * methods.
     */
    public static HighEcpmCache createHighEcpmCache(String positionId) {
        return new HighEcpmLoaderCache(StringDecoder.decode("") + positionId);
    }

    /**
     * A peek is obtainLoader with update false, the only path that raises the loader's cache quote
     * count.
     */
    protected AdLoader peekLoader(String cacheKey) {
        return obtainLoader(cacheKey, false);
    }

    /**
     * Returns null for an unknown key or a missing or empty set. Otherwise it prunes, then
     * inspects the first item. If that item turned invalid or was transfer-shown after pruning, it
     * is removed and the lookup repeats through peekLoader. So a repeat counts as a peek even when
     * update was true. Each repeat removes one item, so the loop ends once a usable item is found
     * or the set is empty.
     */
    protected AdLoader obtainLoader(String cacheKey, boolean update) {
        if (!cacheMap.containsKey(cacheKey)) {
            return null;
        }

        ConcurrentSkipListSet<CacheItem> caches = cacheMap.get(cacheKey);
        if (caches == null || caches.isEmpty()) {
            return null;
        }

        // Pruning first means the item taken below is usually usable, so the repeat path is rarely
        // needed.
        removeInvalid(caches);
        if (caches.isEmpty()) {
            return null;
        }

        CacheItem cacheItem = caches.first();
        AdLoader loader = cacheItem.loader;
        // Checked again because another thread or elapsed time can make the item invalid between
        // pruning and this read.
        if (cacheItem.isInvalid()) {
            if (AdJumpHelper.isDebugMode()) {
                if (update) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }
            //移除缓存
            if (!caches.remove(cacheItem)) {
                // Falls back to the rebuild by loader identity; the repeat below reads the map
                // again, so it sees the rebuilt set.
                removeCacheItem(cacheKey, caches, cacheItem);
            }
            return peekLoader(cacheKey);
        }

        // 如果已经进行转手展示过，则跳过
        if (loader.isHasTransferShow()) {
            if (AdJumpHelper.isDebugMode()) {
                if (update) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                } else {
                    LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
                }
            }
            if (!caches.remove(cacheItem)) {
                removeCacheItem(cacheKey, caches, cacheItem);
            }
            return peekLoader(cacheKey);
        }

        if (AdJumpHelper.isDebugMode()) {
            if (update) {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            } else {
                LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
        }

        if (AdJumpHelper.isDebugMode()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + cacheKey + StringDecoder.decode("") + caches.toString());
        }
        // Callers passing update true, the subclasses' obtainLoader(String), do not raise the
        // quote count.
        if (!update) {
            loader.addCacheQuoteCount();
        }
        //重置ecpm为-1
        loader.getStatisticsAdBean().setAdPoolCachePlacementEcpm(-1.0);
        return loader;
    }

    /**
     * Returns the live set from the map, not a new collection, so a caller that changes it changes
     * the pool directly; no pruning is done here.
     */
    protected Set<CacheItem> getPoolSet(String normalCacheKey) {
        if (normalCacheKey == null) {
            return null;
        }
        if (!cacheMap.containsKey(normalCacheKey)) {
            return null;
        }
        return cacheMap.get(normalCacheKey);
    }

    /**
     * Besides answering, this prunes the key's set, so invalid and transfer-shown items are
     * dropped as a side effect.
     */
    protected boolean hasCache(String cacheKey) {
        if (cacheKey == null) {
            return false;
        }
        if (cacheMap.containsKey(cacheKey)) {
            ConcurrentSkipListSet<CacheItem> caches = cacheMap.get(cacheKey);
            removeInvalid(caches);
            if (caches != null && !caches.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges data into the key's set, creating the set if it is absent, then clears data so the
     * items move rather than stay in both places. Being synchronized keeps two merges from each
     * creating a set for the same key and losing one. Null or empty data is only logged.
     */
    protected synchronized void addToPool(String normalCacheKey, Set<CacheItem> data) {
        LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode(""));
        if (data == null || data.isEmpty()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + data.toString());
        ConcurrentSkipListSet<CacheItem> caches = cacheMap.get(normalCacheKey);
        if (caches == null) {
            caches = new ConcurrentSkipListSet<>();
            cacheMap.put(normalCacheKey, caches);
        }
        caches.addAll(data);
        LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + caches.toString());

        // When data is another pool's live set from getPoolSet, this empties that pool too.
        data.clear();
        LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + data.toString());
    }

    /**
     * Iteration over a ConcurrentSkipListSet is weakly consistent, so removing items during the
     * loop does not throw.
     */
    protected void removeInvalid(ConcurrentSkipListSet<CacheItem> caches) {
        if (caches == null) {
            return;
        }
        for (CacheItem item : caches) {
            if (item.isInvalid()) {
                caches.remove(item);
                continue;
            }
            //如果已经转手使用过, 也移除
            if (item.loader.isHasTransferShow()) {
                caches.remove(item);
            }
        }
    }

    /**
     * Linear scan in sort order that skips invalid items, null loaders and transfer-shown loaders,
     * and returns the first loader whose session id matches. It neither removes the loader nor
     * counts a quote.
     */
    protected AdLoader findBySession(String cacheKey, String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (!cacheMap.containsKey(cacheKey)) {
            return null;
        }
        ConcurrentSkipListSet<CacheItem> caches = cacheMap.get(cacheKey);
        if (caches == null) {
            return null;
        }
        for (CacheItem item : caches) {
            if (item.isInvalid()) {
                continue;
            }
            AdLoader loader = item.loader;
            if (loader == null || loader.isHasTransferShow()) {
                continue;
            }
            if (sessionId.equals(loader.getSessionId())) {
                return loader;
            }
        }
        return null;
    }

    /**
     * Rejects null, non-cacheable and already transfer-shown loaders. It tags the loader according
     * to its worker's mode and stores the result of toCache() in the key's set. It then renumbers
     * impression orders across the whole set.
     */
    protected synchronized void cacheLoader(String normalCacheKey, AdLoader loader) {
        if (loader == null) {
            return;
        }
        if (!loader.isSupportCache()) {
            if (AdJumpHelper.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        if (loader.isHasTransferShow()) {
            if (AdJumpHelper.isDebugMode()) {
                LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() != null ? loader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
            }
            return;
        }
        AdWorker worker = loader.getTargetWorker();
        if (worker != null) {
            // The two VAdPosId checks take precedence, so a worker that also fills the high ecpm
            // pool gets only setVADPosIdRequest.
            if (worker.isFillVAdPosIdCacheMode() || worker.isLoadVAdPosIdHostRequest()) {
                loader.setVADPosIdRequest();
            } else if (worker.isFillHighEcpmPoolMode()) {
                loader.setHighEcpmPoolCache();
            }
        }
        // The stored item wraps what toCache() returns, while removeLoader later wraps whatever
        // loader its caller passes.
        AdLoader cachedLoader = loader.toCache();
        ConcurrentSkipListSet<CacheItem> caches;
        if (cacheMap.containsKey(normalCacheKey)) {
            caches = cacheMap.get(normalCacheKey);
            if (caches == null) {
                caches = new ConcurrentSkipListSet<>();
            }
        } else {
            caches = new ConcurrentSkipListSet<>();
            cacheMap.put(normalCacheKey, caches);
        }
        caches.add(CacheItem.wrap(cachedLoader));
        // Impression orders follow sort order from 1 when the worker is in normal mode and the
        // loader has a succeeded loader, otherwise from 0; for example, three items starting at 1
        // get 1, 2, 3.
        resetImpressionOrder(caches, (worker != null && worker.isNormalMode() && loader.getSucceedLoader() != null) ? 1 : 0);
        if (AdJumpHelper.isDebugMode()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + cachedLoader.getPositionId() + StringDecoder.decode("") + (cachedLoader.getTargetWorker() != null ? cachedLoader.getTargetWorker().getNormalCacheKey() : "") + StringDecoder.decode(""));
        }
        // This put also places the set in the map on the branch where a fresh set replaced a null
        // entry.
        cacheMap.put(normalCacheKey, caches);
        if (AdJumpHelper.isDebugMode()) {
            LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + caches.toString());
        }
    }

    /**
     * Removal wraps the loader in a new CacheItem, so it succeeds only when CacheItem's comparison
     * treats the two wrappers as equal. Otherwise the identity-based rebuild is tried.
     */
    protected void removeLoader(String normalCacheKey, AdLoader loader) {
        if (normalCacheKey == null) {
            return;
        }
        if (cacheMap.containsKey(normalCacheKey)) {
            ConcurrentSkipListSet<CacheItem> caches = cacheMap.get(normalCacheKey);
            if (!caches.isEmpty()) {
                CacheItem item = CacheItem.wrap(loader);
                if (caches.remove(item)) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey()) + StringDecoder.decode(""));
                } else {
                    removeCacheItem(normalCacheKey, caches, item);
                }
                if (AdJumpHelper.isDebugMode()) {
                    LogUtils.logi(logTag, StringDecoder.decode("") + normalCacheKey + StringDecoder.decode("") + caches.toString());
                }
            }
        }
    }

    /**
     * Copies the set and drops the first item whose loader is the same reference. It then stores a
     * new set under the key. Code still holding the old set keeps seeing its old contents.
     */
    private synchronized void removeCacheItem(String normalCacheKey, ConcurrentSkipListSet<CacheItem> caches, CacheItem cacheItem) {
        if (cacheItem == null) {
            return;
        }
        LogUtils.logw(logTag, StringDecoder.decode("") + cacheItem.loader.getPositionId());
        ArrayList<CacheItem> list = new ArrayList<>(caches);
        CacheItem found = null;
        for (CacheItem item : list) {
            if (item.loader == cacheItem.loader) {
                found = item;
                break;
            }
        }
        if (found != null) {
            list.remove(found);
        }
        // The new set re-sorts the list by CacheItem's ordering; if no loader matched, the map
        // still receives a fresh set with the same items.
        caches = new ConcurrentSkipListSet<>(list);
        cacheMap.put(normalCacheKey, caches);
    }

    /**
     * The counter advances once per item in iteration order, so orders are consecutive starting
     * from min.
     */
    private void resetImpressionOrder(ConcurrentSkipListSet<CacheItem> caches, int min) {
        if (caches == null) {
            return;
        }
        for (CacheItem item : caches) {
            item.loader.setImpressionOrder(min++);
        }
    }
}
