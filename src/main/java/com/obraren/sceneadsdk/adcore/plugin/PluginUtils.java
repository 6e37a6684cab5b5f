/*
 * Manages plugin files on disk. It copies plugins bundled in assets into an app-specific folder
 * and downloads listed plugins into a second folder. Each download is checked against the expected
 * digest. Both copying and downloading write to a file carrying DOWNLOADING_SUFFIX and rename it
 * only when writing ends, so a final name normally marks a finished file. Folder choice prefers
 * external app storage and falls back to internal storage when the external path is missing or
 * unreadable. Copying runs on a background thread and only in the main process, while
 * downloadPluginFile reports through PluginDownloadCallback.
 */
package com.obraren.sceneadsdk.adcore.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import strings.decoding.util.StringDecoder;

import com.obraren.sceneadsdk.PluginDownloadListener;
import com.obraren.sceneadsdk.PluginDownloadTask;
import com.obraren.sceneadsdk.PluginDownloader;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件模块化：插件的工具类
 */
public class PluginUtils {
    /**
     * Only static helpers; no instances.
     */
    private PluginUtils() {}

    /**
     * Names the assets subfolder that holds bundled plugins, and also the download subfolder
     * inside the app storage folder.
     */
    private static final String PLUGIN_FILE = StringDecoder.decode("");
    /**
     * Subfolder inside the app storage folder that receives plugins copied from assets.
     */
    private static final String PLUGIN_ASSERT = StringDecoder.decode("");
    /**
     * Appended to files still being written; renameAfterDownloadDone strips it.
     */
    private static final String DOWNLOADING_SUFFIX = StringDecoder.decode("");

    /**
     * Appended to, or swapped into, download file names in downloadPluginFile.
     */
    public static final String APK_SUFFIX = StringDecoder.decode("");

    /**
     * 将assets目录下的插件复制到SD卡目录.
     */
    public static void assetsFileToSD(final Context ctx) {
        assetsFileToSD(ctx, null);
    }

