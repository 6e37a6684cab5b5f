/*
 * Loads a Kuaishou interstitial ad and shows it in an activity, passing its events on to the
 * shared adListener. loadAfterInitNormalOrS2S waits for the loader through runIfLoaderReady, and
 * then requestAd asks the SDK's load manager for ads. A successful load keeps the first ad,
 * attaches one interaction listener and signals onAdLoaded. doShow attaches that listener again
 * and applies the mute setting before showing.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import strings.encoded.decoder.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 插屏适配器
 *
 */
public class KsInterstitialAdapter extends BaseKsAdLoader {

    /**
     * Set from the first element of a successful load; null until then.
     */
    private KsInterstitialAd interstitialAd;

    /**
     * Kept in a field so doShow can attach the same listener again before each show.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;


    public KsInterstitialAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, com.obraren.sceneadsdk.adcore.core.IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    private void requestAd() {
        // The request scene comes from the inherited buildSceneBuilder().
        KsAdSDK.getLoadManager().loadInterstitialAd(buildSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("")
                        + code + StringDecoder.decode("") + msg);
                // On an SDK error, control moves to the next source first and the failure stat is
                // recorded afterwards.
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + list);
                // A null or empty list goes down the same failure path as onError, but with a
                // fixed message.
                if (list == null || list.size() == 0) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                interstitialAd = list.get(0);
                // Click, close, show and skip are passed on to adListener; page dismiss and video
                // start, end and error are only logged.
                interactionListener = new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            // A skipped interstitial is reported through onSkippedVideo.
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("")
                                + code + StringDecoder.decode("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }
                };
                interstitialAd.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adNumber);
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing, with no show-failed callback, when no ad has loaded or the activity is
        // null.
        if (interstitialAd != null && activity != null) {
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
            interstitialAd.setAdInteractionListener(interactionListener);

            // mutedConfig 0 keeps the SDK's default sound, 1 turns sound off, and any other value
            // turns it on; for example, 2 leads to setVideoSoundEnable(true).
            if (mutedConfig != 0) {
                videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
            }
            interstitialAd.showInterstitialAd(activity, videoPlayConfig);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Marks this loader as an interaction-type source.
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Reads a private field, named by a decoded string, from the ad's runtime class and makes
        // it accessible before reading it.
        Field field = interstitialAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) field.get(interstitialAd);
        // Returns the template's first ad info, or null when the template is null or its list is
        // empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The request is deferred until the inherited readiness check lets it run.
        runIfLoaderReady(() -> {
            requestAd();
        });
    }
}
