/*
 * Loads one native ad from the ad SDK and passes it to shared native rendering. The load callback
 * keeps the first ad in nativeAd, applies its media extra info, wraps it in NativeAdData and then
 * sends onAdLoaded. doShow passes the Activity to renderNativeInteraction.
 * getAdvertisersInformation and destroy act on the stored nativeAd.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import encrypted.strings.codec.StringDecoder;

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

public class CsjNativeAd extends ToutiaoBaseAdLoader {

    private TTNativeAd nativeAd;

    public CsjNativeAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    /**
     * Builds a one-ad slot with a 600x257 accepted image size, native ad type 2 and deep links
     * allowed; unlike the feed slot, it sets no user id or media extra. getBiddingToken reuses
     * this builder.
     */
    private AdSlot createNativeAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);

        // A bid id is attached only when non-empty.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }

        return builder.build();
    }


    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Takes the same reflection path as the feed loader: a decoded field on the superclass,
        // then a decoded no-arg method on its value. It throws if no ad is loaded.
        Field listenerManagerField = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        listenerManagerField.setAccessible(true);
        Object jsonObjectClassImpl = listenerManagerField.get(nativeAd);

        Class<?> jsonObjectClass = jsonObjectClassImpl.getClass();
        Method getBiddingMethod = jsonObjectClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getBiddingMethod.invoke(jsonObjectClassImpl);
    }


    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base class cleans up; the nativeAd field itself is
        // not cleared.
        if (nativeAd != null) {
            nativeAd.destroy();
        }

        super.destroy();
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeInteraction(activity);
    }


    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = createNativeAdSlot();
        createAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int err, String msg) {
                loadNext();
                loadFailStat(err + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list counts as a failure: loadNext is called and a decoded
                // reason goes to loadFailStat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                    return;
                }

                nativeAd = list.get(0);
                applyMediaExtraInfo(nativeAd.getMediaExtraInfo());
                nativeAdData = new NativeAdData(nativeAd, adListener, CsjNativeAd.this);

                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

        });
    }

    @Override
    protected String getBiddingToken() {
        // Requests a bidding token for the same slot that createNativeAdSlot gives for loading.
        return TTAdSdk.getAdManager().getBiddingToken(createNativeAdSlot(), false, 2);
    }

}
