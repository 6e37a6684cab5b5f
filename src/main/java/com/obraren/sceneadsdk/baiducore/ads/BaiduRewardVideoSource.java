/*
 * A Baidu reward video source on the shared loader chain. loadAfterInit builds a RewardVideoAd
 * whose listener maps SDK events onto IAdListener. A cached video counts as loaded and play
 * completion as video finished, while skip and close pass straight through. Each failure records a
 * stat and moves to the next source through loadNext. Under ECPM bidding, the price is stored when
 * the video is cached, a win is reported to the SDK at exposure, and a lost bid is reported in
 * biddingECPMLoss.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import encoded.text.codec.StringDecoder;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 激励视频 - 百度
 */
public class BaiduRewardVideoSource extends BaiduLoaderBase {

    /**
     * Assigned in loadAfterInit and null until then, which biddingECPMLoss checks for.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoSource(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adStrategyListener, AdWorkerParams extras, String sceneAdId) {
        super(context, source, positionConfigItem, adStrategyListener, extras, sceneAdId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (rewardVideoAd != null) {
            rewardVideoAd.biddingFail(getEcpmStatus());
        }
    }

    @Override
    protected void loadAfterInit() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                // Only logs here. The source counts as loaded only after onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (isEcpmBidding()) {
                    // The price is recorded before onAdLoaded so that the bidding logic can read
                    // it when the load is reported.
                    double ecpmPrice = parseEcpm(rewardVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                // Takes the same fail-and-advance path as onAdFailed, so a failed video download
                // lets the next source try.
                loadNext();
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported at exposure rather than at load, with the ad's own ECPM
                // level as the winning price.
                if (isEcpmBidding() && rewardVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {

            }

            @Override
            public void onAdSkip(float playProgress) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose(float playProgress) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // The SDK's reason text is logged and also passed to the failure stat before the
                // chain moves on.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                loadFailStat(reason);
                loadNext();
            }
        }, false);
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        // Precondition: loadAfterInit must have run first, because rewardVideoAd is not
        // null-checked here.
        rewardVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Tells the base class to treat this source as a reward video.
        return AdSourceType.REWARD_VIDEO;
    }
}