    /**
     * 插件模块化：将assets目录下的插件复制到SD卡目录，完成后在主线程回调finishCallback.
     */
    public static void assetsFileToSD(final Context ctx, final Runnable finishCallback) {
        // All disk work runs off the calling thread; the caller returns before any file is copied.
        BackgroundExecutor.execute(() -> {
            // This return happens before the try, so finishCallback is never posted in non-main
            // processes.
            if (!isMainProcess(ctx)) {
                return;
            }
            InputStream in = null;
            FileOutputStream out = null;
            File tempFile = null;
            AssetManager assetManager = ctx.getAssets();
            try {
                String[] files = assetManager.list(PLUGIN_FILE);
                // Runs before the null check, so a null or empty asset list clears the whole
                // target folder.
                deleteOldAssertPlugins(ctx, files);
                if (files == null) {
                    return;
                }
                String assetsPluginPath = getAssertPluginPath(ctx);
                for (String file : files) {
                    File outFile = new File(assetsPluginPath + File.separator + file);
                    // An already present file is taken as a finished earlier copy and is not
                    // compared with the asset.
                    if (!outFile.exists()) {
                        tempFile = new File(outFile.getPath() + DOWNLOADING_SUFFIX);
                        // The copy goes to the temp name first; only renameAfterDownloadDone gives
                        // it the final name that this check and deleteOldAssertPlugins look for.
                        tempFile.createNewFile();
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + outFile.getAbsolutePath());
                        in = assetManager.open(PLUGIN_FILE + File.separator + file);
                        out = new FileOutputStream(tempFile);

                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                        // Both streams are closed before the rename so the file is complete. The
                        // second close in finally has no effect on an already closed stream.
                        closeSafely(out);
                        closeSafely(in);
                        renameAfterDownloadDone(tempFile.getPath());
                    } else {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + outFile.getAbsolutePath() + StringDecoder.decode(""));
                    }
                }
            } catch (IOException e) {
                // One IOException stops the whole loop, so later assets wait for the next call.
                // The temp file of the copy in progress is removed so no partial file stays
                // behind.
                e.printStackTrace();
                if (tempFile != null) {
                    tempFile.delete();
                }
            } finally {
                closeSafely(out);
                closeSafely(in);
                // Posted on the main thread whether the copy succeeded or failed.
                if (finishCallback != null) {
                    ThreadUtils.postToMain(finishCallback);
                }
            }
        });
    }

    /**
     * Close errors are printed and swallowed so cleanup never throws.
     */
    private static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Removes files in the asset plugin folder that no longer match a bundled asset. Example: the
     * folder holds a.apk and b.apk and the assets list only a.apk, so b.apk is deleted. Leftover
     * temp files never match an asset name and are removed too.
     */
    private static void deleteOldAssertPlugins(Context context, String[] currentFiles) {
        String assertPluginPath = getAssertPluginPath(context);
        File assertDir = new File(assertPluginPath);
        // A missing, non-folder or read-only target is left untouched.
        if (assertDir.exists() && assertDir.isDirectory() && assertDir.canWrite()) {
            String[] fileNames = assertDir.list();
            if (fileNames.length > 0) {
                File[] deleteFiles = assertDir.listFiles();

                // With no bundled assets, every file in the folder is deleted.
                if (currentFiles == null || currentFiles.length == 0) {
                    for (File deleteFile : deleteFiles) {
                        deleteFile.delete();
                    }
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));

                    return;
                }
                List<File> filesNeedDeleted = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                for (File file : deleteFiles) {
                    boolean isNeedDelete = true;
                    for (String currentFile : currentFiles) {
                        // A file is kept if its name equals the decoded reserved name or any
                        // current asset name.
                        if (StringDecoder.decode("").equals(file.getName()) || file.getName().equals(currentFile)) {
                            isNeedDelete = false;
                            break;
                        }
                    }
                    if (isNeedDelete) {
                        filesNeedDeleted.add(file);
                    }
                }

                for (File file : filesNeedDeleted) {
                    sb.append(file.getName()).append(StringDecoder.decode(""));
                    file.delete();
                }

                if (filesNeedDeleted.size() > 0) {
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + sb.toString());
                } else {
                    LogUtils.logi(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                }
            }
        }
    }

    /**
     * 下载插件，会先检查已存在文件的md5是否匹配，匹配则直接回调（newDownload为false）。
     */
    public static void downloadPluginFile(Context context, PluginListBean bean,
                                          PluginDownloadCallback callback) {
        String url = bean.getUrl();
        String md5 = bean.getMd5();
        String id = bean.getId();
        // Takes the text after the last '/'. For example, ".../p/abc" gives "abc", and a URL
        // ending in '/' gives an empty name and an immediate failure.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(fileName)) {
            if (callback != null) {
                callback.onFailure(StringDecoder.decode(""));
            }
            return;
        }
        // A name without the decoded marker gets APK_SUFFIX appended. A name ending with the other
        // decoded ending has it replaced by APK_SUFFIX.
        if (fileName.indexOf(StringDecoder.decode("")) == -1) {
            fileName = fileName + APK_SUFFIX;
        } else if (fileName.endsWith(StringDecoder.decode(""))) {
            fileName = fileName.replace(StringDecoder.decode(""), APK_SUFFIX);
        }

        String destPath = getPluginFilePath(context) + File.separator + fileName;
        File destFile = new File(destPath);
        // A file already at the destination is reused only if its digest matches, compared
        // case-insensitively. Otherwise it is deleted and downloaded again.
        if (destFile.exists()) {
            LogUtils.logw(StringDecoder.decode(""),
                    StringDecoder.decode("") + destFile.getName());
            // fileMD5 returns an empty string on a read error, which never equals a real digest
            // and leads to deletion.
            String fileMd5 = fileMD5(destFile);
            if (md5.toLowerCase().equals(fileMd5.toLowerCase())) {
                if (callback != null) {
                    LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + destFile.getName());
                    // False tells the caller that nothing was fetched.
                    callback.onDownloaded(id, destPath, false);
                }
                return;
            } else {
                LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + destFile.getName());
                destFile.delete();
            }
        }

        final String destPathTemp = destPath + DOWNLOADING_SUFFIX;
        File destFileTemp = new File(destPathTemp);
        // A stale temp file from an interrupted download is removed so the new one starts from
        // empty.
        if (destFileTemp.exists() && destFileTemp.canWrite()) {
            destFileTemp.delete();
        }
        PluginDownloadTask download = PluginDownloader.createTask(context, bean, destPathTemp);
        download.setListener(new PluginDownloadListener() {

            @Override
            public void onSuccess(String pluginId, String savePath) {
                // The suffix is stripped before verification, so a digest mismatch deletes the
                // file under its final name.
                savePath = renameAfterDownloadDone(savePath);
                File savedFile = new File(savePath);
                if (!md5.toLowerCase().equals(fileMD5(savedFile).toLowerCase())) {
                    savedFile.delete();
                    if (callback != null) {
                        callback.onFailure("plugin file md5 mismatch: " + savedFile.getName());
                    }
                    return;
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + savePath);
                if (callback != null) {
                    // True marks a fresh download.
                    callback.onDownloaded(pluginId, savePath, true);
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + bean.getUrl());
        download.start();
    }

    /**
     * @return 去掉下载中后缀并重命名后的文件绝对路径
     */
    private static String renameAfterDownloadDone(String filePathTmp) {
        // Returns the suffix-free absolute path when the temp file exists and is writable;
        // otherwise it returns the input path made absolute. The result of renameTo is not
        // checked.
        File tempFile = new File(filePathTmp);
        if (tempFile.exists() && tempFile.canWrite()) {
            File renameFile = new File(filePathTmp.replace(DOWNLOADING_SUFFIX, ""));
            tempFile.renameTo(renameFile);
            return renameFile.getAbsolutePath();
        }
        return tempFile.getAbsolutePath();
    }

    public interface PluginDownloadCallback {
        /**
         * newDownload is false when an existing file passed the digest check and true after a
         * fresh download.
         */
        void onDownloaded(String pluginId, String savePath, boolean newDownload);

        void onFailure(String message);
    }

    /**
     * 返回值中，第一个作为首选，第0个不可用时再使用第1个。
     */
    public static String[] getAppPaths(Context ctx) {
        // Index 0 is external app storage and index 1 is internal storage.
        String[] filePaths = new String[2];

        File externalFilesDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir ==
                null) {
            // getExternalFilesDir returns null when shared storage is unavailable; the empty
            // string tells callers to use index 1.
            filePaths[0] = "";
        } else {
            filePaths[0] = externalFilesDir.getAbsolutePath();
        }

        filePaths[1] = ctx.getFilesDir().getAbsolutePath();

        return filePaths;
    }

    /**
     * 获取assets插件的存放路径，文件夹路径会自动创建
     */
    public static String getAssertPluginPath(Context context) {
        String[] filePaths = getAppPaths(context);

        // External storage is used unless index 0 is empty.
        String assetPath = TextUtils.isEmpty(filePaths[0]) ? filePaths[1] : filePaths[0];
        String assetsPluginPath = assetPath + File.separator + PLUGIN_ASSERT;
        File filePath = new File(assetsPluginPath);
        if (!filePath.exists()) {
            // mkdir creates only this last level; getExternalFilesDir and getFilesDir create their
            // own folders.
            filePath.mkdir();
        }
        // If mkdir failed the folder does not exist, canRead is false, and the path switches to
        // internal storage.
        if (!filePath.canRead()) {
            assetsPluginPath = filePaths[1] + File.separator + PLUGIN_ASSERT;
            File fallbackFilePath = new File(assetsPluginPath);
            if (!fallbackFilePath.exists()) {
                fallbackFilePath.mkdir();
            }
        }
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + assetsPluginPath);
        return assetsPluginPath;

    }

    /**
     * 获取插件下载路径文件夹路径，优先可用的外部存储路径
     */
    public static String getPluginFilePath(Context context) {
        String[] filePaths = getAppPaths(context);

        // Same external-first choice as getAssertPluginPath, with PLUGIN_FILE as the subfolder.
        String filePathStr = TextUtils.isEmpty(filePaths[0]) ? filePaths[1] : filePaths[0];
        filePathStr += File.separator + PLUGIN_FILE;
        File filePath = new File(filePathStr);
        if (!filePath.exists()) {
            filePath.mkdir();
        }
        // An unreadable or uncreated external folder falls back to internal storage.
        if (!filePath.canRead()) {
            filePathStr = filePaths[1] + File.separator + PLUGIN_FILE;
            File fallbackFilePath = new File(filePathStr);
            if (!fallbackFilePath.exists()) {
                fallbackFilePath.mkdir();
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + filePathStr);
        return filePathStr;
    }

    /**
     * 计算文件摘要
     *
     * @return 摘要的十六进制字符串，出错时返回空字符串
     */
    public static String fileMD5(File verifyFile) {
        InputStream in = null;
        String result = "";
        try {
            // Reads in 8192-byte chunks, so memory use stays fixed for any file size.
            byte[] buffer = new byte[8192];
            int len;
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            in = new FileInputStream(verifyFile);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder md5HexBuilder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255; for example, -1 becomes 255, which
                // gives "ff".
                int x = b & 0xff;
                // Integer.toHexString gives a single digit below 0x10 (0x0a gives "a"), so a
                // prefix is appended first for those values.
                if (x < 0x10) {
                    md5HexBuilder.append(StringDecoder.decode(""));
                }
                md5HexBuilder.append(Integer.toHexString(x));
            }
            result = md5HexBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSafely(in);
        }
        return result;
    }

    static boolean isMainProcess(Context ctx) {
        // The process name comes from DeviceUtils; TextUtils.equals returns false rather than
        // throwing when it is null.
        String processName = DeviceUtils.getProcessName(ctx);
        // On Android the default process of an app is named after its package, so other processes
        // of the same app return false.
        return TextUtils.equals(processName, ctx.getPackageName());
    }
}
