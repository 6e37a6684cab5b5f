/*
 * Chooses the concrete Baidu loader for an ad source and a position config. The ad type is checked
 * only when the source's type equals the Baidu platform constant. The ad type number then picks
 * one of thirteen loader classes, each built from the same six arguments. A null adSource or
 * positionConfigItem leaves the defaults in place. A non-matching platform or an unknown ad type
 * returns null, so callers must handle a null loader.
 */
package com.obraren.sceneadsdk.baiducore.factory;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.ads.BaiduBannerLoader;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedLoader;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedLoader2;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedVideoAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFeedVideoLoader;
import com.obraren.sceneadsdk.baiducore.ads.BaiduFullScreenVideoAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduInterstitialSource;
import com.obraren.sceneadsdk.baiducore.ads.BaiduNativeFeedAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduNativeInteractionAd;
import com.obraren.sceneadsdk.baiducore.ads.BaiduRewardVideoLoader;
import com.obraren.sceneadsdk.baiducore.ads.BaiduRewardVideoSource;
import com.obraren.sceneadsdk.baiducore.ads.BaiduSplashSource;
import com.obraren.sceneadsdk.baiducore.ads.BaiduStubNativeLoader;

import sdk.strings.codec.StringDecoder;

/**
 * 此处的Loader都是指具体的广告形式，例如开屏Loader，Feed流Loader.
 */
public class BaiduLoaderFactory {

    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        // This default is used when adSource is null.
        String platformId = "";
        if (adSource != null) {
            platformId = adSource.getSourceType();
        }

        // -1 matches no case, so a null config always ends in the null return.
        int adType = -1;
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdType();
        }

        // The switch is reached only when the source type matches. Any other platform falls
        // straight to the null return.
        if (platformId.equals(StringDecoder.decode(""))) {
            switch (adType) {
                case 2:
                    // Type 2 is the first feed loader.
                    return new BaiduFeedLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 3:// 插屏
                    return new BaiduInterstitialSource(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 4:
                    // Type 4 is the feed loader that reports eCPM bidding wins and losses to
                    // Baidu.
                    return new BaiduFeedLoader2(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 5:
                    // Type 5 is the feed video loader, which is a separate class from the type 10
                    // feed video ad.
                    return new BaiduFeedVideoLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 6:// banner
                    return new BaiduBannerLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 7:// 开屏广告
                    return new BaiduSplashSource(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 8:// 激励视频
                    return new BaiduRewardVideoLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                // Types 8 and 9 both give reward video, through different classes.
                case 9:// 激励视频（百度）
                    return new BaiduRewardVideoSource(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 10:// 百度feed视频
                    return new BaiduFeedVideoAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 11:// 百度原生广告
                    return new BaiduNativeFeedAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 12:// 百度互动广告
                    return new BaiduNativeInteractionAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 13:// 百度桩位
                    // Type 13 builds the stub native loader.
                    return new BaiduStubNativeLoader(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                case 14:
                    // Type 14 is the full-screen video ad.
                    return new BaiduFullScreenVideoAd(context, adSource, positionConfigItem, adListener, params, sceneAdId);
                default:
                    break;
            }
        }
        // The factory returns null rather than throwing for unsupported combinations.
        return null;
    }

}
