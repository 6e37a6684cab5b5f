/*
 * Shows a dialog titled with the app name and, on OK, hands the download to ZhikeDownloadManager.
 * The download info is found by scanning every Intent extra by type. With no info the activity
 * finishes at once, and any dismissal of the dialog also finishes it.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller.ZhikeDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;
import com.obraren.sceneadsdk.adcore.core.launch.strategy.data.CommonAdDownloadInfo;

/**
 * 下载确认页：用户确认后开始下载应用。
 * 参数为 Intent 中的 CommonAdDownloadInfo，或携带它的 AdPlanDto（按类型取，参数名由调用方决定）。
 */
public class ConfirmDownloadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdPlanDto plan = null;
        CommonAdDownloadInfo info = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Key order is not defined, so with several matching extras the one found last
            // decides; a later CommonAdDownloadInfo replaces info but keeps an earlier plan.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof AdPlanDto) {
                    plan = (AdPlanDto) value;
                    info = plan.getCommonAdDownloadInfo();
                } else if (value instanceof CommonAdDownloadInfo) {
                    info = (CommonAdDownloadInfo) value;
                }
            }
        }
        // Also reached when an AdPlanDto carries no download info.
        if (info == null) {
            finish();
            return;
        }
        // Final copies for the button lambda, which cannot capture the reassigned locals.
        final AdPlanDto adPlan = plan;
        final CommonAdDownloadInfo downloadInfo = info;
        new AlertDialog.Builder(this)
                .setTitle(downloadInfo.getAppName())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> confirm(adPlan, downloadInfo))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }

    private void confirm(AdPlanDto plan, CommonAdDownloadInfo info) {
        ZhikeDownloadManager manager = ZhikeDownloadManager.getInstance(this);
        // A plan is passed whole when present; otherwise the info's URL, app name, package name
        // and notify flag are passed one by one.
        if (plan != null) {
            manager.download(plan);
        } else {
            manager.download(info.getDownloadUrl(), info.getAppName(), info.getPackageName(), info.isNeedNotify());
        }
    }
}
