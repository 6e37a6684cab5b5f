/*
 * Loads a splash ad from the ad SDK, places its view in the caller's banner container and relays
 * its callbacks to IAdListener, with optional support for the SDK's click-eye floating view. The
 * constructor reads useIcon from the position config; it decides both the slot shape and whether
 * attachClickEye runs after a load. The load callback stores splashAd, applies media extra info,
 * attaches click-eye, sends onAdLoaded and then installs the download and interaction listeners.
 * SplashClickEye receives the SDK's click-eye callbacks and works through the singleton
 * ClickEyeManager, which holds the support flag and the splash info shared with this loader.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import encrypted.strings.codec.StringDecoder;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjSplashAd extends ToutiaoBaseAdLoader {

    private TTSplashAd splashAd;
    // 是否启用点睛
    private boolean useIcon;

    /**
     * Set only when a load succeeds with useIcon on and the context is an Activity; onAdClicked
     * reads it to drop the floating view.
     */
    private CsjSplashAd.SplashClickEye clickEye;
    private ClickEyeManager clickEyeManager;

    public CsjSplashAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
        useIcon = positionConfigItem.isUseIcon();
    }

    /**
     * Registers a SplashClickEye on the ad and gives ad, splash view and window decor view to
     * ClickEyeManager; a context that is not an Activity only logs an error and leaves clickEye
     * unset.
     */
    private void attachClickEye(TTSplashAd ad, View splashView) {
        if (ad != null && splashView != null) {

            if (context instanceof Activity) {
                Activity activity = (Activity) context;

                clickEye = new SplashClickEye(activity, ad, params.getBannerContainer(), params.isShouldShowTTSplashAnim());
                ad.setSplashClickEyeListener(clickEye);
                clickEyeManager = ClickEyeManager.getInstance();
                clickEyeManager.setSplashInfo(ad, splashView, activity.getWindow().getDecorView());
            } else {
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
            }

        }
    }


    /**
     * 检测是否支持点睛
     */
    private void checkClickEyeSupport() {
        // Called after skip or time-over; with useIcon set it logs the support flag, and when
        // AdJumpHelper.isDebug is true it also shows a toast if click-eye is unsupported.
        if (useIcon) {
            boolean isSupport = TTSplashUtil.isSupportSplashClickEye();
            String message = StringDecoder.decode("") + isSupport;
            LogUtils.logw(null, message);
            if (AdJumpHelper.isDebug() && !isSupport) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private AdSlot createSplashAdSlot() {
        AdSlot adSlot;
        // With useIcon the slot is sized to the banner container: a measured 1080x2000 container
        // gives 1080x2000, one not yet measured (width or height 0) falls back to the app screen
        // size, and a null container keeps the 1080x1920 default.
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);

            ViewGroup bannerContainer = params.getBannerContainer();
            if (bannerContainer != null) {
                int width = bannerContainer.getWidth();
                int height = bannerContainer.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }

            if (!TextUtils.isEmpty(bidId)) {
                builder.withBid(bidId);
            }

            adSlot = builder.build();
        } else {
            // Without useIcon the base createAdSlot is used, so bidId handling is left to it.
            adSlot = createAdSlot();
        }


        return adSlot;
    }


    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Like the full-screen loader, this reads the decoded field from the ad's own class and
        // invokes a decoded no-arg method on its value; it throws if no ad is loaded.
        Field listenerManagerField = splashAd.getClass().getDeclaredField(StringDecoder.decode(""));
        listenerManagerField.setAccessible(true);
        Object jsonObjectClassImpl = listenerManagerField.get(splashAd);

        Class<?> jsonObjectClass = jsonObjectClassImpl.getClass();
        Method getBiddingMethod = jsonObjectClass.getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) getBiddingMethod.invoke(jsonObjectClassImpl);
    }


    @Override
    protected void doShow(Activity activity) {
        // The splash view is added only when it has no parent, because Android's addView throws on
        // a view that already has one; nothing is shown without params and a banner container.
        if (splashAd != null && splashAd.getSplashView().getParent() == null && params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().addView(splashAd.getSplashView());
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Reports SPLASH as the source type to the base class.
        return AdSourceType.SPLASH;
    }


    /**
     * Passes 5000 as the last loadSplashAd argument, the load timeout in milliseconds after which
     * the SDK calls onTimeout.
     */
    @Override
    protected void loadAfterInitNormalOrS2S() {
        //创建广告请求参数AdSlot
        AdSlot adSlot = createSplashAdSlot();

        // 加载广告
        createAdNative().loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int err, String msg) {
                // Errors and timeouts both call loadNext and loadFailStat; a timeout has no SDK
                // code, so it reports a decoded reason.
                loadNext();
                loadFailStat(err + StringDecoder.decode("") + msg);
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onTimeout() {
                loadNext();
                loadFailStat(StringDecoder.decode(""));
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                splashAd = ad;

                applyMediaExtraInfo(splashAd.getMediaExtraInfo());

                // Click-eye is attached before onAdLoaded is sent, so clickEye is already set if
                // the ad is shown from that callback.
                if (useIcon) {
                    LogUtils.logw(AD_LOG_TAG, StringDecoder.decode(""));
                    attachClickEye(splashAd, splashAd.getSplashView());
                } else {
                    LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                }

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // 设置监听器
                splashAd.setDownloadListener(new AdDownloadListener(CsjSplashAd.this));
                // The interaction listener is set after onAdLoaded; skip maps to onAdClosed and
                // time-over to onVideoFinish, each after checkClickEyeSupport.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                        // 点击后移除点睛视图
                        if (clickEye != null && clickEye.clickEyeView != null) {
                            // A click removes the floating view from its parent and clears the
                            // reference held by clickEye.
                            TTSplashUtil.removeFromParent(clickEye.clickEyeView);
                            clickEye.clickEyeView = null;
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        checkClickEyeSupport();
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        checkClickEyeSupport();
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }
                });
            }
        }, 5000);
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(createSplashAdSlot(), true, 3);
    }

    @Override
    protected Object getAdNativeObject() {
        return splashAd;
    }

    /**
     * Receives the SDK's click-eye callbacks for one splash ad. It holds the Activity only through
     * a SoftReference, so it does not by itself keep the Activity alive.
     */
    public static class SplashClickEye implements ISplashClickEyeListener {
        private View clickEyeView; //点睛悬浮的view
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View bannerContainer; // splash容器
        private boolean shouldShowAnim;

        public SplashClickEye(Activity activity, TTSplashAd splashAd, View bannerContainer, boolean shouldShowAnim) {
            activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.bannerContainer = bannerContainer;
            this.shouldShowAnim = shouldShowAnim;
        }

        /**
         * Runs ClickEyeManager's animation from the banner container into the Activity's content
         * root and keeps the returned floating view; it does nothing if the Activity, ad or
         * container is gone, and the SDK hears the animation is done only through
         * onAnimationFinish.
         */
        private void showClickEye() {
            if (activityRef.get() == null || splashAd == null || bannerContainer == null) {
                return;
            }
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            ViewGroup activityRoot = activityRef.get().findViewById(android.R.id.content);
            clickEyeView = clickEyeManager.startClickEyeAnimation(bannerContainer, activityRoot, activityRoot, new ClickEyeManager.AnimationListener() {
                @Override
                public void onAnimationFinish() {
                    if (splashAd != null) {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                }

                @Override
                public void onAnimationProgress(int progress) {

                }
            });
        }

        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            // Stores the SDK's support flag in ClickEyeManager, where
            // onSplashClickEyeAnimationFinish reads it, and returns false to the SDK.
            ClickEyeManager.getInstance().setSupportSplashClickEye(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            // The floating view is removed only when both the animation option and support are on,
            // but ClickEyeManager.reset runs in every case.
            boolean supportClickEye = clickEyeManager.isSupportSplashClickEye();
            // 启用点睛功能效果的时候，才移除点睛的view
            if (shouldShowAnim && supportClickEye) {
                LogUtils.logi(null, StringDecoder.decode(""));
                TTSplashUtil.removeFromParent(clickEyeView);
            }
            clickEyeManager.reset();
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            // The animation starts only when shouldShowAnim, taken from params when attachClickEye
            // ran, is true.
            if (shouldShowAnim) {
                showClickEye();
            }
        }
    }
}
