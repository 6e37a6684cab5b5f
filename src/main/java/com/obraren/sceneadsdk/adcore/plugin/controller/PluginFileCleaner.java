package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.os.Build;

import codec.text.strings.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class PluginFileCleaner {
    private volatile static PluginFileCleaner instance;
    private static final String storageKey = StringDecoder.decode("");

    // 保存的集合
    private Set<String> fileNames;
    private List<String> fileList;

    public static PluginFileCleaner getInstance() {
        if (instance == null) {
            synchronized (PluginFileCleaner.class) {
                if (instance == null) {
                    instance = new PluginFileCleaner();
                }
            }
        }
        return instance;
    }

    private PluginFileCleaner() {
        // 线程安全的集合
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileNames = ConcurrentHashMap.newKeySet();
        } else {
            fileNames = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

        }
        fileList = new Vector<>();
    }

    public void removeCachedFile(final File file) {
        String name = file.getName();
        if (name.endsWith(StringDecoder.decode(""))
                || name.endsWith(StringDecoder.decode(""))) {
            PluginStorage.getInstance(AdJumpHelper.getContext()).recordFile(file);
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + file.getName() + StringDecoder.decode(""));
        }
    }
}
