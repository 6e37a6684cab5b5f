/*
 * A Baidu express interstitial source that joins the shared loader chain through BaiduLoaderBase.
 * loadAfterInit creates and loads the ad with a listener that turns SDK events into IAdListener
 * callbacks. Each failure records a stat and calls loadNext, so the next source in line is tried.
 * Under ECPM bidding, the price is recorded when the media finishes downloading, and a lost bid is
 * reported back to the SDK. doShow displays the ad only after the SDK reports it ready.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import encoded.text.codec.StringDecoder;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 插屏广告 - 百度
 */
public class BaiduInterstitialSource extends BaiduLoaderBase {

    /**
     * Created in loadAfterInit and null before that, which is why biddingECPMLoss and doShow check
     * it for null.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialSource(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adStrategyListener, AdWorkerParams extras, String sceneAdId) {
        super(context, source, positionConfigItem, adStrategyListener, extras, sceneAdId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        if (interstitialAd != null) {
            // Reports the lost bid to the SDK, using the status computed by the base class.
            interstitialAd.biddingFail(getEcpmStatus());
        }
    }

    @Override
    protected void loadAfterInit() {
        interstitialAd = new ExpressInterstitialAd(application, positionId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                // Only logs here. Load success is signalled from onVideoDownloadSuccess, once the
                // creative is cached.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(errorCode, message);
                // Passes control to the next source. No-ad, load failure and download failure all
                // take this same path.
                loadNext();
            }

            @Override
            public void onAdFailed(int errorCode, String message) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(errorCode, message);
                loadNext();
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADExposed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure is reported as a show failure with code -100, the same code
                // doShow uses when the ad is not ready.
                notifyShowFailed(-100, StringDecoder.decode(""));
            }

            @Override
            public void onAdClose() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                if (isEcpmBidding()) {
                    // The price is stored before onAdLoaded, so the strategy can see this source's
                    // ECPM when it reacts to the load.
                    double ecpmPrice = parseEcpm(interstitialAd.getECPMLevel());
                    setCurADSourceEcpmPrice(ecpmPrice);
                }
                if (adListener != null) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadFailStat(StringDecoder.decode(""));
                loadNext();
            }
        });
        interstitialAd.load();
    }

    @Override
    protected void doShow(Activity activity) {
        // If the ad has not been loaded or is not ready, a show failure is reported and the SDK is
        // not called.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        interstitialAd.show(activity);
    }
}
