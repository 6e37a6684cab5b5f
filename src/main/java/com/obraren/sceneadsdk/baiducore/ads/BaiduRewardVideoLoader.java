/*
 * Loads and plays a Baidu rewarded video for one position id, turning each RewardVideoAd callback
 * into the matching adListener event. loadAfterInit builds a new RewardVideoAd on every call,
 * replacing the field, and starts loading. The ad counts as loaded only when its video download
 * succeeds; at that point the eCPM is recorded if bidding is on. doShow plays the ad from the last
 * load. A bidding win is reported when the ad is shown, and biddingECPMLoss reports a loss. Both a
 * load failure and a video download failure record a failure and hand on with loadNext.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class BaiduRewardVideoLoader extends BaiduLoaderBase {

    /**
     * Replaced by each loadAfterInit call. doShow and the bidding callbacks act on whichever
     * instance was created last.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    /**
     * 是否是视频广告
     */
    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected void biddingECPMLoss(AdLoader winLoader) {
        super.biddingECPMLoss(winLoader);
        // No instance means no load was started, so there is no bid to reject.
        if (rewardVideoAd != null) {
            String resultMessage = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, b.h.a.a_2.a("") + getSource().getSourceType() + b.h.a.a_2.a("") + positionId + b.h.a.a_2.a("") + resultMessage);
            rewardVideoAd.biddingFail(resultMessage);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        rewardVideoAd.show();
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The bidding win goes out on display, using the ad's own eCPM level as the price.
                if (isEcpmBidding() && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, b.h.a.a_2.a("") + getSource().getSourceType() + b.h.a.a_2.a("") + positionId + b.h.a.a_2.a("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playProgress) {
                // playProgress is not passed on; closing always maps to onAdClosed.
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, b.h.a.a_2.a("") + reason);
                // A failed request is recorded and the next source is tried; no adListener event
                // fires here.
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Readiness is signalled here rather than in onAdLoaded. The caller is told only
                // after the video download succeeds and the eCPM price has been set.
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                if (isEcpmBidding()) {
                    double ecpm = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpm);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, b.h.a.a_2.a(""));
                // A failed video download is treated as a failed load.
                loadFailStat(b.h.a.a_2.a(""));
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // Only logged; readiness waits for the video download callback.
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
            }

            @Override
            public void onAdSkip(float playProgress) {
                // The skip progress is dropped; the caller only learns that a skip happened.
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerified) {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a("") + rewardVerified);
                if (adListener != null) {
                    // onRewardFinish fires whether or not the reward was verified;
                    // onStimulateSuccess follows only when it was.
                    adListener.onRewardFinish();
                    if (rewardVerified) {
                        LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                        adListener.onStimulateSuccess();
                    }
                }
            }
        },false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

}
