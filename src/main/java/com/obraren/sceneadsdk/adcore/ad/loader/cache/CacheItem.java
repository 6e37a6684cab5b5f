/*
 * Wraps a cached AdLoader with the elapsed-realtime moment it was cached. That time expires the
 * entry after the loader's configured minutes. compareTo orders pool entries so the one to show
 * comes first: same-pool ecpm, then ecpm when a priority is zero, then ascending priority, weight
 * and hash code. toString builds a one-line description of the loader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import android.os.SystemClock;

import text.strings.codec.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;

public class CacheItem implements Comparable<CacheItem> {

    public final AdLoader loader;
    /**
     * 缓存时间
     */
    private final long cacheTime;


    private CacheItem(AdLoader loader, long cacheTime) {
        this.loader = loader;
        this.cacheTime = cacheTime;
        // Also stamps the loader, so it carries the same cache time as the item.
        loader.setCacheTime(cacheTime);
    }

    private boolean isZeroPriority(AdLoader loader) {
        return loader != null && loader.getPriorityS() == 0;
    }

    public static CacheItem of(AdLoader loader) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so moving the clock
        // does not change expiry.
        return new CacheItem(loader, SystemClock.elapsedRealtime());
    }

    public static CacheItem wrap(AdLoader loader) {
        return of(loader);
    }

    @Override
    public int compareTo(CacheItem that) {

        AdLoader loader1 = this.loader;

        AdLoader loader2 = that.loader;

        // An item compared with itself, or with another item for the same loader, is equal.
        if (loader1 == loader2) {
            return 0;
        }

        // 通用型池子选择 ecpm 更大的 优先展示广告
        if(loader1.isAdCodeSharePoolCache() && loader2.isAdCodeSharePoolCache()){
            if(loader1.getEcpm() > loader2.getEcpm()){
                return -1;
            } else if(loader1.getEcpm() < loader2.getEcpm()){
                return 1;
            }
        }

        // ECPM池 选择 ecpm 更大的 优先展示广告
        if(loader1.isHighEcpmPoolCache() && loader2.isHighEcpmPoolCache()){
            if(loader1.getEcpm() > loader2.getEcpm()){
                return -1;
            } else if(loader1.getEcpm() < loader2.getEcpm()){
                return 1;
            }
        }

        // A zero priority on either side switches to ecpm when the values differ. For A with
        // priority 1 and ecpm 10 against B with priority 0 and ecpm 20, A.compareTo(B) is 1, so B
        // comes first.
        if ((isZeroPriority(loader1) || isZeroPriority(loader2)) && loader1.getEcpm() != loader2.getEcpm()) {
            return loader1.getEcpm() > loader2.getEcpm() ? -1 : 1;
        }

        // 先比较优先级
        if (loader1.getPriorityS() < loader2.getPriorityS()) {
            return -1;
        } else if (loader1.getPriorityS() > loader2.getPriorityS()) {
            return 1;
        }

        // 再比较权重
        if (loader1.getWeightL() < loader2.getWeightL()) {
            return -1;
        } else if (loader1.getWeightL() > loader2.getWeightL()) {
            return 1;
        }

        // 如果前2个属性都相等，返回哈希码比较结果作为最后的比较标准
        return Integer.compare(loader1.hashCode(), loader2.hashCode());
    }

    /**
     * 判断缓存的加载器是否过期
     * @return 是否过期
     */
    public boolean isExpired() {
        // getCacheExpireTime is in minutes; at 30 the item expires once 1,800,000 ms have passed,
        // counting the boundary itself as expired.
        return SystemClock.elapsedRealtime() - cacheTime >= loader.getCacheExpireTime() * 60L * 1000L;
    }

    public boolean isInvalid() {
        // Validity rests only on expiry.
        return isExpired();
    }

    @Override
    public String toString() {
        // Joins priority, weight, position id, source type, ecpm and the target worker's normal
        // cache key, using empty text when there is no target worker.
        return StringDecoder.decrypt("")
                + loader.getPriorityS()
                + StringDecoder.decrypt("")
                + loader.getWeightL()
                + StringDecoder.decrypt("")
                + loader.getPositionId()
                + StringDecoder.decrypt("")
                + loader.getSource().getSourceType()
                + StringDecoder.decrypt("")
                + loader.getEcpm()
                + ('}')
                + StringDecoder.decrypt("")

                + (loader.getTargetWorker() == null ? "" : loader.getTargetWorker().getNormalCacheKey())
                + StringDecoder.decrypt("");
    }
}
