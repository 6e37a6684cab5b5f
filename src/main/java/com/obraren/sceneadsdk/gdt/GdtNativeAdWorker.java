/*
 * Adapts a native unified ad from the com.qq.e SDK to the bidding loader it extends.
 * loadAfterInitNormalOrS2S requests a single ad with the application context and keeps the first
 * returned item in nativeUnifiedAd. It records that item's eCPM and wraps it, together with the
 * mute choice, into the inherited nativeAdData. The win and loss notices, resume and destroy act
 * on the raw SDK ad and do nothing before a successful load. Showing works through the wrapper and
 * the inherited renderNativeInteraction.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import text.codec.util.StringDecoder;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class GdtNativeAdWorker extends GdtBiddingAdLoader {

    /**
     * The raw SDK ad from the last successful load; nativeAdData holds the wrapper built around
     * it.
     */
    private NativeUnifiedADData nativeUnifiedAd;

    public GdtNativeAdWorker(Context context,
        AdSource adSource,
        PositionConfigBean.PositionConfigItem positionConfigItem,
        IAdListener adListener,
        AdWorkerParams adWorkerParams, String sceneAdId) {

        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Follows two private fields, each read on the runtime class of the object that holds it. It
     * then reads a last field on the superclass of the final object and casts that value to
     * JSONObject. A null ad or null link throws through the declared Throwable.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // 通过反射逐层读取广告主信息
        Class<? extends NativeUnifiedADData> nativeAdClazz = nativeUnifiedAd.getClass();
        Object object = ReflectUtils.getFieldValue(nativeUnifiedAd, nativeAdClazz, StringDecoder.decode(""));
        object = ReflectUtils.getFieldValue(object, object.getClass(), StringDecoder.decode(""));

        return (JSONObject) ReflectUtils.getFieldValue(object, object.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // When a wrapper exists, a listener adapter routes its events to adListener; the
        // onAdShowed override only defers to the adapter. Rendering runs even when no wrapper
        // exists, leaving that case to renderNativeInteraction.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }

        renderNativeInteraction(activity);
    }

    @Override
    protected void sendWinNotice() {
        if (nativeUnifiedAd != null) {
            // Reports the win to the SDK with the inherited lossAdLoaderEcpmFen value, and only
            // once a load has stored an ad.
            nativeUnifiedAd.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotice(String winnerAdSourceName, int winnerEcpm) {
        if (nativeUnifiedAd != null) {
            // Logs source type, position id, winner name and winner eCPM, then passes the winner's
            // eCPM and name to the SDK loss report.
            LogUtils.logd(AD_LOG_TAG,
                StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerAdSourceName + StringDecoder.decode("") + winnerEcpm);
            nativeUnifiedAd.sendLossNotification(winnerEcpm, 1, winnerAdSourceName);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        NativeADUnifiedListener nativeADListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list moves straight to the next source. Unlike onNoAD, it
                // neither calls notifyLoss nor records a failure stat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }

                // loadData(1) asks for one ad, so only the first item is kept.
                nativeUnifiedAd = list.get(0);
                updateEcpmPrice(nativeUnifiedAd.getECPM(), nativeUnifiedAd.getECPMLevel());
                // mutedConfig 为 0 时沿用 SDK 默认设置，为 1 时静音
                VideoOption videoOption = null;
                // Example: mutedConfig 1 mutes both autoplay and the detail page. A value of 2
                // gives enableMuted false, so an explicit unmuted option is built. A value of 0
                // leaves videoOption null.
                if (mutedConfig != 0) {
                    boolean enableMuted = mutedConfig == 1;
                    videoOption = new VideoOption.Builder().setAutoPlayMuted(enableMuted).setDetailPageMuted(enableMuted).build();
                }
                // The wrapper is stored before loadSucceed is set and onAdLoaded fires, so a
                // listener reacting to the load already finds nativeAdData set.
                nativeAdData = new NativeAdWrapper(nativeUnifiedAd, videoOption, sceneAdId, getSource().getSourceType(), positionId, adListener);
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A no-fill reports a bidding loss, logs the error code and message, hands over
                // with loadNext and records the same code and message as the failure stat.
                notifyLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

        };

        NativeUnifiedAD gdtNativeAd;
        // A null or empty s2sToken selects the plain constructor; otherwise the token is passed to
        // the SDK through the four-argument form.
        if (TextUtils.isEmpty(s2sToken)) {
            gdtNativeAd = new NativeUnifiedAD(application, positionId, nativeADListener);
        } else {
            gdtNativeAd = new NativeUnifiedAD(application, positionId, nativeADListener, s2sToken);
        }
        gdtNativeAd.loadData(1);
    }

    @Override
    protected void onDestroy() {
        // The base teardown runs first, then the SDK ad is released if a load stored one.
        super.onDestroy();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.destroy();
        }
    }

    @Override
    protected void onResume() {
        // The resume is forwarded to the SDK ad after the base class handles it.
        super.onResume();
        if (nativeUnifiedAd != null) {
            nativeUnifiedAd.resume();
        }
    }

    @Override
    public boolean isSupportCache() {
        // Fixed at true for this native worker.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
