/*
 * Helpers that make a string usable as a file name and that delete the plain files directly inside
 * one directory.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把文件名中文件系统不允许的字符换成 _
     */
    public static String convertFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Each backslash, slash, colon, asterisk, question mark, quote, angle bracket, pipe or
        // whitespace character becomes _, so "a b:c" gives "a_b_c".
        return fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /**
     * 清空缓存目录下的文件（保留目录）
     */
    public static void cleanCacheDir(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null when the path is missing or is not a directory, so that case does
        // nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
