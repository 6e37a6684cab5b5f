package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import codec.text.strings.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.plugin.PluginUtils;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackHelper;
import com.obraren.sceneadsdk.base.utils.thread.BackgroundExecutor;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.PluginReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：插件请求、上报、数据存储管理器
 */
public class PluginController {

    private volatile static PluginController instance;

    private Map<String, Boolean> downloadResults;

    /**
     * 插件下载是否完成
     */
    private boolean downloadDone;

    /**
     * 插件下载结果是否已上报
     */
    private boolean uploadDone;

    private PluginListRequest pluginRequest;

    private Context context;

    /**
     * 插件类型
     */
    private int pluginType;

    /**
     * 私有化PluginController
     */
    private PluginController(Context context) {
        this.pluginRequest = new PluginListRequest(context.getApplicationContext());
        downloadResults = Collections.synchronizedMap(new HashMap<>());
        this.context = context;
        this.downloadDone = false;
        this.uploadDone = false;
    }

    public static PluginController getIns(Context context) {
        if (instance == null) {
            synchronized (PluginController.class) {
                if (instance == null) {
                    instance = new PluginController(context);
                }
            }
        }
        return instance;
    }

    public boolean isDownloadDone() {
        return downloadDone;
    }

    public boolean isHasUploadDoneList() {
        return uploadDone;
    }

    public void setHasUploadDoneList(boolean uploadDone) {
        this.uploadDone = uploadDone;
    }

