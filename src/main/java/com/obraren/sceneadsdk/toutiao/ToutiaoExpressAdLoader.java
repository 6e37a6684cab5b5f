/*
 * Loads and shows a Toutiao interaction express (template) ad. loadAfterInitNormalOrS2S requests
 * one ad with a slot whose height comes from the position's ad style. It keeps the first result,
 * wires download and interaction listeners, and calls render. The host listener hears onAdLoaded
 * only after rendering succeeds. doShow re-attaches the listeners and shows the stored ad, destroy
 * releases it, and getAdvertisersInformation reads advertiser data from the ad by reflection for
 * the base class's statistics.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import b.h.a.a_2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class ToutiaoExpressAdLoader extends ToutiaoBaseAdLoader {

    /**
     * Set when an ad loads and cleared in destroy; doShow and getAdvertisersInformation read it.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Built once per load and attached again on every show.
     */
    private TTNativeExpressAd.AdInteractionListener expressListener;
    /**
     * Read from the position config at construction and fixed afterwards.
     */
    private int adStyle;

    public ToutiaoExpressAdLoader(
            Context context,
            AdSource adSource,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            IAdListener adListener,
            AdWorkerParams params,
            String sceneAdId
    ) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        adStyle = positionConfigItem.getAdStyle();
    }

    // 按广告样式由宽度算出模板高度
    private int calcExpressHeight(int itemWidth) {
        // Integer division runs before the multiply. For width 350: style 52 gives 350, 53 gives
        // 175*3=525, 54 gives 116*2=232, and any other style gives 0.
        if (adStyle == 52) {
            return itemWidth;
        }
        if (adStyle == 53) {
            return itemWidth / 2 * 3;
        }
        if (adStyle == 54) {
            return itemWidth / 3 * 2;
        }
        return 0;
    }

    /**
     * Fixed width 350 with a style-based height, and a 640x320 image size. Unlike createAdSlot, it
     * sets no user id, orientation or render control. The same slot also builds the bidding token.
     */
    private AdSlot createExpressAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, calcExpressHeight(350))
                .setImageAcceptedSize(640, 320);

        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // getDeclaredField looks only in the ad's runtime class, not its superclasses. A missing
        // field or method throws here, and setAdvertisersEvent catches it.
        Field innerField = expressAd.getClass().getDeclaredField(a_2.a(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(expressAd);
        Method infoMethod = innerObject.getClass().getDeclaredMethod(a_2.a(""));
        return (JSONObject) infoMethod.invoke(innerObject);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Null checks keep destroy safe to call twice and before any load.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // Does nothing if no ad has loaded or the activity is null. A new download listener is
        // attached on each show.
        if (expressAd != null && activity != null) {
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(expressListener);
            expressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot slot = createExpressAdSlot();
        TTAdNative adNative = createAdNative();
        adNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the failure statistic is recorded before moving on to the next
                // loader.
                LogUtils.loge(AD_LOG_TAG, a_2.a("") + code + a_2.a("") + message);
                loadFailStat(code + a_2.a("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result moves on without recording a failure statistic.
                if (ads == null || ads.size() == 0) {
                    loadNext();
                } else {
                    // The slot asks for one ad, so only the first entry is used.
                    expressAd = ads.get(0);
                    applyMediaExtraInfo(expressAd.getMediaExtraInfo());
                    expressAd.setDownloadListener(new AdDownloadListener(ToutiaoExpressAdLoader.this));
                    expressListener = new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onAdDismiss() {
                            LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure moves on to the next loader, even though the ad
                            // itself loaded.
                            LogUtils.loge(AD_LOG_TAG, a_2.a("") + msg);
                            loadNext();
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Loading is reported only here, after render succeeds.
                            if (adListener != null) {
                                adListener.onAdLoaded();
                            }
                        }
                    };
                    expressAd.setExpressInteractionListener(expressListener);
                    //不要忘了这一行！！
                    expressAd.render();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same express slot as the load, so the token matches the ad that is requested.
        return TTAdSdk.getAdManager().getBiddingToken(createExpressAdSlot(), true, 2);
    }
}
