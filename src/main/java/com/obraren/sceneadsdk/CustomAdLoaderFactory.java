/*
 * Holds one process-wide Creator that the host can set to build its own ad loaders. createLoader
 * delegates to the current Creator and returns null when none is set, so callers must fall back to
 * their own loader on null.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 接入方自定义加载器的入口：设置了 Creator 时先由它创建加载器，返回 null 则走组件
 */
public final class CustomAdLoaderFactory {

    public interface Creator {
        AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position);
    }

    /**
     * Volatile, so a creator set on one thread is seen by loaders created on another.
     */
    private static volatile Creator creator;

    private CustomAdLoaderFactory() {
    }

    public static void setCreator(Creator customCreator) {
        creator = customCreator;
    }

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, AdWorkerParams params, String position) {
        // Read once into a local, so a concurrent setCreator(null) cannot clear it between the
        // null check and the call.
        Creator current = creator;
        return current != null ? current.createLoader(context, source, item, listener, params, position) : null;
    }
}
