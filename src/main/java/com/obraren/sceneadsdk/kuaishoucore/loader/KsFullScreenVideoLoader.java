/*
 * Loads and shows one full-screen video ad through the KsAdSDK load manager.
 * loadAfterInitNormalOrS2S goes through runIfLoaderReady, and the load callback keeps the first ad
 * of the list in fullScreenVideoAd and stores its eCPM. doShow later attaches a listener that
 * forwards playback events to adListener, then shows the ad in portrait. getAdvertisersInformation
 * reads the same stored ad, so it depends on a prior successful load.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import text.codec.util.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 全屏视频广告
 */
public class KsFullScreenVideoLoader extends BaseKsAdLoader {

    /**
     * Set only by a successful load; doShow and getAdvertisersInformation both read it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfLoaderReady(this::loadFullScreenVideo);
    }

    private void loadFullScreenVideo() {
        // 加载全屏广告
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + msg);
                // An SDK error moves on to the next source and records code and message as the
                // failure stat.
                loadNext();
                loadFailStat(code + StringDecoder.decrypt("") + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
                // 不做处理
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt(""));
                // Only the first ad is used; a null list, an empty list or a null first entry
                // counts as a load failure.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    // The SDK eCPM is divided by 100 before it is stored, so 2500 becomes 25.0; a
                    // non-positive eCPM leaves the current price as it was.
                    fullScreenVideoAd = adList.get(0);
                    //媒体回传 ecpm 转换为元
                    if (fullScreenVideoAd.getECPM() > 0)
                        setCurADSourceEcpmPrice(fullScreenVideoAd.getECPM() / 100D);

                    if (adListener != null) adListener.onAdLoaded();
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decrypt(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing is silently skipped, with no listener call, when no ad was loaded, the SDK
        // reports the ad as not enabled, or the activity is null.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) return;
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                // Closing the page reports reward finish and then close, in that order, since this
                // listener has no reward-verify callback.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // A play error is only logged; no show-failure stat or listener call follows.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onVideoFinish();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                // The showed event is tied to the start of the video, not to the show call.
                if (adListener != null) adListener.onAdShowed();
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onSkippedVideo();
            }
        });

        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // 设置是否静音
        if (mutedConfig != 0) {
            videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
        }

        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // 反射获取广告信息
        Field adInfoField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        adInfoField.setAccessible(true);
        return (AdInfo) adInfoField.get(fullScreenVideoAd);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }


    @Override
    public boolean isSupportCalculateECPM() {
        // Always true, unlike the base class, so the eCPM is reported whether or not bidding is
        // on.
        return true;
    }

}
