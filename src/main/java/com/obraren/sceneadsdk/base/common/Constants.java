/*
 * Holds SDK constants; the storage paths sit under a sceneadsdk folder on external storage.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import java.io.File;

/**
 * SDK 常量
 */
public class Constants {

    /**
     * 存储路径
     */
    public static class Path {

        /**
         * Computed once, when Path is first loaded.
         */
        private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "sceneadsdk";

        public static final String IMAGE_CACHE_PATH = ROOT_PATH + File.separator + "image_cache";
    }
}
