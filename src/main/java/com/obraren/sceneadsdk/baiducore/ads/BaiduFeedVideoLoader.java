/*
 * Loads one Baidu native video feed ad, sized to the app screen width at 16:9, and renders it into
 * the banner container. The manager is built with a third argument of true, and isVideo marks this
 * loader as video. After a successful load the first response is kept and its eCPM is recorded
 * when bidding. It is then wrapped as BaiduNativeVideoAd and its video material is preloaded
 * before onAdLoaded fires. doShow needs params with a banner container; without one it records a
 * failure and falls through to the next source instead of rendering.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.baidu.nativead.BaiduNativeVideoAd;

import java.util.List;

public class BaiduFeedVideoLoader extends BaiduLoaderBase {

    /**
     * Bound to positionId in the constructor and reused for each load.
     */
    private final BaiduNativeManager nativeManager;

    /**
     * Set only from a non-empty load result; null means no ad, which the bidding calls check.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        nativeManager = new BaiduNativeManager(context, positionId, true);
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
        // Without a loaded response there is no lost bid to report to Baidu.
        if (nativeResponse != null) {
            String resultMessage = getEcpmStatus();
            LogUtils.logd(AD_LOG_TAG, b.h.a.a_2.a("") + getSource().getSourceType() + b.h.a.a_2.a("") + positionId + b.h.a.a_2.a("") + resultMessage);
            nativeResponse.biddingFail(resultMessage);
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Checked before any listener work so that a missing container ends the attempt early.
        // Here loadNext is called at show time, not only during loading.
        if (params == null || params.getBannerContainer() == null) {
            String message = b.h.a.a_2.a("");
            LogUtils.loge(AD_LOG_TAG, message);
            loadFailStat(message);
            loadNext();
            return;
        }

        if (nativeAdData != null) {
            // Only onAdShowed is overridden; other events pass straight to adListener through the
            // adapter.
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isEcpmBidding() && nativeResponse != null) {
                        LogUtils.logd(AD_LOG_TAG, b.h.a.a_2.a("") + getSource().getSourceType() + b.h.a.a_2.a("") + positionId + b.h.a.a_2.a("") + nativeResponse.getECPMLevel());
                        // The win is reported with the response's own eCPM level once the ad is
                        // actually displayed.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }

            });
        }
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        int width = ScreenUtils.getAppScreenWidth();
        // Height is width divided by 16/9, then truncated: a width of 1080 gives 607.5, stored as
        // 607.
        int height = (int) (width / 1.7777778f);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(width)
                .setHeight(height)
                .build();

        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));

                // Only the first response is used; an empty or null list counts as a load failure.
                if (list != null && list.size() != 0) {
                    nativeResponse = list.get(0);
                    if (isEcpmBidding()) {
                        double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                        setCurADSourceEcpmPrice(ecpm);
                    }
                    // The ad is wrapped first, then its video material is preloaded through the
                    // XAdNativeResponse cast. Both steps come before onAdLoaded, so a show
                    // triggered by that callback finds nativeAdData set.
                    nativeAdData = new BaiduNativeVideoAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadFailStat(b.h.a.a_2.a(""));
                    loadNext();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The code and message are joined so the recorded failure keeps the error code.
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

            // Download and landing-page events are only logged; they do not change load state.
            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(AD_LOG_TAG, b.h.a.a_2.a(""));
            }
        });
    }
}
