/*
 * Loads one Kuaishou splash ad and, on show, adds its view to the banner container. The load runs
 * through runIfLoaderReady, and the SDK returns a single ad rather than a list; it is kept before
 * onAdLoaded is raised. doShow passes the container to renderSplashScreenAd. That method creates
 * the view along with an interaction listener that reports show, click, close and show failure to
 * adListener. getAdvertisersInformation reads the first AdInfo from the ad's template by
 * reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;

/**
 * 快手开屏广告加载
 */
public class SplashScreenAdLoader extends BaseKsAdLoader {

    /**
     * Set only when onSplashScreenAdLoad receives a non-null ad.
     */
    private KsSplashScreenAd splashScreenAd;

    public SplashScreenAdLoader(Context context, AdSource adSource,
                                PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 开始加载开屏广告
     */
    private void requestSplashScreenAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadSplashScreenAd(buildSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On error the order is: log, then loadNext, then loadFailStat with the code and
                // message.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + ad);
                // A null ad counts as a load failure and follows the same order as onError,
                // without an SDK code.
                if (ad == null) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    splashScreenAd = ad;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
            }
        });
    }

    /**
     * 渲染开屏广告
     */
    private void renderSplashScreenAd(Activity activity, ViewGroup bannerContainer) {
        // Requires splashScreenAd to be non-null. doShow checks this before calling, and the view
        // and its listener are created together in this one call.
        View splashView = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            // The download tips dialog callbacks are left empty.
            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // Both the normal end and a skip raise onAdClosed, so adListener cannot tell them
            // apart from this callback alone.
            @Override
            public void onAdShowEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                // A show error is recorded through showFailStat before onAdShowFailed reaches
                // adListener.
                showFailStat(code + StringDecoder.decode("") + extra);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onSkippedAd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        // If getView returns null, nothing is added and no failure is reported.
        if (splashView != null) {
            bannerContainer.addView(splashView);
        }
    }

    /**
     * 渲染广告
     */
    @Override
    protected void doShow(Activity activity) {
        // Returns without showing or reporting anything when no ad is loaded or there is no
        // container. The activity is not checked for null here.
        if (splashScreenAd == null || params == null || params.getBannerContainer() == null) {
            return;
        }
        renderSplashScreenAd(activity, params.getBannerContainer());
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Throws NullPointerException before a load. It reads the AdTemplate field whose name is
        // resolved through StringDecoder.
        Class<?> splashScreenAdClazz = splashScreenAd.getClass();
        Field referenceAdTemplateField = splashScreenAdClazz.getDeclaredField(StringDecoder.decode(""));
        referenceAdTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) referenceAdTemplateField.get(splashScreenAd);
        // Returns the template's first AdInfo, or null when the template is null or holds no
        // entries.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfLoaderReady(this::requestSplashScreenAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
