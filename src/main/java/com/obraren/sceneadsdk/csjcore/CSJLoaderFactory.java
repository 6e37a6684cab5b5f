/*
 * Picks the Pangle (CSJ) loader class for one ad position from its numeric ad type and builds it
 * with the same six arguments. Only a CSJSource with a non-null position config passes the guard;
 * any other source, a null config or an ad type without a case, such as 10, 11, 13, 17 or anything
 * above 21, yields null, which callers must treat as no loader.
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.toutiao.CsjFeedAd;
import com.obraren.sceneadsdk.toutiao.CsjFullScreenVideoAd;
import com.obraren.sceneadsdk.toutiao.CsjNativeAd;
import com.obraren.sceneadsdk.toutiao.CsjSplashAd;
import com.obraren.sceneadsdk.toutiao.ExpressBannerAd;
import com.obraren.sceneadsdk.toutiao.ExpressBannerAd2;
import com.obraren.sceneadsdk.toutiao.ExpressFeedAd;
import com.obraren.sceneadsdk.toutiao.FullScreenVideoAd2;
import com.obraren.sceneadsdk.toutiao.InteractionAd;
import com.obraren.sceneadsdk.toutiao.NativeFeedAd;
import com.obraren.sceneadsdk.toutiao.RewardVideoAd2;
import com.obraren.sceneadsdk.toutiao.RewardVideoAd3;
import com.obraren.sceneadsdk.toutiao.ToutiaoExpressAdLoader;
import com.obraren.sceneadsdk.toutiao.ToutiaoInteractionAdLoader;

/**
 * 穿山甲加载器工厂：adType 按 AdSourceTypeOldDataManagement 里穿山甲的类型表（3、9 为表外的两种全屏视频）
 */
public class CSJLoaderFactory {

    /**
     * adWorkerParams, adListener and sceneAdId are passed unchanged to whichever loader is built.
     */
    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // A source of any other class returns null before the ad type is read, so another
        // network's position never reaches these loaders.
        if (!(adSource instanceof CSJSource) || positionConfig == null) {
            return null;
        }
        // Several types lead to similarly named classes, e.g. 2 to RewardVideoAd3 and 9 to
        // RewardVideoAd2, 8 to ExpressBannerAd and 20 to ExpressBannerAd2; a new type needs its
        // own case here or it yields null.
        switch (positionConfig.getAdType()) {
            case 1:
                return new ToutiaoInteractionAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 2:
                return new RewardVideoAd3(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 3:
                return new FullScreenVideoAd2(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 4:
                return new CsjFeedAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 5:
                return new CsjFullScreenVideoAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 6:
                return new ToutiaoExpressAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 7:
                return new CsjSplashAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 8:
                return new ExpressBannerAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 9:
                return new RewardVideoAd2(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 12:
                return new InteractionAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 15:
                return new CsjNativeAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 16:
                return new ExpressFeedAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 20:
                return new ExpressBannerAd2(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            case 21:
                return new NativeFeedAd(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
            // Unlisted types give null rather than an exception, e.g. adType 10.
            default:
                return null;
        }
    }
}
