/*
 * Picks the Kuaishou loader class for a given ad source and position ad type, and returns null for
 * any other source or any unmatched type.
 */
package com.obraren.sceneadsdk.kuaishoucore.base.ad.factory;

import android.content.Context;

import strings.encoded.decoder.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.kuaishoucore.loader.DrawAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.FeedAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.FullScreenVideoAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KsFullScreenVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.KsInterstitialAdapter;
import com.obraren.sceneadsdk.kuaishoucore.loader.KsRewardVideoLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.NativeAdLoader;
import com.obraren.sceneadsdk.kuaishoucore.loader.SplashScreenAdLoader;

/**
 * 加载器工厂
 *
 */

public class AdLoaderFactory {

    public static AdLoader create(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, com.obraren.sceneadsdk.adcore.core.IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        // A null adSource becomes an empty string and a null config becomes -1, so the checks
        // below cannot throw and simply end in null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;

        // Only one source type, compared against a decoded constant, is handled; every other
        // source falls through to null.
        if (sourceType.equals(StringDecoder.decode(""))) {
            // Types 6, 8 and any value above 10 reach default and yield null; for example, adType
            // 9 gives KsInterstitialAdapter while 6 gives null.
            switch (adType) {
                case 1:
                    return new KsRewardVideoLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 2:
                    return new FullScreenVideoAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 3:
                    return new NativeAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 4:
                    return new FeedAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 5:
                    return new DrawAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 7:
                    return new SplashScreenAdLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 9:
                    return new KsInterstitialAdapter(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                case 10:
                    return new KsFullScreenVideoLoader(context, adSource, positionConfig, adListener, adWorkerParams, sceneAdId);
                default:
                    break;
            }
        }

        // Callers must handle a null result for unsupported sources or types.
        return null;
    }
}
