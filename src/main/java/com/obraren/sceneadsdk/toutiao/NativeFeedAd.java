/*
 * Requests one self-rendered native feed ad from the bytedance open ad SDK and wraps it in
 * AdDownloadNativeData held in nativeAdData. The load callback reports onAdLoaded after wrapping;
 * an error or empty result moves on to the next source and records a failure stat. Showing is
 * handed entirely to renderNativeView, and destroy releases the native ad before the base class
 * cleans up.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import encrypted.strings.util.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲 自渲染 信息流广告
 *
 */
public class NativeFeedAd extends ToutiaoBaseAdLoader {

    /**
     * First ad of the latest load; destroy releases it but leaves the reference in place.
     */
    private TTNativeAd nativeAd;

    public NativeFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative adNative = this.createAdNative();
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int errCode, String msg) {
                loadNext();
                loadFailStat(errCode + StringDecoder.decode("") + msg);

            }


            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list == null || list.isEmpty()) {
                    loadNext();
                    // Unlike the banner loader, an empty result both moves on and records a
                    // failure stat.
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                nativeAd = list.get(0);
                applyMediaExtraInfo(nativeAd.getMediaExtraInfo());
                // The wrapper gets the ad, the listener and this loader, so rendering and download
                // events can reach both.
                nativeAdData = new AdDownloadNativeData(nativeAd, adListener, NativeFeedAd.this);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }


    /**
     * 构建广告请求类型
     */
    private AdSlot buildAdSlot() {
        // Requests one ad with a 600 by 257 accepted image size and native ad type 1.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Unlike the other loaders, the private field is looked up on the ad class's superclass
        // before its no-argument method is invoked.
        Field declaredField = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        Object holder = declaredField.get(nativeAd);
        Method method = holder.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(holder);
    }

    @Override
    public void destroy() {
        // The native ad is released before the base destroy runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        // No activity or null check here; renderNativeView handles the whole display.
        renderNativeView();
    }

    @Override
    protected String getBiddingToken() {
        // Built from the same slot as loading, so image size and ad type match the request.
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, false, 1);
    }
}
