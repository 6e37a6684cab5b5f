/*
 * Fetches a GDT splash ad without showing it, then later shows it in the host's banner container,
 * and reports bidding outcomes. loadAfterInitNormalOrS2S creates splashAd with a 5000 ms fetch
 * limit and calls fetchAdOnly. The listener records the eCPM and sets splashLoaded on success.
 * doShow checks the container and activity before calling showAd. onNoAD reads splashLoaded to
 * tell a failed fetch, which moves on to the next source, from a failed display, which reports
 * that the show failed.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import strings.encoded.decoder.StringDecoder;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 优量汇开屏广告
 *
 */

public class TencentSplashAdapter extends GdtBiddingAdLoader {
    public TencentSplashAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    private SplashAD splashAd;
    /**
     * 开屏广告是否返回成功
     */
    private boolean splashLoaded;
    /**
     * Makes sure onVideoFinish fires only once, even though onADTick is called on every countdown
     * tick.
     */
    private boolean videoFinishNotified;


    /**
     * 渲染，展示开屏
     */
    private void showSplashAd(Activity activity) {
        // Showing needs a container that exists and is attached to a window, plus an activity that
        // is not finishing; for example, an activity that has already called finish() leads to a
        // show-failed callback instead of showAd.
        boolean isSuccess = params != null && params.getBannerContainer() != null;
        boolean activityValid = activity != null && !activity.isFinishing();
        // The && short-circuit means isAttachedToWindow() is reached only after the container has
        // been found non-null.
        isSuccess = isSuccess && params.getBannerContainer().isAttachedToWindow();
        isSuccess = isSuccess && activityValid;
        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + isSuccess);
        if (isSuccess) {
            splashAd.showAd(params.getBannerContainer());
        } else {
            // 时机不合适，通知展示失败
            LogUtils.loge(null, StringDecoder.decode(""));
            if (this.adListener != null) {
                this.adListener.onAdShowFailed();
            }
            // Records the show failure in stats after adListener has been told.
            showFailStat(StringDecoder.decode(""));
        }
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // The reflection chain starts two superclasses above the runtime class of splashAd,
        // follows three more fields, and reads the JSON from a field declared on the superclass of
        // the last object.
        Object gdtSplashADConverter = ReflectUtils.getFieldValue(splashAd, splashAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object gdtEcpmAdapter = ReflectUtils.getFieldValue(gdtSplashADConverter, gdtSplashADConverter.getClass(), StringDecoder.decode(""));
        Object baseAdData = ReflectUtils.getFieldValue(gdtEcpmAdapter, gdtEcpmAdapter.getClass(), StringDecoder.decode(""));
        Object baseAd = ReflectUtils.getFieldValue(baseAdData, baseAdData.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(baseAd, baseAd.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        showSplashAd(activity);
    }

    @Override
    protected void sendWinNotice() {
        if (splashAd != null) {
            // As in the native adapter, the win notice sends the inherited loser price in fen.
            splashAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotice(String winnerSourceType, int winnerEcpmFen) {
        if (splashAd != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerSourceType + StringDecoder.decode("") + winnerEcpmFen);
            // Reports the winner's price and source type with reason code 1.
            splashAd.sendLossNotification(winnerEcpmFen, 1, winnerSourceType);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        SplashADListener listener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            /**
             * 开屏广告加载成功的回调
             */
            @Override
            public void onADLoaded(long expireTimestamp) {
                // 更新ECPM价格，便于竞价使用
                updateEcpmPrice(splashAd.getECPM(), splashAd.getECPMLevel());
                // Marks the fetch as successful, so any onNoAD after this point counts as a
                // display failure.
                splashLoaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // onVideoFinish is signalled once the countdown reaches 900 ms or less; for ticks
                // at 1900, 900 and 0 ms it fires on the 900 tick only.
                if (millisUntilFinished <= 900 && adListener != null && !videoFinishNotified) {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + millisUntilFinished);
                    adListener.onVideoFinish();
                    videoFinishNotified = true;
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // Error code 500 and an empty message are used when the SDK passes a null error.
                int errorCode = 500;
                String msg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + msg);

                // The loader is marked as not loaded in both branches below.
                loadSucceed = false;
                if (splashLoaded) {
                    // 开屏广告已经请求成功，展示的时候失败
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showFailStat(errorCode + StringDecoder.decode("") + msg);
                } else {
                    // 请求广告时失败
                    notifyLoss("", 0, 3);
                    loadFailStat(errorCode + StringDecoder.decode("") + msg);
                    // loadNext() runs last, after the loss notice and the failure stat have been
                    // recorded.
                    loadNext();
                }

            }
        };

        if (TextUtils.isEmpty(s2sToken)) {
            // 5000 is the fetch time limit in milliseconds passed to the SDK; the same value is
            // used with or without an S2S token.
            splashAd = new SplashAD(context, getPositionId(), listener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), listener, 5000, s2sToken);
        }
        // 只加载不展示
        splashAd.fetchAdOnly();
    }

    @Override
    public boolean isSupportCache() {
        // Caching and eCPM calculation are both enabled for splash ads.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
