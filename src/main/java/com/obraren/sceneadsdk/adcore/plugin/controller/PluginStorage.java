package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import codec.text.strings.StringDecoder;

import com.obraren.sceneadsdk.base.utils.storage.PreferenceStore;

import java.io.File;

public class PluginStorage {

    private volatile static PluginStorage instance;

    private static final String keyName = StringDecoder.decode("");

    private static final String fileListKey = StringDecoder.decode(""); // 记录文件列表的key

    public static final String separator = StringDecoder.decode(""); // 分隔符
    private PreferenceStore store;

    // 保存的key 都带上这个前缀
    private String keyPrefix = StringDecoder.decode("");

    public static PluginStorage getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginStorage.class) {
                if (instance == null) {
                    instance = new PluginStorage(context);
                }
            }
        }
        return instance;
    }

    private PluginStorage(Context context) {
        store = new PreferenceStore(context, StringDecoder.decode(""));
    }

    private String buildKey(final String key) {
        return keyPrefix + key;
    }

    public void recordFile(File file) {
        String fileList = store.getString(fileListKey);
        fileList += file.getAbsolutePath() + separator;
        store.putString(fileListKey, fileList);
    }

    public void putValue(String fileName, String url) {
        store.putString(buildKey(fileName), url);
    }

}
