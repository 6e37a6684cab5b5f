/*
 * Loads and shows a full-screen video ad from the ad SDK and turns its playback callbacks into
 * IAdListener events. loadAfterInitNormalOrS2S requests the ad with the base createAdSlot. On
 * success the ad is stored, its media extra info is applied, a download listener and an
 * interaction listener are attached, and only then is onAdLoaded sent. doShow later sets the
 * stored interactionListener again and shows the ad in the given Activity. The interaction
 * callbacks also drive VideoAdFloatController, showing the tip when the ad appears and hiding it
 * on close, completion or skip.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;

import encrypted.strings.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.controller.VideoAdFloatController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjFullScreenVideoAd extends ToutiaoBaseAdLoader {

    private TTFullScreenVideoAd fullScreenAd;//封装了穿山甲原生的全屏视频广告
    /**
     * Built in the load callback and kept so doShow can set it again before showing; it is null
     * until a load succeeds.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;


    public CsjFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);

    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the feed and native loaders, this looks up the decoded field on the ad's own
        // class, not its superclass; a decoded no-arg method on its value returns the JSON, and an
        // unloaded ad or a missing member throws to the caller.
        Field listenerManagerField = fullScreenAd.getClass().getDeclaredField(StringDecoder.decode(""));
        listenerManagerField.setAccessible(true);
        Object jsonObjectClassImpl = listenerManagerField.get(fullScreenAd);

        Class<?> jsonObjectClass = jsonObjectClassImpl.getClass();
        Method getBiddingMethod = jsonObjectClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getBiddingMethod.invoke(jsonObjectClassImpl);
    }

    @Override
    protected void doShow(Activity activity) {
        // Showing does nothing when no ad has loaded or no Activity is given.
        if (fullScreenAd != null && activity != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = createAdSlot();
        createAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int err, String msg) {
                // Logs at error level, then calls loadNext before passing the code and message,
                // joined by a decoded separator, to loadFailStat.
                LogUtils.loge(AD_LOG_TAG, this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + err + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(err + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.logi(AD_LOG_TAG, this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // The ad is stored first because applyMediaExtraInfo and the listener setup below
                // read fullScreenAd.
                fullScreenAd = ad;
                applyMediaExtraInfo(fullScreenAd.getMediaExtraInfo());

                fullScreenAd.setDownloadListener(new AdDownloadListener(CsjFullScreenVideoAd.this));

                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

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
                        // Each close hides the tip and, when a listener is set, sends
                        // onRewardFinish and then onAdClosed, whether or not the video completed.
                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // The tip text comes from params when present and is an empty string
                        // otherwise.
                        VideoAdFloatController.getIns(application).showTip(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                        VideoAdFloatController.getIns(application).hideTip();
                    }
                };
                // The listener is attached at load time as well; doShow sets the same instance
                // again.
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {//Cached结果回调
                LogUtils.logi(AD_LOG_TAG, this.toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Requests a bidding token for the same base slot that loading uses.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }
}
