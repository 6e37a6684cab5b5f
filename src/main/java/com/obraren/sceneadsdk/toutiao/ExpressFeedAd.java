/*
 * Loads one template draw-feed ad through the TTAdNative SDK, sized to the banner container or to
 * the app screen, and adds its view to that container. The load callback keeps the first ad and
 * binds the download and interaction listeners. It then starts rendering, and onAdLoaded is
 * reported only when the render succeeds. doShow then takes the ad's express view and adds it to
 * the container, and destroy releases the ad.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import text.obfuscation.decoder.StringDecoder;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class ExpressFeedAd extends ToutiaoBaseAdLoader {

    /**
     * The loaded ad shared by the load callback, doShow, getAdvertisersInformation and destroy; it
     * is null before loading and after destroy.
     */
    TTNativeExpressAd expressAd;

    public ExpressFeedAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * The size comes from the container when it reports both a width and a height, and otherwise
     * from the app screen.
     */
    private AdSlot buildFeedAdSlot() {
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();
        // A container measuring 0 on either side has not been laid out yet, so the screen size is
        // kept.
        if (this.params != null) {
            ViewGroup container = this.params.getBannerContainer();
            if (container != null) {
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                if (containerWidth > 0 && containerHeight > 0) {
                    width = containerWidth;
                    height = containerHeight;
                }
            }
        }
        // The template size is given in dp, converted from the pixel size, while the image size
        // gets the raw pixel values. For example, a 1080x1920 px container is sent as 1080x1920
        // for images.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(this.positionId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(PxUtils.px2dip(width), PxUtils.px2dip(height))
                .setImageAcceptedSize(width, height)
                .setOrientation(TTAdConstant.VERTICAL);
        if (!TextUtils.isEmpty(this.bidId)) {
            builder.withBid(this.bidId);
        }
        return builder.build();
    }

    /**
     * Reads, by reflection, a field declared two superclasses above the ad's runtime class, then
     * invokes a no-argument declared method on its value and casts the result to JSONObject.
     */
    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        Field innerField = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(expressAd);

        Method method = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(innerObject);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * Adds the express view directly to the container, with no wrapper and with the container's
     * default layout parameters.
     */
    @Override
    protected void doShow(Activity activity) {
        // 展示广告
        if (expressAd != null) {
            View feedView = expressAd.getExpressAdView();
            // Android throws when a view that already has a parent is added again, so a repeated
            // show is skipped.
            if (feedView.getParent() == null) {
                if (this.params != null && this.params.getBannerContainer() != null) {
                    ViewGroup container = this.params.getBannerContainer();
                    container.addView(expressAd.getExpressAdView());
                }
            }
        }
    }

    /**
     * Errors, empty results and render failures each record a failure and fall through to the next
     * source through loadNext.
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        AdSlot adSlot = buildFeedAdSlot();
        final TTAdNative ttAdNative = createAdNative();

        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                loadFailStat(code + StringDecoder.decode("") + message);
                loadNext();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first returned ad is used; a null or empty list moves on to the next
                // source.
                if (list == null || list.size() == 0) {
                    loadNext();
                    return;
                }
                expressAd = list.get(0);
                applyMediaExtraInfo(expressAd.getMediaExtraInfo());
                // Allows the SDK to interrupt this ad's video playback.
                expressAd.setCanInterruptVideoPlay(true);

                // 绑定下载事件
                expressAd.setDownloadListener(new AdDownloadListener(ExpressFeedAd.this));
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        loadNext();
                        loadFailStat(code + StringDecoder.decode("") + msg);
                    }

                    // Loading counts as finished only once rendering succeeds; the view is read
                    // from the ad later in doShow.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                });
                expressAd.render();
            }
        });
    }

    /**
     * Gets the bidding token for the same slot that the draw-feed load builds.
     */
    @Override
    protected String getBiddingToken() {
        AdSlot adSlot = buildFeedAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 9);
    }
}
