// Stand-in for com.cyz.virtualapk.hostlib.PluginAPI, the host side of the private VirtualAPK-based plugin
// framework (not served by any registry). It records the host context it is attached to and the plugin files
// it is told to load: the files in the SDK's plugin folders (downloaded and copied from assets).
package com.cyz.virtualapk.hostlib;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PluginAPI {

    private static Context hostContext;

    private static final List<File> loadedPlugins = new ArrayList<>();

    public static void attachBaseContext(Context context) {
        hostContext = context;
    }

    /**
     * The host's version: the version code of the app the framework is attached to (0 before it is attached).
     */
    public static int getHostVersion() {
        if (hostContext == null) {
            return 0;
        }
        try {
            PackageInfo info = hostContext.getPackageManager().getPackageInfo(hostContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads (records) every plugin file found in the plugin folders.
     */
    public static synchronized void initPlugins(Context context) {
        if (hostContext == null) {
            hostContext = context;
        }
        Set<String> dirs = new LinkedHashSet<>();
        dirs.add(PluginUtils.getPluginFilePath(context));
        dirs.add(PluginUtils.getAssertPluginPath(context));
        loadedPlugins.clear();
        for (String dir : dirs) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile()) {
                    loadedPlugins.add(file);
                }
            }
        }
    }

    public static Context getHostContext() {
        return hostContext;
    }

    public static synchronized List<File> getLoadedPlugins() {
        return new ArrayList<>(loadedPlugins);
    }
}
