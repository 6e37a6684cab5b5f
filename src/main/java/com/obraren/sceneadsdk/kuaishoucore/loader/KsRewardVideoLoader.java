/*
 * Loads and shows one rewarded video ad through the KsAdSDK load manager, in the same way as the
 * full-screen loader. The first loaded ad is kept in rewardVideoAd, and doShow binds a listener
 * that maps playback, skip, click, close and reward-verification callbacks onto adListener before
 * showing the ad in portrait. Unlike the full-screen loader, it stores no eCPM price from the
 * loaded ad, and a play error is reported as a show failure. getAdvertisersInformation reads the
 * stored ad by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import text.codec.util.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 激励视频广告
 */
public class KsRewardVideoLoader extends BaseKsAdLoader {

    /**
     * Set only by a successful load; doShow and getAdvertisersInformation both depend on it.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KsRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfLoaderReady(this::loadRewardVideo);
    }

    private void loadRewardVideo() {
        // 加载激励广告
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + msg);
                // An SDK error moves on to the next source and records code and message as the
                // failure stat.
                loadNext();
                loadFailStat(code + StringDecoder.decrypt("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
                // 不做处理
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decrypt(""));
                // Only the first ad is used; a null list, an empty list or a null first entry
                // counts as a load failure.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    rewardVideoAd = adList.get(0);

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
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) return;
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onAdClicked();
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                // onRewardFinish is sent before onAdClosed on every dismiss, whether or not
                // onRewardVerify fired earlier.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt("") + code + StringDecoder.decrypt("") + extra);

                // Unlike the full-screen loader, a play error records a show-failure stat and
                // tells adListener that showing failed.
                showFailStat(code + StringDecoder.decrypt("") + extra);

                if (adListener != null) adListener.onAdShowFailed();
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onVideoFinish();
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                // Skipping to the end is reported as a skip; playDuration is not used.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onSkippedVideo();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                if (adListener != null) adListener.onAdShowed();
            }

            @Override
            public void onRewardVerify() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decrypt(""));

                // This is the only path to onStimulateSuccess; extra and step rewards in the two
                // empty callbacks below are ignored.
                if (adListener != null) adListener.onStimulateSuccess();
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {

            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }
        });

        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();
        // 设置是否静音
        if (mutedConfig != 0) {
            videoPlayConfig.setVideoSoundEnable(mutedConfig != 1);
        }

        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // 反射获取广告信息
        Field adInfoField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decrypt(""));
        adInfoField.setAccessible(true);
        return (AdInfo) adInfoField.get(rewardVideoAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Always true, overriding the base class's bidding-only rule.
        return true;
    }

    @Override
    protected boolean isVideo() {
        // Marks this loader's ads as video for the parent class.
        return true;
    }


}
