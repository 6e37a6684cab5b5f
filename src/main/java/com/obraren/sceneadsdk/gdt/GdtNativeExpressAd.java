/*
 * Loads one GDT native template ad sized to the banner container's width and keeps it in adView,
 * then shows it by placing it, centered, in a new FrameLayout inside that container. The load
 * callbacks report to adListener. With no fill, the loader reports a bid loss, moves on through
 * loadNext and records a load-failure stat. The bidding hooks pass win and loss notices to the
 * loaded view, and advertiser info is read from it through a chain of reflected fields. doShow
 * does nothing until onADLoaded has set adView.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.strings.codec.StringDecoder;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>广点通原生模板广告加载器</p>
 *
 */
public class GdtNativeExpressAd extends GdtBiddingAdLoader {

    //广点通原生模板广告view
    private NativeExpressADView adView;

    public GdtNativeExpressAd(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Each step reads a field from the object the previous step returned. If adView has not
        // loaded yet, or any level is null, this throws, and the throws clause passes that to the
        // caller.
        Object innerObject = ReflectUtils.getFieldValue(adView, adView.getClass(), StringDecoder.decode(""));
        Object nestedObject = ReflectUtils.getFieldValue(innerObject, innerObject.getClass(), StringDecoder.decode(""));
        Object infoHolder = ReflectUtils.getFieldValue(nestedObject, nestedObject.getClass(), StringDecoder.decode(""));
        // The last field is looked up on the holder's superclass rather than on its runtime class.
        return (JSONObject) ReflectUtils.getFieldValue(infoHolder, infoHolder.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // A view that already has a parent has been shown before; adding it again would make
        // addView throw, so the method returns instead.
        if (adView == null || adView.getParent() != null) {
            return;
        }
        if (params == null) {
            return;
        }
        final ViewGroup bannerContainer = params.getBannerContainer();
        if (bannerContainer == null) {
            return;
        }
        // Rendering starts before the view is attached; its outcome arrives in onRenderSuccess or
        // onRenderFail, which only log.
        adView.render();
        //设置广告外层框架
        final FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParams.gravity = Gravity.CENTER;
        // The outer frame spans the full container width and wraps its height, so the centered ad
        // sits horizontally in the middle.
        bannerContainer.addView(frameLayout, frameParams);
        //设置广告展示区域
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER;
        frameLayout.addView(adView, adParams);
        //广告view被移除时销毁广告
        AdViewRemoveHandle.regAdView(frameLayout, adView, this::destroyAd);

    }

    /**
     * 销毁广告，广告view被移除时调用
     */
    private void destroyAd() {
        //销毁广告
        if (adView != null) {
            // adView stays set after destroy. Because it is still a child of the removed frame,
            // getParent() is non-null and a later doShow returns early.
            adView.destroy();
        }
    }

    @Override
    protected void sendLossNotice(String winnerChannel, int winnerEcpmFen) {

        if (adView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerChannel + StringDecoder.decode("") + winnerEcpmFen);
            // Sends the winner's price in fen and its channel, with a fixed argument of 1. Nothing
            // is sent if no ad has loaded.
            adView.sendLossNotification(winnerEcpmFen, 1, winnerChannel);
        }
    }

    @Override
    protected void sendWinNotice() {
        if (adView != null) {
            // Passes lossAdLoaderEcpmFen, a field of the base class, as the price argument.
            adView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        //加载信息流广告
        final NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                // An empty result only moves on to the next loader; unlike onNoAD, it sends no
                // loss notice and records no failure stat.
                if (list == null || list.isEmpty()) {
                    loadNext();
                    return;
                }
                // loadAD(1) requests a single ad, so the first element is the one kept.
                adView = list.get(0);
                //尝试获取广告的ecpm，广告底价
                final AdData boundAdData = adView.getBoundData();
                // Without bound data, updateEcpmPrice is not called and the price stays as it was.
                if (boundAdData != null) {
                    //使用GDT回调的ecpm
                    updateEcpmPrice(boundAdData.getECPM(), boundAdData.getECPMLevel());

                }
                // loadSucceed is set before onAdLoaded so that code reacting to the callback
                // already sees the success.
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }


            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                // Exposure, not render success, is what gets reported to the listener as the ad
                // being shown.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                //请求失败  通知竞败
                notifyLoss("", 0, 3);

                loadNext();
                // The stat text is the error code joined to the error message.
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());

            }

        };

        // Uses contextWrapper when it is set, otherwise the application context.
        Context  context = contextWrapper != null ? contextWrapper : application;
        // This width in dp is used when the container is missing or has not been measured yet.
        int imageWidthDp = 320;
        if (params != null && params.getBannerContainer() != null) {
            final ViewGroup bannerContainer = params.getBannerContainer();
            // Horizontal padding is subtracted. For example, a 1080 px wide container with no
            // padding at density 3 gives 360 dp; before layout the width is 0, so 320 is kept.
            final int bannerContainerWidthPx = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
            if (bannerContainerWidthPx > 0) {
                imageWidthDp = SizeUtils.px2dp(bannerContainerWidthPx);
            }
        }
        NativeExpressAD nativeExpressAD;
        // An empty or null token makes a normal request; otherwise the token is passed to the
        // server-to-server constructor.
        if (TextUtils.isEmpty(s2sToken)){
            nativeExpressAD = new NativeExpressAD(context, new ADSize(imageWidthDp, ADSize.AUTO_HEIGHT), positionId, nativeExpressADListener);
        }else {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(imageWidthDp, ADSize.AUTO_HEIGHT), positionId, nativeExpressADListener,s2sToken);
        }
        //设置视频播放选项
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                //设置视频自动播放网络条件
                .setAutoPlayPolicy(0)
                //设置视频播放是否静音
                .setAutoPlayMuted(true)
                .build());

        //发起广告请求，拉取1条广告
        nativeExpressAD.loadAD(1);


    }
}
