/*
 * Eager singleton that keeps a thread-safe map from package name to a downloaded package waiting
 * to be installed. scan adds an entry only when the package name and path are present and the path
 * is an existing regular file. Scanning the same package again replaces the earlier entry.
 */
package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装提醒：记录已下载完成、等待安装的安装包（按包名），供提醒用户安装
 */
public class InstallReminderManager {

    private static final InstallReminderManager instance = new InstallReminderManager();

    private final Map<String, InstallAppData> pendingApps = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return instance;
    }

    /**
     * 加入扫描：安装包文件存在时记录下来，等待提醒安装
     */
    public void scan(InstallAppData data) {
        if (data == null || data.getPackageName() == null || data.getFilePath() == null) {
            return;
        }
        // isFile rejects missing paths and directories, so only real files are kept.
        if (new File(data.getFilePath()).isFile()) {
            pendingApps.put(data.getPackageName(), data);
        }
    }

    /**
     * Returns null when nothing was recorded for that package.
     */
    public InstallAppData getPendingApp(String packageName) {
        return pendingApps.get(packageName);
    }
}
