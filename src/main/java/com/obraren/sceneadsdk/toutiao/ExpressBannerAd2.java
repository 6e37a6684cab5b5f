/*
 * Requests one template banner ad from the bytedance open ad SDK, renders it, and later places its
 * view into the banner container taken from params. loadAfterInitNormalOrS2S builds the request
 * with buildAdSlot, keeps the first returned ad, installs an interaction listener and calls
 * render; the caller hears onAdLoaded only after rendering succeeds. A request error, an empty
 * result or a failed render all hand over to loadNext. doShow reinstalls the stored listener,
 * wires a dislike callback that detaches the view and reports a close, then adds the view.
 * getBiddingToken builds the same slot, so the token carries the same accepted size as the load.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import encrypted.strings.util.StringDecoder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲 banner 模板广告
 *
 */
public class ExpressBannerAd2 extends ToutiaoBaseAdLoader {


    /**
     * First ad of the latest successful load. It is null before a load and after onDestroy, and
     * doShow and getAdvertisersInformation both read it.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Kept after the load so doShow can install the same listener again before the view is added.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    /** 自适应banner，模板渲染 */
    protected int expressHeight = 0;


    public ExpressBannerAd2(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Loading stops at onNativeExpressAdLoad; success is only reported from onRenderSuccess, after
     * render has produced a view.
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative adNative = this.createAdNative();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int errCode, String msg) {
                // The failure stat is recorded before loadNext, with the error code and message
                // joined by a decoded separator.
                loadFailStat(errCode + StringDecoder.decode("") + msg);
                loadNext();
            }


            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as no fill and moves on to the next source.
                if(ads == null || ads.size() == 0){
                    loadNext();
                    return;
                }
                // buildAdSlot asks for a single ad with setAdCount(1), so only index 0 is used.
                expressAd = ads.get(0);
                applyMediaExtraInfo(expressAd.getMediaExtraInfo());


                expressAd.setDownloadListener(new AdDownloadListener(ExpressBannerAd2.this));

                expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // 重置 点击标志 和 展示标志
                        mIsClick = false;
                        mIsNotifyShowEvent = false;

                        if (adListener != null) {
                            adListener.onAdShowed();
                        }

                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is handled like a load failure: the next source is
                        // tried and onAdLoaded is never sent for this ad.
                        loadNext();
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                    }
                };
                expressAd.setExpressInteractionListener(expressInteractionListener);
                // Rendering is asynchronous; its outcome arrives in onRenderSuccess or
                // onRenderFail above.
                expressAd.render();
            }
        });
    }

    /**
     * 构建广告请求类型
     */
    private AdSlot buildAdSlot() {
        // Width falls back to 320 dp when there is no container or it has not been laid out yet.
        // For example, a container 1080 px wide with 24 px padding on each side leaves 1032 px,
        // which PxUtils.px2dip converts to dp; a width of 0 minus padding stays non-positive and
        // keeps the default.
        int expressWidth = 320;
        if(params != null && params.getBannerContainer() != null){
            ViewGroup adsContainer = params.getBannerContainer();
            int width = adsContainer.getWidth();
            width = width - adsContainer.getPaddingLeft() - adsContainer.getPaddingRight();
            if(width > 0){
                expressWidth = PxUtils.px2dip(width);
            }
        }

        // The accepted height is expressHeight, which starts at 0.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(640, 320);
        // The request is tied to bidId only when one is set; otherwise it is a normal request.
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }
        return builder.build();
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Reads a private field declared on the ad's own class, not its superclasses, then calls a
        // no-argument method on that field's value and casts the result to JSONObject. Any missing
        // field or method, or a null expressAd, surfaces as a Throwable to the caller.
        Field declaredField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        declaredField.setAccessible(true);
        Object holder = declaredField.get(expressAd);
        Method method = holder.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(holder);
    }

    @Override
    protected void doShow(Activity activity) {
        // Nothing happens without an ad or a container, or when the ad view already has a parent,
        // which keeps a second show from adding the same view twice.
        if (expressAd == null || expressAd.getExpressAdView().getParent() != null || params == null || params.getBannerContainer() == null ) {
            return;
        }

        // Listeners are set again on each show, so a fresh download listener is bound to this
        // loader.
        expressAd.setDownloadListener(new AdDownloadListener(this));
        expressAd.setExpressInteractionListener(expressInteractionListener);

        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (expressAd != null) {
                    // Choosing a dislike reason removes the view from its container before the
                    // close is reported.
                    ViewUtils.removeParent(expressAd.getExpressAdView());
                }

                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onCancel() {

            }
        });

        params.getBannerContainer().addView(expressAd.getExpressAdView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field makes any later doShow return early instead of touching a destroyed
        // ad.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected String getBiddingToken() {
        // Uses the same slot as loading, so the container-derived width also applies to the token.
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 1);
    }
}
