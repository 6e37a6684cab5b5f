/*
 * Adapts a full-screen video ad from the com.qq.e unified interstitial SDK to the bidding loader
 * it extends. A load starts in loadAfterInitNormalOrS2S. That method needs an activity, stores the
 * SDK object in the interstitialAd field and starts the fetch. The SDK callbacks then pass price,
 * load, exposure, click, video-finish and close events to adListener, or hand over to the next
 * source on failure. doShow, the win and loss notices and destroy all use that same field and do
 * nothing before a load has created it, while the reflective advertiser lookup throws in that
 * case.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import text.codec.util.StringDecoder;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

public class GdtInterstitialAdWorker extends GdtBiddingAdLoader {

    /**
     * The SDK ad object, replaced on each load and read by every later call; it stays null until
     * loadAfterInitNormalOrS2S passes its activity check.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdWorker(Context context,
        AdSource adSource,
        PositionConfigBean.PositionConfigItem positionConfigItem,
        IAdListener adListener,
        AdWorkerParams adWorkerParams, String sceneAdId) {

        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Walks a chain of private fields with ReflectUtils. The first field is read on the
     * grandparent class of the ad object, the next three on each returned object's own runtime
     * class, and the last on the superclass of the final object, whose value is cast to
     * JSONObject. A null ad or null link makes the next getClass call throw, and any failure
     * leaves through the declared Throwable for the caller to handle.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告主信息
        Object object = ReflectUtils.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        object = ReflectUtils.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        object = ReflectUtils.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        object = ReflectUtils.getFieldValue(object, object.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(object, object.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK ad is released; the null check covers a
        // worker destroyed before any load created it.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected boolean isVideo() {
        // Fixed at true for this worker, whatever the load state.
        return true;
    }

    @Override
    protected void doShow(Activity activity) {
        // Skipped only when no load has built the SDK object; once the object is constructed it is
        // shown even if onADReceive has not fired yet.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    protected void sendWinNotice() {
        if (interstitialAd != null) {
            // Reports the win to the SDK, passing the inherited lossAdLoaderEcpmFen value as the
            // price argument.
            interstitialAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotice(String winnerAdSourceName, int winnerEcpm) {
        if (interstitialAd != null) {
            // Logs source type, position id, winner name and winner eCPM, then passes the winner's
            // eCPM and name to the SDK loss report.
            LogUtils.logd(AD_LOG_TAG,
                StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerAdSourceName + StringDecoder.decode("") + winnerEcpm);
            interstitialAd.sendLossNotification(winnerEcpm, 1, winnerAdSourceName);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        // The SDK interstitial is built from an activity, so without one the worker fails at once.
        // It moves the chain on with loadNext, records the same message it logged as the failure
        // stat and, in debug mode, shows a toast tagged with sceneAdId.
        if (activity == null) {
            String message = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, message);
            loadNext();
            loadFailStat(message);

            if (AdJumpHelper.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + message, Toast.LENGTH_SHORT).show();
            }

            return;
        }
        UnifiedInterstitialADListener interstitialADListener =
            new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogUtils.logi(null, StringDecoder.decode(""));
                    // The eCPM and its level are read from the SDK object and recorded before
                    // loadSucceed is set and onAdLoaded fires.
                    updateEcpmPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                    loadSucceed = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                    // The media listener is attached only after the load has been reported. Its
                    // callbacks only log, except completion, which forwards onVideoFinish.
                    interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoLoading() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoReady(long videoDuration) {
                            LogUtils.logi(null, StringDecoder.decode("") + videoDuration);
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onVideoFinish();
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // Error text and code are appended only when adError is non-null, so a
                            // null error still logs the bare prefix.
                            LogUtils.logi(null, StringDecoder.decode("") + (adError != null ? StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode() : ""));
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogUtils.logi(null, StringDecoder.decode(""));
                        }
                    });
                }

                @Override
                public void onADExposure() {
                    LogUtils.logi(null, StringDecoder.decode(""));
                    // SDK exposure, not the doShow call, is what the worker reports as onAdShowed.
                    if (adListener != null) {
                        adListener.onAdShowed();
                    }
                }

                @Override
                public void onADOpened() {
                    LogUtils.logi(null, StringDecoder.decode(""));
                }

                @Override
                public void onADClicked() {
                    LogUtils.logi(null, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADClosed() {
                    LogUtils.logi(null, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Every close sends onRewardFinish before onAdClosed, whether or not
                        // onVideoComplete ran first.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    // On a no-fill the worker first reports a bidding loss through notifyLoss,
                    // then hands over with loadNext and records the error code and message as the
                    // failure stat.
                    notifyLoss("", 0, 3);
                    LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                    loadNext();
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                }

                @Override
                public void onVideoCached() {
                    LogUtils.logi(null, StringDecoder.decode(""));

                }

            };

        // A null or empty s2sToken selects the plain constructor. Otherwise the token goes to the
        // longer constructor, with null as its fourth argument.
        if (TextUtils.isEmpty(s2sToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialADListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, interstitialADListener, null, s2sToken);
        }
        // The field must already hold the new ad here, because onADReceive reads the eCPM through
        // interstitialAd rather than through a local.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Fixed at true; the eCPM involved is the one onADReceive reads from the SDK and passes to
        // updateEcpmPrice.
        return true;
    }
}
