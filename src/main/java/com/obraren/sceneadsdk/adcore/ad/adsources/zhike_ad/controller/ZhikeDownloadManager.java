/*
 * Manages ad app downloads. A caller records an ad plan and starts a download; the first download
 * registers one callback with the download task manager and one broadcast receiver. Each download
 * then launches an installed app, starts a new download, or installs a file that is already
 * downloaded. Download events come back through the callback, which looks up the bean for the URL,
 * redraws or cancels the progress notification, calls the statistics hooks, and on completion
 * hands the file to the install reminder scan. The notification button sends a broadcast that the
 * receiver turns into a pause or a resume, while a separate path pre-downloads a chosen list one
 * entry at a time.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import util.text.codec.StringDecoder;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.obraren.sceneadsdk.DownloadCallback;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadRecorder;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.ZhikeDownloadBean;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadTaskManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.adcore.utils.common.FileSizeFormatter;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 说明：下载管理
 */
public class ZhikeDownloadManager {

    /**
     * Kept volatile so the double-checked locking in getInstance sees a fully built manager.
     */
    private volatile static ZhikeDownloadManager instance;
    private final Context context;

    /**
     * Shared by createActionIntent and downloadReceiver: the pending intent must carry the same
     * action and URL extra key that the receiver's filter and lookup use, or button taps are lost.
     */
    private static final String downloadAction = StringDecoder.decode("");
    private static final String extraKeyUrl = StringDecoder.decode("");
    /**
     * URLs whose downloads show a notification. It is filled only in addDownloadTask when notify
     * is true, and updateNotification reads it under the downloadBeans lock.
     */
    private Set<String> notifyKeys = new HashSet<>();
    /**
     * One bean per download URL, added once per URL. The callbacks ignore URLs that are not in
     * this map. addDownloadTask, updateNotification and onDownloadProgress all lock on this map.
     */
    private final Map<String, ZhikeDownloadBean> downloadBeans = new HashMap<>();
    /**
     * Set once registerListeners has added the callback and the receiver, so later downloads do
     * not register them again.
     */
    private volatile boolean registered;
    /**
     * A single callback is added to the download task manager for every URL, and each event is
     * matched back to its bean by URL.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onDownloadStart(String url) {
            // Start and fail both redraw the notification; the status that updateNotification
            // reads decides which labels it shows.
            updateNotification(url);
            ZhikeDownloadBean bean = downloadBeans.get(url);
            if (bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onDownloadPause(String url) {
            // Removes the notification posted under this URL's task id.
            cancelNotification(url);
            ZhikeDownloadBean bean = downloadBeans.get(url);
            if (bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onDownloadComplete(String url) {
            cancelNotification(url);

            ZhikeDownloadBean bean = downloadBeans.get(url);
            if (bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());

                //添加到安装提醒的扫描文件中
                InstallAppData installAppData = new InstallAppData();
                // The finished file goes to the install reminder scan whether or not the file is
                // found on disk below.
                installAppData.setAdSource(StringDecoder.decode(""));
                installAppData.setPackageName(bean.getPackageName());
                installAppData.setFilePath(DownloadTaskManager.getFilePath(bean.getDownloadUrl()));
                InstallReminderManager.getInstance().scan(installAppData);
                File file = new File(DownloadTaskManager.getFilePath(bean.getDownloadUrl()));
                // Install statistics are reported only when the download path is an existing
                // regular file.
                if (context != null && file.exists() && file.isFile()) {
                    installStatistics(StringDecoder.decode(""), bean.getPackageName());
                }
            }
        }

        @Override
        public void onDownloadFail(String url) {
            updateNotification(url);
            ZhikeDownloadBean bean = downloadBeans.get(url);
            if (bean != null) {
                downloadStatistics(StringDecoder.decode(""), bean.getPackageName());
            }
        }

        @Override
        public void onDownloadProgress(String url, int progress, long totalBytes) {
            // Progress events come often, so the notification is redrawn at most about once per
            // second for each URL.
            synchronized (downloadBeans) {
                ZhikeDownloadBean bean = downloadBeans.get(url);
                long checkProgressTime = 1000;
                // Example: if the last update was at 5000 ms, an event at 5800 is skipped (800 is
                // not over 1000), while one at 6001 redraws the notification and stores 6001.
                if (bean != null && System.currentTimeMillis() - bean.getLastUpdateTime() > checkProgressTime) {
                    updateNotification(url);
                    bean.setLastUpdateTime(System.currentTimeMillis());
                }
            }
        }
    };

    private long startTime = System.currentTimeMillis();

    private ZhikeDownloadManager(Context context) {

        // Keeps the application context, so the singleton never holds the context the caller
        // passed in, such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static ZhikeDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ZhikeDownloadManager.class) {
                if (instance == null) {
                    instance = new ZhikeDownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Handles taps on the notification button: a paused download is resumed through download, and
     * any other status is paused and its notification redrawn.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String intentAction = intent.getAction();
            // Only the action set in createActionIntent is handled, and the URL extra picks the
            // task.
            if (intentAction.equals(StringDecoder.decode(""))) {
                String url = intent.getStringExtra(StringDecoder.decode(""));
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                int downloadStatus = DownloadTaskManager.getStatus(url);
                // The resume goes through download(url, null, null); if a bean already exists for
                // this URL it keeps its name and package, since addDownloadTask skips existing
                // keys.
                if (downloadStatus == FileDownloadStatus.paused) {
                    /**
                     * 暂停状态时点击，继续下载
                     */
                    download(url, null, null);
                } else {
                    //在初始状态或者下载状态的时候
                    DownloadTaskManager.getInstance(context).pause(url);
                    updateNotification(url);
                }
            }
        }
    };

    /**
     * Runs on every download call but registers only the first time. The receiver is not exported,
     * and its filter also requires this app's package name as a category, which matches the intent
     * built in createActionIntent.
     */
    private void registerListeners() {
        if (registered) {
            return;
        }
        DownloadTaskManager.getInstance(context).addCallback(downloadCallback);
        //注册接收广播
        IntentFilter downloadActionIntentFilter = new IntentFilter();
        downloadActionIntentFilter.addAction(downloadAction);
        downloadActionIntentFilter.addCategory(context.getPackageName());
        ContextCompat.registerReceiver(context, downloadReceiver, downloadActionIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    private void cancelNotification(String url) {
        // Failures are printed and dropped, so the callback that called this carries on.
        try {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            // The notification id is the task id, the same id that updateNotification posts with.
            int id = DownloadTaskManager.getTaskId(url);
            notificationManager.cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the URL's bean only the first time the URL is seen. A repeat call keeps the original
     * name, package and notify choice, and the recorder is called only on that first add.
     */
    private void addDownloadTask(String url, String appName, String packageName, boolean notify) {
        synchronized (downloadBeans) {
            boolean isDownloadExist = downloadBeans.containsKey(url);
            if (isDownloadExist) {
                return;
            }
            downloadBeans.put(url, new ZhikeDownloadBean(url, appName, packageName));
            if (notify) {
                notifyKeys.add(url);
            }
        }
        DownloadRecorder.getInstance().record(packageName);
    }

    /**
     * Builds the broadcast for the notification button, with action, category and package matching
     * the receiver's filter. The request code is the task id shifted right by two, so id 40 gives
     * 10, and FLAG_UPDATE_CURRENT replaces the URL extra of a matching pending intent.
     */
    private PendingIntent createActionIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra(extraKeyUrl, url);
        intent.setAction(downloadAction);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        int taskId = DownloadTaskManager.getTaskId(url);
        taskId = taskId >> 2;
        return PendingIntent.getBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Redraws the custom notification only for a URL that asked for one and has a bean; any other
     * URL returns at once.
     */
    private void updateNotification(String url) {
        synchronized (downloadBeans) {
            if (!notifyKeys.contains(url)) {
                return;
            }

            ZhikeDownloadBean downloadBean = downloadBeans.get(url);
            if (downloadBean == null) {
                return;
            }

            try {
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context, StringDecoder.decode(""));
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.sceneadsdk_zhike_download_notification_layout);
                builder.setAutoCancel(false).setCustomContentView(remoteViews);
                // Uses the manager's creation time, so the time shown does not change on each
                // redraw.
                builder.setWhen(this.startTime);
                builder.setOngoing(false);
                builder.setAutoCancel(true);
                builder.setChannelId(StringDecoder.decode(""));
                //表示消息的图标
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
                remoteViews.setTextViewText(R.id.download_name, downloadBean.getAppName());
                // Downloaded and total bytes are both read fresh from the task manager for this
                // URL on every redraw.
                long totalSize = DownloadTaskManager.getTotalBytes(url);
                long currentSize = DownloadTaskManager.getSoFarBytes(url);
                remoteViews.setTextViewText(R.id.download_size_info,
                        String.format(StringDecoder.decode(""),
                                FileSizeFormatter.format(currentSize, 1),
                                FileSizeFormatter.format(totalSize, 1)));
                int progress = DownloadTaskManager.getProgress(url);
                // The progress bar's maximum is 100, so getProgress is shown as a percentage.
                remoteViews.setProgressBar(R.id.download_notification_progressbar, 100, progress, false);
                int downloadStatus = DownloadTaskManager.getStatus(url);
                String state = StringDecoder.decode("");
                String action = StringDecoder.decode("");
                // The default labels are used for every status except paused, which swaps in the
                // labels for the resume button.
                if (downloadStatus == FileDownloadStatus.paused) {
                    //在暂停状态为继续按钮
                    action = StringDecoder.decode("");
                    state = StringDecoder.decode("");
                }
                remoteViews.setTextViewText(R.id.download_state, state);
                remoteViews.setTextViewText(R.id.pause_btn, action);
                remoteViews.setOnClickPendingIntent(R.id.pause_btn, createActionIntent(url));
                Notification notification = builder.build();


                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(StringDecoder.decode(""));

                // Channels exist only from Android O. Creating a channel that already exists does
                // not add a second one, so every redraw can call this.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(false);
                    notificationManager.createNotificationChannel(notificationChannel);

                }

                // Posting again with the same task id replaces the earlier notification instead of
                // adding another.
                int id = DownloadTaskManager.getTaskId(url);
                notificationManager.notify(id, notification);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载广告
     */
    public void download(String url, String packageName, String appName) {
        // The parameters are in a different order from the four-argument overload, and this form
        // never shows a notification.
        download(url, appName, packageName, false);
    }

    /**
     * 当应用安装完成,检查是否为记录过的广告应用
     *
     * @param packageName
     * @return
     */
    public boolean handleAppInstall(String packageName) {
        // Returns true only for packages recorded by recordDownloadInfo, either directly or
        // through download(AdPlanDto).
        AdPlanDto planDto = planMap.get(packageName);
        if (planDto != null) {
            installStatistics(StringDecoder.decode(""), packageName);
            return true;
        }

        return false;
    }

    /**
     * 申请预下载
     */
    public void preDownload(List<PreDownloadDto> preDownloadDtos, int requestNum) {
        String logTag = null;
        //选择优先推荐数量的预下载条目
        List<PreDownloadDto> selectedList = new ArrayList<>();

        StringBuilder sbAll = new StringBuilder();
        StringBuilder sbValid = new StringBuilder();
        // Picks up to requestNum entries, skipping any whose URL is already tracked, whose package
        // is installed or whose file is already downloaded. Example: with requestNum 2 and entries
        // A (installed), B, C, D, the result is B and C, and D is skipped because the list is
        // full. The loop still visits every entry so that sbAll logs them all.
        for (PreDownloadDto dto : preDownloadDtos) {
            sbAll.append(StringDecoder.decode(""));
            sbAll.append(dto.getMPackageName());
            sbAll.append(StringDecoder.decode(""));
            if (selectedList.size() >= requestNum
                    || downloadBeans.containsKey(dto.getMUrl())
                    || DeviceUtils.isAppInstalled(context, dto.getMPackageName())
                    || DownloadTaskManager.isDownloaded(dto.getMUrl())) {
                LogUtils.logw(logTag, StringDecoder.decode("") + dto.getMPackageName());
                continue;
            }
            selectedList.add(dto);
            sbValid.append(StringDecoder.decode(""));
            sbValid.append(dto.getMPackageName());
            sbValid.append(StringDecoder.decode(""));
            sbValid.append(dto.getMUrl());
            sbValid.append(StringDecoder.decode(""));
        }
        LogUtils.logw(logTag, StringDecoder.decode("") + requestNum + StringDecoder.decode("") + sbAll.toString());
        // Returns when nothing qualifies, including when requestNum is zero, so get(0) below
        // always has an element.
        if (selectedList.size() == 0) {
            LogUtils.logw(logTag, StringDecoder.decode(""));
            return;
        }

        LogUtils.logi(logTag, StringDecoder.decode("") + selectedList.size() + StringDecoder.decode("") + sbValid.toString());

        // 逐个预下载：每个任务结束后启动下一个
        BaseDownloadTask.FinishListener listener = new BaseDownloadTask.FinishListener() {
            // Position in selectedList of the task that has just finished; it starts at 0 for the
            // first task, which is started below.
            private int index;

            @Override
            public void over(BaseDownloadTask task) {
                // Detaches itself from the finished task before the same listener is attached to
                // the next one.
                task.removeFinishListener(this);
                task.setListener(null);
                // A tag under TAG_KEY_ERROR marks a failed task. Either way the entry at index is
                // reported and the chain goes on.
                if (task.getTag(DownloadTaskManager.TAG_KEY_ERROR) != null) {
                    LogUtils.loge(null, StringDecoder.decode("")
                            + index
                            + StringDecoder.decode("")
                            + task.getTag() + StringDecoder.decode("") + task.getPath());
                    PreDownloadDto preDownloadDto = selectedList.get(index);
                    preDownloadStatistics(StringDecoder.decode(""), preDownloadDto);
                } else {
                    LogUtils.logi(null,
                            StringDecoder.decode("")
                                    + index + StringDecoder.decode("") + task.getTag()
                                    + StringDecoder.decode("") + task.getPath());
                    PreDownloadDto preDownloadDto = selectedList.get(index);
                    preDownloadStatistics(StringDecoder.decode(""), preDownloadDto);
                }

                // Starts the next entry with this same listener, so pre-downloads run one after
                // another; after the last entry nothing more is started.
                int nextIndex = ++index;
                int length = selectedList.size();
                if (nextIndex < length) {
                    PreDownloadDto preDownloadDto = selectedList.get(nextIndex);
                    LogUtils.logi(null, StringDecoder.decode("")
                            + nextIndex + StringDecoder.decode("")
                            + preDownloadDto.getMPackageName() + StringDecoder.decode("") + preDownloadDto.getMUrl());
                    preDownloadStatistics(StringDecoder.decode(""), preDownloadDto);
                    DownloadTaskManager.getInstance(context).preDownload(preDownloadDto.getMUrl(), preDownloadDto.getMPackageName(), this);
                } else {
                    LogUtils.logi(null, StringDecoder.decode("")
                            + nextIndex
                            + StringDecoder.decode(""));
                }
            }
        };

        // Starts the chain with the first selected entry, and the listener starts the rest.
        PreDownloadDto preDownloadDto = selectedList.get(0);
        LogUtils.logi(logTag, StringDecoder.decode("") + preDownloadDto.getMPackageName() + StringDecoder.decode("") + preDownloadDto.getMUrl());
        DownloadTaskManager.getInstance(context).preDownload(preDownloadDto.getMUrl(), preDownloadDto.getMPackageName(), listener);

    }

    /**
     * Sends a pre-download event with the tag and package name. Any exception is dropped, so the
     * chain in preDownload keeps going.
     */
    public void preDownloadStatistics(String tag, PreDownloadDto preDownloadDto) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(""), tag);
            params.put(StringDecoder.decode(""), preDownloadDto.getMPackageName());
            AdStatisticController.getInstance(context).adPreDownload(String.valueOf(preDownloadDto.getId()),
                    preDownloadDto.getResourceId(),
                    preDownloadDto.getTypeId(),
                    params);
        } catch (Exception e) {
        }
    }

    /**
     * Maps a package name to its ad plan. A later record for the same package replaces the earlier
     * plan.
     */
    private Map<String, AdPlanDto> planMap = new ConcurrentHashMap<>();

    /**
     * 记录要下载的广告
     *
     * @param planDto
     */
    public void recordDownloadInfo(String packageName, AdPlanDto planDto) {
        planMap.put(packageName, planDto);
    }

    /**
     * 下载广告计划中的应用（原生/banner点击下载），并记录以便安装后统计
     */
    public void download(AdPlanDto planDto) {
        // Records the plan before downloading, so a later install of the package can be matched in
        // handleAppInstall. The plan's own notify flag decides whether a notification is shown.
        CommonAdDownloadInfo info = planDto.getCommonAdDownloadInfo();
        recordDownloadInfo(info.getPackageName(), planDto);
        download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
    }

    /**
     * 下载任务
     *
     * @param url         下载地址
     * @param appName     app名称
     * @param packageName app包名
     * @param showNotify  是否显示下载通知
     */
    public void download(String url, String appName, String packageName, boolean showNotify) {
        LogUtils.logi(null, StringDecoder.decode("") + packageName + StringDecoder.decode("") + url);
        // The bean is added before the listeners are registered and the download starts, so the
        // first callbacks already find it.
        addDownloadTask(url, appName, packageName, showNotify);
        registerListeners();
        // There are three cases: an installed app is launched; a URL without a finished file
        // starts downloading and shows a toast; a finished file is installed at once and added to
        // the install reminder scan.
        if (DeviceUtils.isAppInstalled(context, packageName)) {
            DeviceUtils.launchApp(context, packageName);
            downloadStatistics(StringDecoder.decode(""), packageName);
        } else if (!DownloadTaskManager.isDownloaded(url)) {
            DownloadTaskManager.getInstance(context).startDownload(url, appName, false);
            ToastUtils.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(DownloadTaskManager.getFilePath(url));
            DeviceUtils.installApk(context, file);
            installStatistics(StringDecoder.decode(""), packageName);
            //添加到安装提醒的扫描文件中
            InstallAppData installAppData = new InstallAppData();
            installAppData.setAdSource(StringDecoder.decode(""));
            installAppData.setPackageName(packageName);
            installAppData.setFilePath(DownloadTaskManager.getFilePath(url));
            InstallReminderManager.getInstance().scan(installAppData);
        }
    }

    public void downloadStatistics(String type, String pkName) {
    }

    public void installStatistics(String type, String pkName) {
    }
}
