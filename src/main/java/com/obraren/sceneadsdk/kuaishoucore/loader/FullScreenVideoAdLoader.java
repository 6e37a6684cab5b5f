/*
 * Loads one Kuaishou full-screen video ad and plays it in portrait from the given activity.
 * loadAfterInitNormalOrS2S passes requestFullScreenVideoAd to runIfLoaderReady. The load callback
 * keeps the first ad and raises onAdLoaded, while errors and empty results try the next source and
 * record the failure. The interaction listener is attached in doShow, just before
 * showFullScreenVideoAd. It maps the SDK's play, skip, end and dismiss events onto adListener.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏视频广告加载
 */
public class FullScreenVideoAdLoader extends BaseKsAdLoader {

    /**
     * Set by the load callback. doShow also requires isAdEnable to be true before using it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 开始加载全屏视频广告
     */
    private void requestFullScreenVideoAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // The scene is built inside the deferred request, from buildSceneBuilder with no extra
        // settings.
        KsScene scene = this.buildSceneBuilder().build();
        loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On error the order is: log, then loadNext, then loadFailStat with the code and
                // message.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                // 全屏视频广告返回结果回调
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is kept. A null or empty list, or a null first element,
                // becomes a failure without an SDK code.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing is shown, and no failure is reported, if the ad is missing, is no longer
        // enabled, or the activity is null.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // showLandscape(false) requests portrait playback.
            final KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // The listener is set on every show, right before showFullScreenVideoAd, so events
            // from that playback go to the current adListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    // Dismissing the page raises onRewardFinish and then onAdClosed, in that
                    // order, whether or not the video reached its end.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors are only logged. adListener is not told about them.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // The impression is reported when video playback starts, since this listener
                    // has no separate show event.
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, config);
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Throws NullPointerException before a successful load. The private field, named through
        // StringDecoder, holds the AdInfo, which is returned directly.
        Class<?> fullScreenVideoAdClazz = fullScreenVideoAd.getClass();
        Field referenceAdInfoField = fullScreenVideoAdClazz.getDeclaredField(StringDecoder.decode(""));
        referenceAdInfoField.setAccessible(true);
        return (AdInfo) referenceAdInfoField.get(fullScreenVideoAd);
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfLoaderReady(this::requestFullScreenVideoAd);
    }

    @Override
    protected boolean isVideo() {
        // Returns true, marking this loader as a video loader to the base class.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
