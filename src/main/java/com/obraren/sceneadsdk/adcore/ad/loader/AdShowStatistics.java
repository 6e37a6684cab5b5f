/*
 * Keeps today's ad show counts in one process-wide instance and persists them through
 * AdSourceConfigLoader. Counts are split by position type, platform, scene ad id and a per-source
 * record key. Every public method is synchronized and first calls ensureLoaded, which reads the
 * stored counters once and then clears any counter whose creation time falls on an earlier
 * calendar day. recordShow is the only writer: it bumps the counters for one loader and saves
 * them.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdSourceConfigLoader;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示次数（当日）：按单个广告源 key、广告位类型、广告平台、广告位统计，存于 MMKV
 */
public final class AdShowStatistics {
    private static final AdShowStatistics instance = new AdShowStatistics();

    /**
     * Per-key counts are stored as decimal strings, read back with Integer.parseInt and written
     * with String.valueOf.
     */
    private Map<String, String> showCountMap;
    private AdSourceConfigLoader.PositionShowCount positionShowCount;
    private AdSourceConfigLoader.SourceShowCount sourceShowCount;
    private AdSourceConfigLoader.TypeShowCount typeShowCount;

    private AdShowStatistics() {
    }

    public static AdShowStatistics getInstance() {
        return instance;
    }

    /**
     * Only the null check on positionShowCount guards the one-time load, so all four fields are
     * loaded together. The day checks run on every call, so a process left running past midnight
     * starts fresh on its next read or write.
     */
    private synchronized void ensureLoaded() {
        if (positionShowCount == null) {
            showCountMap = AdSourceConfigLoader.loadShowCountMap();
            if (showCountMap == null) {
                showCountMap = new HashMap<>();
            }
            positionShowCount = AdSourceConfigLoader.loadPositionShowCount();
            sourceShowCount = AdSourceConfigLoader.loadSourceShowCount();
            typeShowCount = AdSourceConfigLoader.loadTypeShowCount();
        }
        // 隔天清零当日次数
        long now = System.currentTimeMillis();
        // The per-key string map has no timestamp of its own and is cleared on the same rollover
        // as the position counts.
        if (!isToday(positionShowCount.creationTime)) {
            positionShowCount.positionShowCountMap.clear();
            positionShowCount.creationTime = now;
            showCountMap.clear();
        }
        if (!isToday(sourceShowCount.creationTime)) {
            sourceShowCount.sourceCountMap.clear();
            sourceShowCount.creationTime = now;
        }
        if (!isToday(typeShowCount.creationTime)) {
            typeShowCount.typeTodayMap.clear();
            typeShowCount.typeShowCountExcludeBingomobi.clear();
            typeShowCount.creationTime = now;
        }
    }

    /**
     * Compares year and day of year in the default time zone, so 23:59 and 00:01 on the next day
     * give false.
     */
    private static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public synchronized int getShowCount(String key) {
        ensureLoaded();
        String count = showCountMap.get(key);
        return count == null ? 0 : Integer.parseInt(count);
    }

    public synchronized int getPositionShowCount(int positionType) {
        ensureLoaded();
        Integer count = typeShowCount.typeTodayMap.get(positionType);
        return count == null ? 0 : count;
    }

    /**
     * Sums today's counts over every position type; for example {1: 3, 2: 4} gives 7.
     */
    public synchronized int getTotalShowCount() {
        ensureLoaded();
        int total = 0;
        for (Integer count : typeShowCount.typeTodayMap.values()) {
            total += count;
        }
        return total;
    }

    public synchronized int getPlatformShowCount(String platform) {
        ensureLoaded();
        // A null platform returns 0 without a map lookup.
        Integer count = platform == null ? null : sourceShowCount.sourceCountMap.get(platform);
        return count == null ? 0 : count;
    }

    /**
     * 记录一次展示；recordKey 为 true 时同时记录该广告源 key 的次数
     */
    public synchronized void recordShow(AdLoader loader, boolean recordKey) {
        ensureLoaded();
        int positionType = loader.getPositionType();
        // merge stores 1 for a new type and n+1 for an existing count n; typeTotalMap is not among
        // the maps ensureLoaded clears.
        typeShowCount.typeTodayMap.merge(positionType, 1, Integer::sum);
        typeShowCount.typeTotalMap.merge(positionType, 1, Integer::sum);
        String platform = loader.getPositionConfigItem().getAdPlatform();
        if (platform != null) {
            sourceShowCount.sourceCountMap.merge(platform, 1, Integer::sum);
        }
        if (loader.sceneAdId != null) {
            positionShowCount.positionShowCountMap.merge(loader.sceneAdId, 1, Integer::sum);
        }
        AdSourceConfigLoader.saveTypeShowCountAsync(typeShowCount);
        AdSourceConfigLoader.saveSourceShowCountAsync(sourceShowCount);
        AdSourceConfigLoader.savePositionShowCountAsync(positionShowCount);
        // The per-key count is read through getShowCount, which re-enters this monitor, and is
        // saved only when recordKey is true and the key is non-null.
        String key = loader.getPositionConfigItem().getRecordShowCountKey();
        if (recordKey && key != null) {
            showCountMap.put(key, String.valueOf(getShowCount(key) + 1));
            AdSourceConfigLoader.saveShowCountMap(showCountMap);
        }
    }
}
