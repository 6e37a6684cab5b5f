/*
 * Loads one Baidu feed ad through a BaiduNativeManager and wraps the first returned NativeResponse
 * as either a video or an image-and-text native ad, which doShow then renders. The constructor
 * builds the manager from positionId. loadAfterInit sends the request, and its FeedAdListener sets
 * nativeResponse and nativeAdData before calling adListener.onAdLoaded. doShow relies on that load
 * having set nativeAdData, and it wraps the listener so that the ad showing reports
 * biddingSuccess, while biddingECPMLoss reports biddingFail on the same stored response. A
 * failure, an empty result and a no-ad reply each call loadFailStat and then loadNext.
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
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeAd;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeVideoAd;

import strings.codec.decoder.StringDecoder;

import java.util.List;

/**
 * 百度自渲染Feed视频广告
 */
public class BaiduFeedVideoAd extends BaiduLoaderBase{

    /**
     * Created once in the constructor and reused by loadAfterInit for the request.
     */
    private BaiduNativeManager baiduNativeManager;
    /**
     * Set in onNativeLoad from the first list entry and null until a load succeeds; both bidding
     * outcome paths check it for null before use.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedVideoAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        // 创建原生广告管理器
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * Runs when another loader wins the bid: after the base handling it reports the loss to Baidu
     * with the getEcpmStatus text, but only if a response was loaded, so a loader that never got
     * an ad sends nothing.
     */
    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        if (nativeResponse != null) {
            String auctionInfo = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") +
                    positionId + StringDecoder.decode("") + auctionInfo);
            nativeResponse.biddingFail(auctionInfo);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // With no loaded ad data the listener swap is skipped, but renderNativeView is still
        // called below.
        if (nativeAdData != null) {
            // The adapter forwards events to adListener and adds the bid-win report on showing, so
            // the win is tied to the ad being displayed, not to the load.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Sent only in bidding mode, using the response's own ECPM level as the
                    // winning price.
                    if (isEcpmBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") +
                                positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        adStyle = 2;
        renderNativeView();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected void loadAfterInit() {
        // Default parameters: the request carries no extra settings.
        RequestParameters parameters = new RequestParameters.Builder().build();
        baiduNativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first response is used; any further entries in the list are ignored.
                if (list != null && list.size() != 0) {
                    nativeResponse = list.get(0);
                    // The parsed price is stored before onAdLoaded fires, so it is already set
                    // when load completion is reported.
                    if (isEcpmBidding()) {
                        double ecpmPrice = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpmPrice);
                    }

                    // 样式 37 为视频广告，其余按图文广告处理
                    if (nativeResponse.getStyleType() == 37) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        nativeAdData = new BaiduNativeVideoAd(context, nativeResponse, adListener);
                        ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    } else {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        nativeAdData = new BaiduNativeAd(nativeResponse, adListener);
                    }

                    // adListener may be null, in which case load completion is not reported to
                    // anyone.
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // A null or empty list counts as a failed load and takes the same path as the
                    // SDK failure callbacks.
                    loadFailStat(StringDecoder.decode(""));
                    loadNext();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The numeric error code and the SDK message are joined into one text, which is
                // both logged and passed to loadFailStat.
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            // A no-ad reply is handled exactly like a load failure.
            @Override
            public void onNoAd(int errorCode, String message) {
                String msg = errorCode + StringDecoder.decode("") + message;
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                loadFailStat(msg);
                loadNext();
            }

            // Only logged; load completion was already reported in onNativeLoad.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // A failed video download is only logged and does not fail the load.
            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            // Landing-page close is only logged and not forwarded to adListener.
            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }
        });
    }
}
