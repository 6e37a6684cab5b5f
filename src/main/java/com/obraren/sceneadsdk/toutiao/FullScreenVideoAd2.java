/*
 * Requests a full-screen video ad from the bytedance open ad SDK and plays it on an activity when
 * shown. The load callback stores the ad, builds an interaction listener and reports onAdLoaded at
 * once, without waiting for the video to cache. The listener forwards show, click, completion,
 * skip and close events to adListener and shows or hides a floating tip through
 * VideoAdFloatController. doShow reinstalls that listener and starts playback; getBiddingToken
 * builds the same request slot used for loading.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import encrypted.strings.util.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 穿山甲 全屏视频
 */
public class FullScreenVideoAd2 extends ToutiaoBaseAdLoader {


    /**
     * Set by the load callback; until then doShow returns early and getAdvertisersInformation
     * cannot read it.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Kept so doShow can set it on the ad again right before playback.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;


    public FullScreenVideoAd2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    /**
     * 构建广告请求类型
     */
    private AdSlot buildAdSlot() {
        // Uses a fixed 500 by 500 express size and vertical orientation, not the size of any
        // container.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Same reflective lookup as the banner loader: a private field on the ad's own class, a
        // no-argument method on its value, and a cast to JSONObject.
        Field declaredField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        Object holder = declaredField.get(fullScreenVideoAd);
        Method method = holder.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(holder);
    }

    @Override
    protected void doShow(Activity activity) {
        // An activity is required because playback is launched on it.
        if (fullScreenVideoAd == null || activity == null) {
            return;
        }

        fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
        // Reinstalling the stored listener before playback keeps events routed to this loader.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        //该方法直接展示广告
        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reports this loader to the base class as a full-screen video source.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative adNative = this.createAdNative();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error log carries the scene ad id, position id, code and message; the next
                // source is tried before the failure stat is recorded.
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // The ad is stored as soon as it arrives; onAdLoaded is sent at the end of this
                // callback, not after caching.
                fullScreenVideoAd = ad;
                applyMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());

                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAd2.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // The tip text comes from params.getVideoTips, and an empty tip is used
                        // when params is null.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        // The tip is hidden first; onRewardFinish is then sent before onAdClosed,
                        // so the caller sees a finished reward ahead of the close.
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            // Completion is reported to the listener before the tip is hidden.
                            adListener.onVideoFinish();
                        }

                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            // A skip is reported separately from completion, so onVideoFinish is
                            // not sent for a skipped video.
                            adListener.onSkippedVideo();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // Loaded is reported only after the interaction listener is in place, so an
                // immediate show already has event routing.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // This overload receiving the ad is left empty; only the no-argument variant logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }
        });
    }


    @Override
    protected String getBiddingToken() {
        AdSlot adSlot = buildAdSlot();
        // Built from the same slot as loading, so its size and orientation match.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
    }
}
