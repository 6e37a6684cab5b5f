/*
 * Returns a named MMKV instance, first initializing MMKV with the SDK's Application when it has no
 * root directory yet.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 工具：首次使用时以 SDK 的 Application 初始化
 */
public class MMKVUtils {

    public static MMKV mmkvWithID(String id) {
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(AdJumpHelper.getApplication());
        }
        return MMKV.mmkvWithID(id);
    }
}
