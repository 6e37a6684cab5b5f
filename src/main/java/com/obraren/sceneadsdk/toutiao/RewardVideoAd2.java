/*
 * Loads and shows a full-screen video ad through TTAdNative, reported as a reward-video source. It
 * builds its own AdSlot, adding a bid id when one is set, and uses that slot both to load and to
 * fetch a bidding token. On load it keeps the ad and wires a download listener plus an interaction
 * listener that forwards show, click, close, completion and skip to adListener and toggles the
 * VideoAdFloatController tip. Only then does it call onAdLoaded. doShow re-attaches the listeners
 * and displays the stored ad.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import strings.obfuscation.codec.StringDecoder;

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
 * 全屏视频广告
 */
public class RewardVideoAd2 extends ToutiaoBaseAdLoader {

    /**
     * 全屏视频广告对象
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * 视频播放交互， 广告点击等
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * 构造方法
     *
     * @param context      应用上下文
     * @param adSource     广告源
     * @param config       广告配置
     * @param adListener   广告回调
     * @param params       广告加载请求配置参数
     * @param sceneAdId    接入方的广告位
     */
    public RewardVideoAd2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, IAdListener
            adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, config, adListener, params, sceneAdId);
    }

    /**
     * 是否为视频广告
     */
    @Override
    protected boolean isVideo() {
        // Reports a video ad, unlike InteractionAd, which loads the same full-screen ad type but
        // returns false.
        return true;
    }

    /**
     * 广告类型
     */
    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Looks up a declared field on the loaded ad's exact runtime class, reads the object it holds
     * and invokes that object's declared no-argument method, casting the result to JSONObject. It
     * throws if called before a load or if either member is absent, and the caller must handle
     * that.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field field = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object holder = field.get(fullScreenVideoAd);
        Method getMediaExtraInfo = holder.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getMediaExtraInfo.invoke(holder);
    }

    /**
     * 构建AdSlot对象
     */
    private AdSlot buildAdSlot() {

        // Fixed slot settings: the position id as code id, a 500 by 500 express size, deep links
        // allowed and vertical orientation.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);

        // bidId is attached only when non-null and non-empty, so normal and bidding loads share
        // this builder.
        if (!TextUtils.isEmpty(bidId)) {
            adSlotBuilder.withBid(bidId);
        }
        return adSlotBuilder.build();
    }

    /**
     * 加载广告
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        // Unlike InteractionAd, the slot comes from buildAdSlot rather than the inherited
        // createAdSlot, so any bidId is included.
        AdSlot adSlot = buildAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") +
                        positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // loadNext() runs before the failure statistic is recorded with the code and
                // message joined.
                loadNext();

                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // Stored first so doShow and getAdvertisersInformation can reach the ad after this
                // callback returns.
                fullScreenVideoAd = ttFullScreenVideoAd;
                applyMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());

                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));

                // Kept in a field so doShow can attach the same listener again right before
                // showing.
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        // An empty tip is shown when params is null.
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

                        VideoAdFloatController.getIns(application).hideTip();
                        if (adListener != null) {
                            // On every close onRewardFinish is sent before onAdClosed, whether or
                            // not onVideoComplete came first.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }

                        // The tip is hidden on completion, on skip and on close, so any of these
                        // ends it.
                        VideoAdFloatController.getIns(application).hideTip();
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
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // onAdLoaded fires only after the ad and both listeners are set, so showing from
                // inside it works.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Only logs; the overload that receives the ad does nothing.
            @Override
            public void onFullScreenVideoCached() {
                //广告加载完毕
                LogUtils.logi(AD_LOG_TAG, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot settings, including any bidId, as the load request.
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
    }

    /**
     * 展示广告
     *
     * @param activity 调用广告的Activity
     */
    @Override
    protected void doShow(Activity activity) {
        // Silently does nothing before a load or with a null activity.
        if (fullScreenVideoAd != null) {
            if (null != activity) {
                // The listeners are set again right before showing, with a new download listener
                // each time.
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }
        }
    }

}
