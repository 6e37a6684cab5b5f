/*
 * Loads a single feed ad through the ad SDK and hands it to native rendering.
 * loadAfterInitNormalOrS2S builds the slot with createFeedAdSlot. Its callback keeps the first
 * returned ad in feedAd, wraps it in NativeAdData, applies its media extra info and only then
 * sends onAdLoaded. doShow, getAdvertisersInformation and destroy all act on that stored state, so
 * they assume a successful load came first.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import encrypted.strings.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CsjFeedAd extends ToutiaoBaseAdLoader {

    private TTFeedAd feedAd;

    /**
     * Render control is switched on after the base constructor runs, so createFeedAdSlot adds
     * supportRenderControl while the flag stays true.
     */
    public CsjFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);

        // 开启render control
        renderControlEnabled = true;
    }

    /**
     * Builds a one-ad slot with a 640x320 accepted image size, vertical orientation, deep links
     * allowed, and reward-callback user id and extra data; getBiddingToken reuses it, so load and
     * token requests describe the same slot.
     */
    private AdSlot createFeedAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(640, 320)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(TTAdConstant.VERTICAL);

        if (renderControlEnabled) {
            builder.supportRenderControl();
        }

        // A bid id is attached only when non-empty, so a load without one gets a plain slot.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }

        return builder.build();
    }


    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Looks up a field, whose name is decoded at runtime, on the superclass of the SDK ad,
        // then invokes a decoded no-arg method on that field's value; an unloaded feedAd or a
        // missing member throws to the caller.
        Field listenerManagerField = feedAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        listenerManagerField.setAccessible(true);
        Object jsonObjectClassImpl = listenerManagerField.get(feedAd);

        Class<?> jsonObjectClass = jsonObjectClassImpl.getClass();
        Method getBiddingMethod = jsonObjectClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getBiddingMethod.invoke(jsonObjectClassImpl);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check lets destroy run before any load or more than once; clearing the field
        // stops a later destroy from touching the released ad.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = createFeedAdSlot();

        createAdNative().loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int err, String msg) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + err + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(err + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
                // A null or empty list only calls loadNext; unlike onError, nothing is passed to
                // loadFailStat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }

                // Only the first ad is used, matching setAdCount(1); nativeAdData is assigned
                // before onAdLoaded fires.
                feedAd = list.get(0);
                nativeAdData = new NativeAdData(feedAd, adListener, CsjFeedAd.this);
                applyMediaExtraInfo(list.get(0).getMediaExtraInfo());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createFeedAdSlot(), false, 5);
    }


}
