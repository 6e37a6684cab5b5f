/*
 * Wraps FileDownloader for app downloads keyed by URL, each saved at the library's default path
 * for that URL. One shared listener passes download events on to every registered
 * DownloadCallback. startDownload attaches that listener, while preDownload reports only through
 * finish listeners. Static helpers derive the task id, status, byte counts and progress from the
 * URL, and they set FileDownloader up with AdJumpHelper's context if it is not set up yet.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用下载任务管理（FileDownloader）：任务以下载地址区分，保存在 FileDownloader 的默认路径
 */
public class DownloadTaskManager {

    /**
     * 预下载任务失败时，失败原因保存在任务的这个 tag 下
     */
    public static final int TAG_KEY_ERROR = 999;

    /**
     * Double-checked singleton; volatile makes the fully built instance visible to other threads.
     */
    private static volatile DownloadTaskManager instance;

    /**
     * Copy-on-write, so a callback can be added while an event is being delivered without breaking
     * the loop.
     */
    private final List<DownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    private final FileDownloadListener listener = new FileDownloadListener() {
        // Pending and warn events are not passed on to callbacks.
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void started(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadStart(task.getUrl());
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Uses the large-file byte counts rather than the int arguments, which cannot hold
            // sizes over 2 GB. Example: 30,000,000 of 120,000,000 bytes gives 25; a total of 0 or
            // less gives 0 instead of dividing by zero.
            long total = task.getLargeFileTotalBytes();
            int progress = total > 0 ? (int) (task.getLargeFileSoFarBytes() * 100 / total) : 0;
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadProgress(task.getUrl(), progress, total);
            }
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadComplete(task.getUrl());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadPause(task.getUrl());
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            for (DownloadCallback callback : callbacks) {
                callback.onDownloadFail(task.getUrl());
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    private DownloadTaskManager(Context context) {
        // The application context keeps the singleton from holding an Activity.
        FileDownloader.setup(context.getApplicationContext());
    }

    /**
     * The context is used only on the first call; later calls return the existing instance.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager(context);
                }
            }
        }
        return instance;
    }

    public void addCallback(DownloadCallback callback) {
        // Adding the same callback twice has no effect, so it is not notified twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 开始（或从断点继续）下载
     */
    public void startDownload(String url, String appName, boolean forceReDownload) {
        // The same URL gives the same path and task id, so calling again resumes a partial
        // download unless forceReDownload is true; the app name is stored as the task tag.
        FileDownloader.getImpl().create(url)
                .setPath(getFilePath(url))
                .setForceReDownload(forceReDownload)
                .setTag(appName)
                .setListener(listener)
                .start();
    }

    /**
     * 静默预下载，结束（完成或失败）时回调 finishListener；失败原因在 tag {@link #TAG_KEY_ERROR} 下。
     * 不挂下载监听：finishListener 在失败时（下载线程上）撤下监听，排队未送达的消息便会在主线程抛异常
     */
    public void preDownload(String url, String packageName, BaseDownloadTask.FinishListener finishListener) {
        FileDownloader.getImpl().create(url)
                .setPath(getFilePath(url))
                .setTag(packageName)
                .addFinishListener(task -> {
                    // Only the error status stores a cause; after a completed download the keyed
                    // tag stays unset.
                    if (task.getStatus() == FileDownloadStatus.error) {
                        task.setTag(TAG_KEY_ERROR, task.getErrorCause());
                    }
                })
                .addFinishListener(finishListener)
                .start();
    }

    public void pause(String url) {
        // Pauses by the id computed from the URL and its default path, which matches tasks started
        // by this class.
        FileDownloader.getImpl().pause(getTaskId(url));
    }

    public static String getFilePath(String url) {
        // The static helpers can run before getInstance, so FileDownloader is set up here on
        // demand before the path is computed.
        if (FileDownloadHelper.getAppContext() == null) {
            FileDownloader.setup(AdJumpHelper.getContext());
        }
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    public static int getTaskId(String url) {
        // The id depends on both URL and path, so it matches only tasks created with getFilePath's
        // path.
        return FileDownloadUtils.generateId(url, getFilePath(url));
    }

    /**
     * @return FileDownloadStatus 中的状态，-2 为暂停
     */
    public static int getStatus(String url) {
        return FileDownloader.getImpl().getStatus(url, getFilePath(url));
    }

    public static long getTotalBytes(String url) {
        return FileDownloader.getImpl().getTotal(getTaskId(url));
    }

    public static long getSoFarBytes(String url) {
        return FileDownloader.getImpl().getSoFar(getTaskId(url));
    }

    public static int getProgress(String url) {
        long total = getTotalBytes(url);
        // Example: 5,000 of 20,000 bytes gives 25; a total of 0 or less gives 0.
        return total > 0 ? (int) (getSoFarBytes(url) * 100 / total) : 0;
    }

    /**
     * 下载完成的文件只在完成后才出现在保存路径上（下载中写在临时文件里）
     */
    public static boolean isDownloaded(String url) {
        // Any regular file at the default path counts as downloaded, whatever status the library
        // has recorded.
        return new File(getFilePath(url)).isFile();
    }

    public static boolean isDownloading(String url) {
        // isIng is true only for positive statuses, so completed, paused, error and invalid all
        // give false.
        return FileDownloadStatus.isIng(getStatus(url));
    }

    public static boolean isDownloadInProgress(String url) {
        // Same result as isDownloading.
        return isDownloading(url);
    }

    public static boolean isDownloadConfirmed(String url) {
        // Same result as isDownloaded: the file exists at its default path.
        return isDownloaded(url);
    }
}
