/*
 * Loads a GDT rewarded video through createRewardVideoAd and plays it with showAD at most once per
 * loader. The adLoaded flag drops repeated load callbacks, and showing blocks further shows;
 * isShow combines showing with the SDK's hasShown. onError depends on adLoaded: after a load it
 * counts as a show failure, before one it counts as a load failure, which brings a loss notice, a
 * failure stat and loadNext. Reward, completion, click and close events go to adListener.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;

import app.strings.codec.StringDecoder;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class GdtRewardVideoAd extends GdtBiddingAdLoader {

    /**
     * Stays null until loadAfterInitNormalOrS2S runs. getAdvertisersInformation would throw before
     * then, while the show and bidding methods check for null.
     */
    private RewardVideoAD rewardVideoAd;

    //是否已经加载成功
    private boolean adLoaded = false;
    //是否已调用展示广告
    private boolean showing = false;

    public GdtRewardVideoAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    public boolean isShow() {
       // Returns true as soon as doShow has started playback, even before the SDK reports the ad
       // as shown, so callers will not show it a second time.
       return showing || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        //获取广告信息
        Object innerObject = ReflectUtils.getFieldValue(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object nestedObject = ReflectUtils.getFieldValue(innerObject, innerObject.getClass(), StringDecoder.decode(""));
        Object infoHolder = ReflectUtils.getFieldValue(nestedObject, nestedObject.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(infoHolder, infoHolder.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // showing is never reset in this class, so after the first show every later call only
        // logs.
        if (showing) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd == null) {
            return;
        }
        // If the SDK reports the ad as already shown, showing stays false and only a warning is
        // logged.
        if (!rewardVideoAd.hasShown()) {
            showing = true;
            rewardVideoAd.showAD();
        } else {
            LogUtils.logw(null, StringDecoder.decode(""));
        }
    }

    @Override
    protected void sendLossNotice(String winnerChannel, int winnerEcpmFen) {
        if (rewardVideoAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerChannel + StringDecoder.decode("") + winnerEcpmFen);
            rewardVideoAd.sendLossNotification(winnerEcpmFen, 1, winnerChannel);
        }
    }

    @Override
    protected void sendWinNotice() {
        if (rewardVideoAd != null){
            rewardVideoAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        final RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // A repeated onADLoad returns here, so the price is set once and the listener is
                // told only once.
                if (adLoaded) {
                    return;
                }
                adLoaded = true;
                //尝试获取广告的ecpm，广告底价
                updateEcpmPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            /**
             * 视频素材缓存成功
             */
            @Override
            public void onVideoCached() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
            }

            /**
             * 广告投放页面展示
             */
            @Override
            public void onADShow() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            /**
             * 广告曝光
             */
            @Override
            public void onADExpose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
            }

            /**
             * 有效观看完成
             */
            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                // map is dereferenced without a null check; the extra value is only logged.
                Object rewardExtra = map.get(StringDecoder.decode(""));
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + rewardExtra);
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }

            }

            @Override
            public void onADClick() {
                LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 视频播放页关闭
             */
            @Override
            public void onADClose() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    // onRewardFinish comes before onAdClosed on every close, whether or not
                    // onReward fired.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            /**
             * 加载或展示错误
             */
            @Override
            public void onError(AdError adError) {
                LogUtils.logd(AD_LOG_TAG, GdtRewardVideoAd.this.toString() + StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + (adError != null ? adError.getErrorMsg() : ""));
                // A null error returns right after logging; loadNext is not called, so the
                // fallback chain does not advance.
                if (adError == null) {
                    return;
                }
                // Once the ad has loaded, an error counts as a failure to show, not a failure to
                // load.
                if (adLoaded) {
                    showFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    return;
                }
                //请求失败  通知竞败
                notifyLoss("", 0, 3);
                // Here the stat is recorded before loadNext, which is the reverse of the order in
                // the native loader.
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
            }
        };
        // Always uses the application context, and passes s2sToken unchanged whether or not it is
        // empty.
        rewardVideoAd = createRewardVideoAd(application, positionId, listener,s2sToken);
        rewardVideoAd.loadAD();
    }
}
