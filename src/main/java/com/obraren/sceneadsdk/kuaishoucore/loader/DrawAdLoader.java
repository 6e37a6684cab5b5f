/*
 * Loads one Kuaishou draw ad and places its view in the banner container from the worker params.
 * loadAfterInitNormalOrS2S hands requestDrawAd to runIfLoaderReady. The load callback keeps the
 * first ad, attaches an interaction listener that forwards clicks and impressions to adListener,
 * and raises onAdLoaded. doShow needs a successful load first, because it uses drawAd and the
 * stored listener. getAdvertisersInformation reads the ad's template by reflection and returns its
 * first entry.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手沉浸式广告加载
 */
public class DrawAdLoader extends BaseKsAdLoader {

    /**
     * Set only by a successful load and null until then. Before that, doShow does nothing and
     * getAdvertisersInformation throws.
     */
    private KsDrawAd drawAd;
    /**
     * Kept so that doShow can attach the same listener again just before it adds the view.
     */
    private KsDrawAd.AdInteractionListener drawInteractionListener;

    public DrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 开始加载沉浸式广告
     */
    private void requestDrawAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadDrawAd(buildSceneBuilder().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On failure, the error code and message are logged. The next source is then tried
                // through loadNext, and after that the same code and message go to loadFailStat.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // Only the first ad is used. A null list, an empty list or a null first element
                // counts as a failure. It follows the same loadNext-then-loadFailStat order as
                // onError, but without an SDK error code.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    drawAd = list.get(0);
                    // Only click and show are forwarded to adListener. The video playback
                    // callbacks below only log.
                    drawInteractionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayError() {
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        }
                    };
                    // The listener is attached before onAdLoaded is raised, so it is in place for
                    // any show that follows the loaded callback.
                    drawAd.setAdInteractionListener(drawInteractionListener);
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
     * 沉浸式渲染
     */
    @Override
    protected void doShow(Activity activity) {
        // The parent check skips the add when the draw view is already in a hierarchy, because
        // Android's addView throws IllegalStateException for a child that already has a parent.
        // With no loaded ad or a null activity, the method also does nothing.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            // Without params or a banner container the ad is not shown, and no failure callback is
            // raised.
            if (params != null && params.getBannerContainer() != null) {
                drawAd.setAdInteractionListener(drawInteractionListener);
                params.getBannerContainer().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Needs a loaded ad. With drawAd null this line throws NullPointerException, which the
        // throws Throwable clause passes on to the caller. The field name is resolved through
        // StringDecoder and made accessible so that its AdTemplate can be read.
        Class<?> drawAdClazz = drawAd.getClass();
        Field referenceAdTemplateField = drawAdClazz.getDeclaredField(StringDecoder.decode(""));
        referenceAdTemplateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) referenceAdTemplateField.get(drawAd);
        // Returns the first AdInfo of the template, or null when the template is null or its list
        // is empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // The request is passed as a callback instead of being called directly, so the SDK load
        // starts only when runIfLoaderReady runs it.
        runIfLoaderReady(this::requestDrawAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
