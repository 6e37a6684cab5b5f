/*
 * Loads a single Baidu native feed ad through BaiduNativeManager and wraps it for rendering. On
 * success the first NativeResponse is kept. When bidding is on, its eCPM is parsed into the
 * current source price, and the response is wrapped in nativeAdData before onAdLoaded fires.
 * doShow attaches a listener that reports a bidding win to Baidu when the ad is displayed, and
 * biddingECPMLoss reports a loss; both need nativeResponse from a successful load. An empty
 * result, a failure or no fill records a failure and moves on with loadNext.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeAdWithVideoLog;

import java.util.List;

public class BaiduFeedLoader extends BaiduLoaderBase {

    /**
     * Created once in the constructor for positionId, so every load on this loader reuses the same
     * manager.
     */
    private final BaiduNativeManager nativeManager;

    /**
     * First ad of the last successful load. It stays null until onNativeLoad receives a non-empty
     * list, which keeps the bidding calls from running before then.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void biddingECPMLoss(AdLoader winLoader) {
        super.biddingECPMLoss(winLoader);

        // Skipped when no ad was loaded, since there is no response to report the loss to.
        if (nativeResponse != null) {
            String resultMessage = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, b.h.a.a_2.a("") + getSource().getSourceType() + b.h.a.a_2.a("") + positionId + b.h.a.a_2.a("") + resultMessage);
            nativeResponse.biddingFail(resultMessage);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        if (nativeAdData != null) {
            // The adapter forwards events to adListener. Only onAdShowed is extended, so the win
            // is reported at display time rather than at load.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isEcpmBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, b.h.a.a_2.a("") + getSource().getSourceType() + b.h.a.a_2.a("") + positionId + b.h.a.a_2.a("") + nativeResponse.getECPMLevel());
                        // The win is reported with the same eCPM level the response itself
                        // carries.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }

            });
        }
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
                // Only index 0 is used; any further ads in the list are dropped.
                if (list != null && list.size() != 0) {
                    nativeResponse = list.get(0);
                    if (isEcpmBidding()) {
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpm);
                    }
                    nativeAdData = new BaiduNativeAdWithVideoLog(context, nativeResponse, adListener);
                    if (adListener != null) {
                        // Fired after nativeAdData is set, so a caller that shows on load finds
                        // the wrapped ad ready.
                        adListener.onAdLoaded();
                    }
                } else {
                    loadFailStat(b.h.a.a_2.a(""));
                    loadNext();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The error code is prepended to the SDK message so the recorded failure keeps
                // both.
                message = errorCode + b.h.a.a_2.a("") + message;
                LogUtils.loge(AD_LOG_TAG, b.h.a.a_2.a("") + message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                message = errorCode + b.h.a.a_2.a("") + message;
                LogUtils.loge(AD_LOG_TAG, b.h.a.a_2.a("") + message);
                loadFailStat(message);
                loadNext();
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(AD_LOG_TAG, b.h.a.a_2.a(""));
            }
        });
    }

}
