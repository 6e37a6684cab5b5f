/*
 * Process-wide map from package name to the time it was last recorded, in ms; recording a name
 * again overwrites its time.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录由广告发起下载的应用包名及记录时间
 */
public class DownloadRecorder {

    private static final DownloadRecorder instance = new DownloadRecorder();

    private final Map<String, Long> records = new ConcurrentHashMap<>();

    public static DownloadRecorder getInstance() {
        return instance;
    }

    public void record(String packageName) {
        // Null names are skipped because ConcurrentHashMap rejects null keys.
        if (packageName != null) {
            records.put(packageName, System.currentTimeMillis());
        }
    }
}
