/*
 * Handles a route JSON whose type field matches this handler's decoded constant by turning its ad
 * plan into an app launch, an app-market jump or a download. handle parses the plan with fastjson
 * and checks whether the package is installed. Installed apps are opened and a statistics event is
 * recorded. Otherwise the market page is tried when the plan asks for it, and downloadOrInstall is
 * the fallback when the market jump is off or throws. A type mismatch returns false, and so does
 * any exception caught while parsing or launching.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadTaskManager;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import strings.codec.runtime.StringDecoder;

/**
 *
 * 原生或者banner点击下载
 */
public class AdDownloadHandler2 extends LaunchHandler {

    /**
     * Starts the download at once when this URL's file is already downloaded or no notification is
     * wanted. Otherwise it opens the confirmation screen with the plan as an extra, unless the
     * same URL is already downloading, in which case nothing happens. Example: with needNotify
     * true, not downloaded and downloading, neither branch runs.
     */
    private void downloadOrInstall(Context context, AdPlanDto adPlanDto) {

        CommonAdDownloadInfo commonAdDownloadInfo = adPlanDto.getCommonAdDownloadInfo();

        if (DownloadTaskManager.isDownloaded(commonAdDownloadInfo.getDownloadUrl())
                || !commonAdDownloadInfo.isNeedNotify()) {
            ZhikeDownloadManager.getInstance(context).download(adPlanDto);
        } else if (!DownloadTaskManager.isDownloading(commonAdDownloadInfo.getDownloadUrl())) {
            Intent intent = new Intent();
            intent.setClass(context, ConfirmDownloadActivity.class);
            intent.putExtra(StringDecoder.decode(""), adPlanDto);
            // NEW_TASK is required because the context passed in need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceUtils.startActivitySafely(context, intent);
        }

    }

    @Override
    public boolean handle(Context context, String route) {

        try {

            JSONObject jsonObject = new JSONObject(route);
            String type = jsonObject.optString(StringDecoder.decode(""));
            // optString returns an empty string for an absent key, so a missing type fails the
            // isEmpty test and the route is rejected.
            if (TextUtils.isEmpty(type) || !type.equals(StringDecoder.decode(""))) {
                return false;
            }

            // If the nested field is absent or parses to null, the next line throws, and the catch
            // makes handle return false.
            AdPlanDto adPlanDto = JSON.parseObject(jsonObject.optString(StringDecoder.decode("")),
                    AdPlanDto.class);
            CommonAdDownloadInfo commonAdDownloadInfo = adPlanDto.getCommonAdDownloadInfo();

            // A plan without download info still returns true, with no action taken.
            if (commonAdDownloadInfo != null) {

                // When the package is already installed, it is launched instead of downloaded, and
                // a statistics event is recorded with the package name.
                if (!DeviceUtils.isAppInstalled(context,
                        commonAdDownloadInfo.getPackageName())) {

                    if (commonAdDownloadInfo.isJumpMarket()) {
                        try {
                            // The market URI is the package name appended to a decoded prefix. If
                            // starting the activity throws, for example with
                            // ActivityNotFoundException when nothing resolves the intent, the
                            // catch falls back to downloadOrInstall.
                            Uri uri = Uri.parse(StringDecoder.decode("") + commonAdDownloadInfo.getPackageName());
                            Intent intent = new Intent(StringDecoder.decode(""), uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            downloadOrInstall(context, adPlanDto);
                        }
                    }else {
                        downloadOrInstall(context, adPlanDto);
                    }
                }else {
                    DeviceUtils.launchApp(context, commonAdDownloadInfo.getPackageName());
                    ZhikeDownloadManager.getInstance(context).downloadStatistics(StringDecoder.decode(""),
                            commonAdDownloadInfo.getPackageName());
                }

            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
