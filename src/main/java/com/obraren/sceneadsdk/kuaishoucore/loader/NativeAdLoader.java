/*
 * Loads one Kuaishou native ad and wraps it for the caller to render. requestNativeAd runs through
 * runIfLoaderReady. It keeps the first ad, stores a KsNativeAdData built from that ad and
 * adListener in nativeAdData, and then raises onAdLoaded. doShow delegates to renderNativeView,
 * and getAdvertisersInformation reads AdInfo from the ad by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.KsNativeAdData;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手原生广告加载
 */
public class NativeAdLoader extends BaseKsAdLoader {

    /**
     * Null until a load succeeds. getAdvertisersInformation relies on it being set.
     */
    private KsNativeAd nativeAd;


    public NativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 开始加载原生广告
     */
    private void requestNativeAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        KsScene scene = buildSceneBuilder().build();
        loadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The log line here carries no code or message. Both still go to loadFailStat,
                // after loadNext.
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null list, an empty list or a null first element is handled as a failure,
                // without an SDK code.
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    nativeAd = list.get(0);
                    // nativeAdData is assigned before onAdLoaded, so it is already set when the
                    // loaded callback runs.
                    nativeAdData = new KsNativeAdData(nativeAd, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    loadNext();
                    loadFailStat(StringDecoder.decode(""));
                }
            }
        });
    }

    /***
     * 原生广告渲染
     */
    @Override
    protected void doShow(Activity activity) {
        // The activity argument is not used here.
        renderNativeView();
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Throws NullPointerException if no ad was loaded. The field name comes from
        // StringDecoder, and the field is made accessible before it is read.
        Class<?> nativeAdClazz = nativeAd.getClass();
        Field referenceAdInfoField = nativeAdClazz.getDeclaredField(StringDecoder.decode(""));
        referenceAdInfoField.setAccessible(true);
        return (AdInfo) referenceAdInfoField.get(nativeAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        runIfLoaderReady(this::requestNativeAd);
    }
}