    /**
     * 开始拉取插件任务
     *
     * @param pluginType 插件类型
     */
    public void startRequestPlugin(final Context context, int pluginType, Runnable callback) {
        this.pluginType = pluginType;
        //只在主进程中进行下载
        if (!isMainProcess(context)) {
            return;
        }

        PluginReporter.reportRequestStart(context);

        PluginReporter.markDownloadStart(context);

        getPluginListFromNet(pluginType, new ConfigCallback<List<PluginListBean>>() {
            @Override
            public void onSuccess(List<PluginListBean> pluginListBeans) {

                downloadPlugins(context, pluginListBeans, callback);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("") + msg);
                downloadDone = true;
                if (callback != null) {
                    ThreadUtils.postToMain(callback);
                }
            }
        });
    }

    public Map<String, Boolean> getPluginDownResultMap() {
        return downloadResults;
    }

    /**
     * 获取插件列表
     *
     * @param callback 请求结果回调
     */
    public void getPluginListFromNet(int pluginType, final ConfigCallback<List<PluginListBean>> callback) {
        this.pluginRequest.requestPluginList(pluginType,
                jsonObject -> parsePluginList(callback, jsonObject),
                volleyError -> notifyError(callback, volleyError));
    }

    private void downloadPlugins(final Context context, List<PluginListBean> pluginUrlList, Runnable runnable) {
        initResultMap(pluginUrlList);

        StringBuilder downloadUrlsBuilder = new StringBuilder();

        PluginReporter.reportPluginList(context, pluginUrlList);

        if (pluginUrlList != null && pluginUrlList.size() > 0) {
            PluginReporter.reportDownloadBegin(context, pluginUrlList);

            final List<String> downloadedPaths = Collections.synchronizedList(new ArrayList<>());
            final List<String> downloadFailUrls = Collections.synchronizedList(new ArrayList<>());
            final CountDownLatch latch = new CountDownLatch(pluginUrlList.size());
            final AtomicInteger failCount = new AtomicInteger(0);
            final AtomicBoolean downloadSuccess = new AtomicBoolean(true);
            for (final PluginListBean bean : pluginUrlList) {
                downloadUrlsBuilder.append(bean.getUrl()).append("\r\n");

                PluginUtils.downloadPluginFile(context, bean, new PluginUtils.PluginDownloadCallback() {
                    @Override
                    public void onDownloaded(String pluginId, String localFilePath, boolean newDownload) {
                        downloadedPaths.add(localFilePath);
                        downloadResults.put(bean.getUrl(), true);

                        //记录插件文件名对应的下载地址
                        File file = new File(localFilePath);
                        PluginStorage.getInstance(context).putValue(file.getName(), bean.getUrl());
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(String reason) {
                        LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + reason);
                        failCount.incrementAndGet();
                        downloadSuccess.set(false);
                        downloadFailUrls.add(bean.getUrl());
                        downloadResults.put(bean.getUrl(), false);
                        latch.countDown();
                        PluginReporter.reportDownloadFailure(context, reason);
                    }
                });
            }

            BackgroundExecutor.execute(() -> {
                waitAndFinish(latch, downloadedPaths, failCount, downloadFailUrls, downloadSuccess, runnable);
            });
        } else {
            finishDownload(null, null, false, runnable);
        }

        String downloadUrlsLog = downloadUrlsBuilder.toString();
        if (TextUtils.isEmpty(downloadUrlsLog)) {
            downloadUrlsLog = StringDecoder.decode("");
        }

        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + downloadUrlsLog);
    }

    /**
     * 等待所有下载任务结束，进行汇总清理工作
     */
    private void waitAndFinish(CountDownLatch latch, List<String> downloadedPaths, AtomicInteger failCount, List<String> downloadFailUrls, AtomicBoolean downloadSuccess, Runnable runnable) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + downloadedPaths.size() + StringDecoder.decode("") + failCount.get() + StringDecoder.decode(""));

        finishDownload(downloadedPaths, downloadFailUrls, downloadSuccess.get(), runnable);
    }

    private void finishDownload(List<String> downloadedPaths, List<String> downloadFailUrls, boolean isDownloadComplete,
                                Runnable runnable) {
        //上报下载结果
        PluginReporter.reportDownloadResult(context, downloadedPaths, downloadFailUrls);

        if (downloadedPaths != null && downloadedPaths.size() > 0) {
            PluginReporter.reportDownloadedPlugins(context, downloadedPaths, isDownloadComplete);
        }

        this.downloadDone = true;

        if (downloadedPaths == null || downloadedPaths.size() == 0) { //无插件下载成功时处理整个插件目录
            deleteOldPlugins();
        } else {
            deleteStaleFiles(downloadedPaths);
        }

        if (!uploadDone) {
            uploadDone = true;
            reportResults();
        }

        if (runnable != null) {
            ThreadUtils.postToMain(runnable);
        }
    }

    /**
     * 处理已经无用的插件文件
     *
     * @param newPluginPaths 新的插件文件路径
     */
    private void deleteStaleFiles(List<String> newPluginPaths) {
        if (newPluginPaths != null && newPluginPaths.size() > 0) {
            File file = new File(newPluginPaths.get(0));
            File parent = file.getParentFile();
            if (parent.exists() && parent.isDirectory()) {
                File[] staleFiles = parent.listFiles(pathname -> isStalePlugin(newPluginPaths, pathname));
                if (staleFiles != null && staleFiles.length > 0) {
                    for (File staleFile : staleFiles) {
                        PluginFileCleaner.getInstance().removeCachedFile(staleFile);
                    }
                }
            }
        }
    }

    /**
     * 是否是过时的插件文件
     *
     * @param newPluginPaths 新的插件文件路径
     * @param targetFile     目标文件路径
     */
    private static boolean isStalePlugin(List<String> newPluginPaths, File targetFile) {
        String path = targetFile.getAbsolutePath();
        boolean isPlugin = false;
        if (path.endsWith(StringDecoder.decode("")) || path.endsWith(StringDecoder.decode(""))) {
            isPlugin = true;
        }
        boolean isNew = false;
        for (String newPluginPath : newPluginPaths) {
            if (path.equalsIgnoreCase(newPluginPath)) {
                isNew = true;
                break;
            }
        }

        if (!isNew && isPlugin) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + path);
        }

        return isPlugin && !isNew;
    }

    private boolean isMainProcess(Context context) {
        return TextUtils.equals(AdJumpHelper.getProcessName(context), context.getPackageName());
    }

    /**
     * 处理插件目录下的所有文件
     */
    private void deleteOldPlugins() {
        File file = new File(PluginUtils.getPluginFilePath(pluginRequest.getContext()));
        if (file.exists() && file.isDirectory()) {
            File[] filePlugins = file.listFiles();
            for (File pluginFile : filePlugins) {
                PluginFileCleaner.getInstance().removeCachedFile(pluginFile);
            }
        }
    }

    /**
     * 上报插件加载完结果
     */
    private void reportResults() {
        PluginReporter.reportPluginResults(context, pluginType, getPluginDownResultMap());
        setHasUploadDoneList(true);
    }

    private void initResultMap(List<PluginListBean> pluginListBeans) {
        if (pluginListBeans != null && pluginListBeans.size() > 0) {
            for (PluginListBean bean : pluginListBeans) {
                downloadResults.put(bean.getUrl(), false);
            }
        }
    }

    private static void parsePluginList(ConfigCallback<List<PluginListBean>> callback, JSONObject jsonObject) {
        if (jsonObject == null) {
            NetCallbackHelper.notifySuccess(callback, new ArrayList<PluginListBean>());
        } else {
            try {
                NetCallbackHelper.notifySuccess(callback, JSON.parseArray(jsonObject.getString(StringDecoder.decode("")), PluginListBean.class));

            } catch (JSONException e) {
                e.printStackTrace();
                NetCallbackHelper.notifyFail(callback, e.getMessage());
            }
        }
    }

    private static void notifyError(ConfigCallback<List<PluginListBean>> callback, VolleyError error) {
        NetCallbackHelper.notifyFail(callback, error.getMessage());
    }
}
