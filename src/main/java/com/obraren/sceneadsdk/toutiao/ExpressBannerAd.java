/*
 * Loads and shows one template banner ad through the TTAdNative SDK, then places it in the banner
 * container supplied by the worker params. loadAfterInitNormalOrS2S requests the ad with the slot
 * from buildAdSlot and keeps the first ad returned. It renders that ad, and only a successful
 * render stores the view and its size and reports onAdLoaded. doShow later re-binds the listeners
 * and adds the stored view to the container. expressAd, adView, adWidth, adHeight and
 * interactionListener are shared between the load callbacks, doShow and destroy, so doShow has
 * nothing to place until rendering has finished.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import text.obfuscation.decoder.StringDecoder;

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

public class ExpressBannerAd extends ToutiaoBaseAdLoader {

    /**
     * The ad picked from the load result; destroy releases it and sets it back to null.
     */
    private TTNativeExpressAd expressAd;
    /**
     * The rendered view from onRenderSuccess; it stays null until rendering succeeds.
     */
    private View adView;
    /**
     * The rendered size in pixels, converted from the dp values the render callback reports; both
     * stay 0 until a render succeeds.
     */
    private int adWidth;
    private int adHeight;
    /**
     * Built in the load callback and bound again in doShow; it is still null if doShow runs before
     * a load has finished.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    public ExpressBannerAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * Used by both loading and getBiddingToken, so a bid token and the load it is for describe the
     * same slot. The width is in dp, and the container's inner width is used once it has been
     * measured.
     */
    private AdSlot buildAdSlot() {
        // Fallback width in dp, kept when there is no container or it reports no width yet. For
        // example, a 1080 px container with 20 px padding on each side gives 1040 px, which is
        // converted to dp; an unmeasured container gives 0 and keeps 320.
        int width = 320;
        if (this.params != null && this.params.getBannerContainer() != null) {
            ViewGroup container = this.params.getBannerContainer();
            int containerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (containerWidth > 0) {
                width = PxUtils.px2dip(containerWidth);
            }
        }
        // Height is passed as 0, so the requested template size is fixed only by its width.
        int height = 0;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(this.positionId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320);
        // A bid id is attached only when one was set, which makes this request load the ad that
        // won the bid.
        if (!TextUtils.isEmpty(this.bidId)) {
            builder.withBid(this.bidId);
        }
        return builder.build();
    }

    /**
     * Reads a private field of the loaded ad by reflection, then calls a no-argument declared
     * method on that field's value and casts the result to JSONObject. It returns null when no ad
     * is loaded, and any reflection failure is thrown to the caller.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        if (expressAd == null) {
            return null;
        }

        Field ttBannerViewField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
        ttBannerViewField.setAccessible(true);
        Object ttBannerViewObj = ttBannerViewField.get(expressAd);

        Method method = ttBannerViewObj.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(ttBannerViewObj);
    }

    /**
     * Runs the base cleanup first, then destroys the SDK ad and drops the reference, so later
     * dislike callbacks and doShow skip the ad-specific steps.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Places the rendered view; this only has an effect after onRenderSuccess has stored adView.
     */
    @Override
    protected void doShow(Activity activity) {
        // The dislike dialog and the wrapper FrameLayout both need an Activity, so nothing is
        // shown without one.
        if (activity == null) {
            LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            return;
        }

        // The listeners are bound again here so that clicks, shows and downloads are reported for
        // the ad as it is being displayed.
        if (expressAd != null) {
            // 绑定下载事件
            expressAd.setDownloadListener(new AdDownloadListener(this));
            expressAd.setExpressInteractionListener(interactionListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // When the user picks a dislike reason, the ad view is taken out of its parent
                    // and the close is reported to the listener.
                    if (expressAd != null) {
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
        }
        // 展示广告
        if (adView != null) {
            // Android throws if a view that already has a parent is added again, so a repeated
            // doShow leaves an already placed ad alone.
            if (adView.getParent() == null) {
                if (this.params != null && this.params.getBannerContainer() != null) {
                    ViewGroup container = this.params.getBannerContainer();
                    // The wrapper fills the container's width and wraps its height, and it is
                    // centered in the container.
                    FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    FrameLayout frameLayout = new FrameLayout(activity);
                    containerLayoutParams.gravity = Gravity.CENTER;
                    container.addView(frameLayout, containerLayoutParams);
                    //渲染回调的宽高可用时按该宽高居中展示，否则按自适应方式展示
                    if (adWidth <= 0 || adHeight <= 0) {
                        frameLayout.addView(adView);
                    } else {
                        // For example, a render of 320x50 dp becomes a pixel-sized box through
                        // dip2px, centered in the wrapper; an unknown size lets the view lay
                        // itself out.
                        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                        adLayoutParams.gravity = Gravity.CENTER;
                        frameLayout.addView(adView, adLayoutParams);
                    }
                }
            }
        }
    }

    /**
     * Request flow: any SDK error, an empty result or a failed render moves on to the next source
     * through loadNext.
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative ttAdNative = createAdNative();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFailStat(code + StringDecoder.decode("") + message);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result counts as a failure and goes straight to the next
                // source.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // Only one ad is requested, so just the first entry is used.
                expressAd = list.get(0);

                applyMediaExtraInfo(expressAd.getMediaExtraInfo());
                // 绑定下载事件
                expressAd.setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));
                // The listener is kept in a field so that doShow can bind it to the ad again.
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
                        loadFailStat(code + StringDecoder.decode("") + msg);
                        loadNext();
                    }

                    // The view and its size are stored before onAdLoaded is called, so a show
                    // triggered by that event finds them ready.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        adView = view;
                        adWidth = PxUtils.dip2px(width);
                        adHeight = PxUtils.dip2px(height);
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                };
                expressAd.setExpressInteractionListener(interactionListener);

                //调用render开始渲染广告
                expressAd.render();
            }
        });
    }

    /**
     * Gets the SDK bidding token for the same slot that a load would request.
     */
    @Override
    protected String getBiddingToken() {
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 5);
    }
}
