/*
 * Logs load and config errors and sends them to the ad error statistics through sendError.
 * reportStage sends nothing: it only records a show-limit stage on the bean and logs it.
 */
package com.obraren.sceneadsdk;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.statistics.bean.ErrorLog;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

/**
 * 加载/配置过程中的错误与阶段上报
 */
public final class AdStatisticsReporter {
    private static final String TAG = "AdStatisticsReporter";

    private AdStatisticsReporter() {
    }

    public static void report(ErrorLog log) {
        LogUtils.loge(TAG, log.positionId + " " + log.message + " " + log.json);
        // ErrorLog reports carry no code or ad type, and the position id is sent as the page id.
        sendError(0, "", log.message, null, log.positionId);
    }

    public static void report(StatisticsAdBean bean, int code, String msg) {
        LogUtils.loge(TAG, bean.sourceType + " " + bean.positionId + " " + code + " " + msg);
        // The numeric code is sent as a string, and sceneAdId, not positionId, is sent as the page
        // id.
        sendError(0, String.valueOf(code), msg, bean.sourceType, bean.sceneAdId);
    }

    public static void reportStage(StatisticsAdBean bean, int stage) {
        bean.showLimitStage = stage;
        LogUtils.logi(TAG, bean.sourceType + " " + bean.positionId + " show limit stage " + stage);
    }

    private static void sendError(int platformId, String code, String msg, String adType, String pageId) {
        // Without a context from AdJumpHelper the error is logged above but not sent.
        Context context = AdJumpHelper.getContext();
        if (context != null) {
            AdStatisticController.getInstance(context).adErrorStat(platformId, code, msg, adType, pageId);
        }
    }
}
