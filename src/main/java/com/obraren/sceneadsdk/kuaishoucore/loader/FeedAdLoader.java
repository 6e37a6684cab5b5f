/*
 * Loads one Kuaishou feed ad sized to the banner container and adds its view there on show.
 * loadAfterInitNormalOrS2S configures the scene for one ad, using the container width when known,
 * and passes it to requestFeedAd through runIfLoaderReady. The load callback keeps the first ad
 * muted, wires a listener that forwards click, show and dislike to adListener, and raises
 * onAdLoaded. doShow reuses the stored ad and listener. getAdvertisersInformation reads the ad's
 * AdInfo by reflection.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手信息流广告加载
 */
public class FeedAdLoader extends BaseKsAdLoader {

    /**
     * Null until a load succeeds. doShow checks for null here, but getAdvertisersInformation does
     * not.
     */
    private KsFeedAd feedAd;
    /**
     * Stored so that doShow can reattach it before it adds the view.
     */
    private KsFeedAd.AdInteractionListener feedInteractionListener;

    public FeedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * 开始加载信息流广告
     */
    private void requestFeedAd(KsScene.Builder builder) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // The builder arrives already configured by loadAfterInitNormalOrS2S and is only built
        // here, inside the deferred call.
        loadManager.loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On error, the code and message are logged and loadNext is called first. The same
                // text then goes to loadFailStat.
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                loadNext();
                loadFailStat(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
                // A null list, an empty list or a null first ad is handled as a failure, with no
                // SDK code.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    feedAd = list.get(0);
                    // Sound is switched off as soon as the ad is kept, before doShow builds its
                    // view.
                    feedAd.setVideoSoundEnable(false);
                    feedInteractionListener = new KsFeedAd.AdInteractionListener() {
                        // The download tips dialog callbacks are left empty, so they reach no
                        // listener.
                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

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
                        public void onDislikeClicked() {
                            // Dismissing the ad through dislike is reported to adListener as a
                            // close.
                            LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                    };
                    feedAd.setAdInteractionListener(feedInteractionListener);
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
     * 信息流渲染
     */
    @Override
    protected void doShow(Activity activity) {
        // The view is added only when it has no parent, because Android's addView rejects a child
        // that already has one. A missing ad, activity, params or container means nothing is shown
        // and nothing is reported.
        if (feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null) {
            if (params != null && params.getBannerContainer() != null) {
                feedAd.setAdInteractionListener(feedInteractionListener);
                params.getBannerContainer().addView(feedAd.getFeedView(activity));
            }
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // Throws NullPointerException if called before a successful load. The private field, named
        // through StringDecoder, is read directly as the ad's AdInfo, with no template step.
        Class<?> feedAdClazz = feedAd.getClass();
        Field referenceAdInfoField = feedAdClazz.getDeclaredField(StringDecoder.decode(""));
        referenceAdInfoField.setAccessible(true);
        return (AdInfo) referenceAdInfoField.get(feedAd);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        KsScene.Builder builder = buildSceneBuilder();
        // One ad is requested, which matches the callback that keeps only the first element.
        builder.adNum(1);
        if (params != null && params.getBannerContainer() != null) {
            // getWidth returns 0 before the container has been laid out, so width is set only when
            // a measured value exists. Otherwise the builder keeps its default. For example, a
            // container laid out at 1080 px gives width(1080).
            int width = params.getBannerContainer().getWidth();
            if (width != 0) {
                builder.width(width);
            }
        }
        // The lambda captures the builder, so the width read at this point is the one used, even
        // if the container resizes before the deferred request runs.
        runIfLoaderReady(() -> requestFeedAd(builder));
    }
}
