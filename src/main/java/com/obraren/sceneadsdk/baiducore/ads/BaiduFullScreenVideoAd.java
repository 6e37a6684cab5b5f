/*
 * Loads and shows a Baidu full-screen video ad and relays the SDK's events to adListener.
 * loadAfterInit builds a FullScreenVideoAd with a listener and calls load; success is reported to
 * adListener only when the video has downloaded, not on the SDK's own onAdLoaded. doShow calls
 * show on that object, so it must follow loadAfterInit. In bidding mode the price is recorded on
 * download and a win is reported on show, while biddingECPMLoss reports a loss; all three use the
 * same fullScreenVideoAd.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import strings.codec.decoder.StringDecoder;

/**
 * 百度全屏视频
 */

public class BaiduFullScreenVideoAd extends BaiduLoaderBase {

    /**
     * Null until loadAfterInit creates it; doShow dereferences it without a check, so showing
     * requires a prior load.
     */
    private FullScreenVideoAd fullScreenVideoAd;

    public BaiduFullScreenVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Reports the lost bid with the getEcpmStatus text; nothing is sent if no ad object was ever
     * created.
     */
    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.biddingFail(getEcpmStatus());
        }
    }

    @Override
    protected void doShow(Activity activity) {
        fullScreenVideoAd.show();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected void loadAfterInit() {
        // Each call creates a new ad object and replaces any earlier one.
        fullScreenVideoAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }

                // The win is reported at display time, with the ad's own ECPM level as the price.
                if (isEcpmBidding() && fullScreenVideoAd != null) {
                    LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") +
                            positionId + StringDecoder.decode("") + fullScreenVideoAd.getECPMLevel());
                    fullScreenVideoAd.biddingSuccess(fullScreenVideoAd.getECPMLevel());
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
            public void onAdClose(float playProgress) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + reason);
                loadFailStat(reason);
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Treated as the real load completion: in bidding mode the parsed ECPM price is
                // stored first, so it is set before onAdLoaded is sent.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                if (isEcpmBidding()) {
                    double ecpmPrice = parseEcpm(fullScreenVideoAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // Because onAdLoaded is only sent after a successful download, a failed download
                // fails the whole load.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // The SDK's own load callback is only logged; completion waits for
                // onVideoDownloadSuccess.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void playCompletion() {
                // Playback completion maps to onVideoFinish; below, a skip maps to onSkippedVideo
                // and its progress value is dropped.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdSkip(float playProgress) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);
        // The request starts only after the listener has been attached by the constructor call
        // above.
        fullScreenVideoAd.load();
    }
}
