/*
 * Loads a reward video through the TTAdNative SDK and shows it full screen in the given Activity.
 * It reports each playback stage to the ad listener and to the floating video tip. The load
 * callback stores the ad, builds the reward listener and reports onAdLoaded right away, since the
 * cache callbacks do nothing. doShow binds that listener again and starts playback. The tip is
 * shown when the ad appears and hidden on close, on completion, on error or on skip.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import text.obfuscation.decoder.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class RewardVideoAd3 extends ToutiaoBaseAdLoader {

    /**
     * The ad from the load callback; doShow does nothing while it is null.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Created in the load callback and reused by doShow.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;


    public RewardVideoAd3(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Reads a private field of the loaded ad by reflection, invokes a no-argument declared method
     * on its value and returns the result as JSONObject. It expects an ad to be loaded.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field innerField = rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(rewardVideoAd);

        Method method = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(innerObject);
    }

    /**
     * Plays only when both an ad and an Activity are present, binding the reward listener again
     * first.
     */
    @Override
    protected void doShow(Activity activity) {
        // 这里是全面屏的展示逻辑
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * The slot comes from the base class's createAdSlot, which getBiddingToken also uses.
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        TTAdNative ttAdNative = createAdNative();
        //创建广告请求参数AdSlot
        AdSlot adSlot = createAdSlot();

        //请求激励视频广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // On a load error the loader moves to the next source and records the failure.
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, RewardVideoAd3.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            // Both cache callbacks are left empty, so readiness is reported when the ad arrives,
            // not when its video is cached.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // The ad must be stored before the listener is built, because doShow reads both
                // fields.
                rewardVideoAd = ad;
                applyMediaExtraInfo(rewardVideoAd.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd3.this));
                // Maps SDK playback events onto the ad listener and keeps the floating tip in step
                // with what is on screen.
                rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Shows the floating tip using the params' video tip text when params exist.
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    // Reports that the reward flow has ended, and then that the ad closed, in that
                    // order.
                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + StringDecoder.decode(""));
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + StringDecoder.decode(""));
                        if(adListener != null){
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    // A playback error hides the tip, records a show failure and reports
                    // onAdShowFailed.
                    @Override
                    public void onVideoError() {
                        //视频播放失败回调
                        LogUtils.logi(AD_LOG_TAG, RewardVideoAd3.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        VideoAdFloatController.getIns(application).hideTip();
                        showFailStat(StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                    }

                    //奖励验证回调
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerified, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // A reward is reported only when the SDK marks it as verified; the amount,
                        // name and error details are not used.
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null && rewardVerified) {
                            adListener.onStimulateSuccess();
                        }
                    }

                    // This reward callback is left empty, so rewards are reported only through
                    // onRewardVerify.
                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        //用户跳过视频的回调
                        if(adListener != null){
                            adListener.onSkippedVideo();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                };

                rewardVideoAd.setRewardAdInteractionListener(rewardListener);

                // Reported as soon as the ad object arrives, before its video is cached.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
    }

    /**
     * Builds the same slot as a load, so the token matches the request that follows it.
     */
    @Override
    protected String getBiddingToken() {
        AdSlot adSlot = createAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 7);
    }

    /**
     * Marks this loader as a video ad for code in the base class that checks isVideo.
     */
    @Override
    protected boolean isVideo() {
        return true;
    }
}
