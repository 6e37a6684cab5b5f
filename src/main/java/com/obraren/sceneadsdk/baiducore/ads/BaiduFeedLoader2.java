/*
 * Loads one Baidu feed ad through BaiduNativeManager, wraps it for display and takes part in eCPM
 * bidding. loadAfterInit sends the request with a registered listener. On a successful load the
 * first response is kept in nativeResponse, its price is recorded when bidding, and it is wrapped
 * as a video or regular native ad in nativeAdData before onAdLoaded fires. A failure, a no-ad
 * reply or an empty list records a failure stat and hands over to the next loader through
 * loadNext. Later, doShow reports a bidding win when the ad is shown and biddingECPMLoss reports a
 * loss, and both act only once a load has set nativeResponse.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeAd;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeVideoAd;

import sdk.strings.codec.StringDecoder;

import java.util.List;

/**
 * 百度的原生广告
 */
public class BaiduFeedLoader2 extends BaiduLoaderBase {
    /**
     * Created once in the constructor for this positionId and reused by every loadAfterInit call.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * First response of the latest successful load; it stays null until then, so the win and loss
     * reports do nothing before a load succeeds.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedLoader2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        // this.positionId is read only after super(...) has returned.
        baiduNativeManager = new BaiduNativeManager(context, this.positionId);
    }

    /**
     * 调用失败回调，进行竞价
     */
    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        // A loss can be reported for a loader whose load never succeeded, so nothing is sent to
        // Baidu in that case.
        if (nativeResponse != null) {
            // The status reflects the last parseEcpm outcome stored in the base class, or its
            // sentinel if no price was parsed.
            String ecpmStatus = getEcpmStatus();

            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpmStatus);

            nativeResponse.biddingFail(ecpmStatus);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData is null if no load succeeded. Then no show listener is attached, but
        // renderNativeView still runs below.
        if (nativeAdData != null) {
            // The adapter wraps adListener, and super.onAdShowed() keeps forwarding the original
            // show callback before the bidding report.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                    // The win is reported only at show time and only in bidding mode. It passes
                    // Baidu's raw ECPM level string, not the value divided by 100 by parseEcpm.
                    if (isEcpmBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());

                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }

        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        final BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                // A null or empty list counts as a failed load, so the next loader is tried
                // instead of leaving the chain waiting.
                if (list == null || list.size() == 0) {
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                    return;
                }

                // Only the first response is used and any further entries are ignored.
                nativeResponse = list.get(0);
                if (isEcpmBidding()) {
                    // For example, an ECPM level of "1500" becomes 15.0. parseEcpm also stores
                    // that value, which getEcpmStatus reads later.
                    double price = parseEcpm(nativeResponse.getECPMLevel());
                    setCurADSourceEcpmPrice(price);
                }

                // 视频样式
                if (nativeResponse.getStyleType() == 37) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    // Style type 37 selects the video wrapper, which also takes the context. The
                    // preload below casts to XAdNativeResponse, so a response of this style must
                    // be of that class.
                    nativeAdData = new BaiduNativeVideoAd(context, nativeResponse, adListener);

                    //预加载视频物料
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));

                    // Every other style type gets the plain native wrapper without a context.
                    nativeAdData = new BaiduNativeAd(nativeResponse, adListener);
                }

                // onAdLoaded fires only after nativeAdData is assigned, so a listener that shows
                // the ad at once finds it ready.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The error code and message are joined into one string that is both logged and
                // passed to the failure stat.
                String errorMessage = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMessage);

                loadFailStat(errorMessage);
                // Like every other failure path, this moves on to the next loader.
                loadNext();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download success and failure are only logged and change no state.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // Handled the same way as onNativeFail.
            @Override
            public void onNoAd(int errorCode, String message) {
                String errorMessage = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorMessage);

                loadFailStat(errorMessage);
                loadNext();
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page is only logged.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        };

        RequestParameters.Builder builder = new RequestParameters.Builder();

        // The default of 0 stays when params or its banner container is null.
        int viewWidth = 0;
        if (params != null && params.getBannerContainer() != null) {
            viewWidth = params.getBannerContainer().getWidth();
        }
        // A width is set only when it is positive. A container that has not been laid out yet
        // reports 0, so the builder keeps its own default.
        if (viewWidth > 0) {
            builder.setWidth(viewWidth);
        }

        // The request is asynchronous. Its results arrive later through feedAdListener.
        baiduNativeManager.loadFeedAd(builder.build(), feedAdListener);
    }
}
