/*
 * Handles one launch type by parsing the route's params string with fastjson into a
 * CommonAdDownloadInfo. If the package is installed, it launches the app and records a statistic.
 * Otherwise it either opens an intent built from a URI prefix plus the package name, or hands off
 * to downloadAd. If that intent cannot be started, it also falls back to downloadAd. downloadAd
 * then either shows ConfirmDownloadActivity or starts the download through ZhikeDownloadManager.
 */
package com.obraren.sceneadsdk.adcore.core.launch.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadTaskManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view.ConfirmDownloadActivity;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

import org.json.JSONObject;

import obfuscated.strings.decoder.StringDecoder;

public class AdDownloadHandler extends LaunchHandler{

    @Override
    public boolean handle(Context context, String route) {
        try {
            JSONObject routeJson = new JSONObject(route);
            String launchType = routeJson.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(launchType) && launchType.equals(StringDecoder.decode(""))) {
                // The params entry is read with optString, so it is parsed as JSON text into the
                // data class.
                CommonAdDownloadInfo info = JSON.parseObject(routeJson.optString(StringDecoder.decode("")), CommonAdDownloadInfo.class);
                if (info != null) {
                    if (DeviceUtils.isPackageInstalled(context, info.getPackageName())) { //应用已安装
                        DeviceUtils.launchApp(context, info.getPackageName());
                        ZhikeDownloadManager.getInstance(context).downloadStatistics(StringDecoder.decode(""), info.getPackageName());
                    } else { //应用未安装
                        if (info.isJumpMarket()){ //需要跳转应用商店
                            try {
                                Uri uri = Uri.parse(StringDecoder.decode("") + info.getPackageName());
                                Intent intent = new Intent(StringDecoder.decode(""), uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                downloadAd(context, info);
                            }
                        } else {
                            downloadAd(context, info);
                        }
                    }
                }
                // True is returned for a matching type even when info parsed to null and nothing
                // happened.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void downloadAd(Context context, CommonAdDownloadInfo info) {
        // The confirm screen is only considered when no download for this URL is running and
        // notification is wanted. Otherwise the download call runs directly. For example, with
        // needNotify false it always downloads directly, passing notify false.
        if (!DownloadTaskManager.isDownloadInProgress(info.getDownloadUrl()) && info.isNeedNotify()) {
            if (!DownloadTaskManager.isDownloadConfirmed(info.getDownloadUrl())) {
                Intent intent = new Intent();
                intent.setClass(context, ConfirmDownloadActivity.class);
                // Passing info as an extra requires CommonAdDownloadInfo to be Parcelable or
                // Serializable for this putExtra overload.
                intent.putExtra(StringDecoder.decode("") ,info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceUtils.startActivitySafely(context, intent);
            }
        } else {
            ZhikeDownloadManager.getInstance(context).download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
        }
    }
}
