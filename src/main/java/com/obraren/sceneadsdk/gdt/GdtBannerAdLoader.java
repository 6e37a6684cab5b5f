/*
 * Loads and shows a GDT unified banner ad for one ad position, using the bidding base class for
 * pricing and win/loss reporting. loadAfterInitNormalOrS2S builds a listener and a
 * UnifiedBannerView, using the S2S token when one is set, then starts the load. The listener
 * passes receive, exposure, click and close events to adListener and reports a no-ad failure once.
 * The same bannerView is then used by doShow, the win/loss notices, the reflection-based
 * advertiser lookup and destroy, so these need a load to have created it first.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewParent;
import android.widget.Toast;

import strings.codec.core.StringDecoder;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.controller.AdViewRemoveHandle;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONObject;

/**
 * 广点通 banner 广告请求加载类
 */
public class GdtBannerAdLoader extends GdtBiddingAdLoader {

    /**
     * 广点通 Banner 广告类
     */
    private UnifiedBannerView bannerView;

    /**
     * Set by the first onNoAD so that repeated no-ad callbacks do not call loadNext, notifyLoss or
     * loadFailStat a second time.
     */
    private boolean noAdReported;

    public GdtBannerAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                             IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

    }


    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Follows a fixed chain of ten private fields, each named by a decoded string, starting at
        // the banner view and ending at a JSONObject. A null hop makes the next getClass() call
        // throw, and the declared Throwable is caught by setAdvertisersEvent.
        Class bannerViewClass = bannerView.getClass();
        // 逐层反射读取内部字段，最终得到广告信息 JSON
        Object firstHop = ReflectUtils.getFieldValue(bannerView, bannerViewClass, StringDecoder.decode(""));
        // This hop looks up the field on the grandparent class of firstHop, and the fifth hop
        // looks on the parent class, because those fields are declared there and not on the
        // runtime class.
        Object secondHop = ReflectUtils.getFieldValue(firstHop, firstHop.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object thirdHop = ReflectUtils.getFieldValue(secondHop, secondHop.getClass(), StringDecoder.decode(""));
        Object fourthHop = ReflectUtils.getFieldValue(thirdHop, thirdHop.getClass(), StringDecoder.decode(""));
        Object fifthHop = ReflectUtils.getFieldValue(fourthHop, fourthHop.getClass().getSuperclass(), StringDecoder.decode(""));
        Object sixthHop = ReflectUtils.getFieldValue(fifthHop, fifthHop.getClass(), StringDecoder.decode(""));
        Object seventhHop = ReflectUtils.getFieldValue(sixthHop, sixthHop.getClass(), StringDecoder.decode(""));
        Object eighthHop = ReflectUtils.getFieldValue(seventhHop, seventhHop.getClass(), StringDecoder.decode(""));
        Object ninthHop = ReflectUtils.getFieldValue(eighthHop, eighthHop.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(ninthHop, ninthHop.getClass(), StringDecoder.decode(""));
    }

    @Override
    public void destroy() {
        // The null check covers destroy running before a load, or after a load that stopped early
        // because there was no activity.
        super.destroy();
        LogUtils.logi(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }

    }

    /**
     * Banner广告的展示需要传递一个容器
     */
    @Override
    protected void doShow(Activity activity) {
        // The view is added only when it has no parent, so a second doShow does not add it twice.
        // AdViewRemoveHandle gets this::destroy as the callback tied to the container.
        if (bannerView != null && params != null && params.getBannerContainer() != null) {
            ViewParent viewParent = bannerView.getParent();
            if (viewParent == null) {
                params.getBannerContainer().addView(bannerView);
                AdViewRemoveHandle.regAdView(params.getBannerContainer(), bannerView, this::destroy);

            }
        }

    }

    @Override
    protected void sendWinNotice() {
        if (bannerView != null) {
            // Tells the GDT SDK it won, passing lossAdLoaderEcpmFen, the ECPM of the loader it
            // beat.
            bannerView.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotice(String sourceType, int winnerEcpmFen) {
        if (bannerView != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType()
                    + StringDecoder.decode("") + positionId + StringDecoder.decode("") + sourceType
                    + StringDecoder.decode("") + winnerEcpmFen);
            // Passes the winner's ECPM, reason code 1 and the winner's source type to the SDK.
            bannerView.sendLossNotification(winnerEcpmFen, 1, sourceType);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        // UnifiedBannerView needs an Activity, so without one the load counts as failed. It moves
        // to the next loader, records the failure, and shows a toast only in debug builds.
        if (activity == null) {
            String msg = StringDecoder.decode("");
            LogUtils.logi(AD_LOG_TAG, msg);
            loadNext();
            //统计广告请求失败
            loadFailStat(msg);
            if (AdJumpHelper.getParams().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + sceneAdId + " " + msg, Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }
        UnifiedBannerADListener listener = new UnifiedBannerADListener() {


            @Override
            public void onADReceive() {
                // The price is read from the banner view when the ad is received. updateEcpmPrice
                // then chooses between the S2S price, this SDK ECPM and the ECPM level.
                updateEcpmPrice(bannerView.getECPM(), bannerView.getECPMLevel());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + adError.getErrorCode());
                if (!noAdReported) {
                    // Reason 3 is sent with an empty source type and price 0. notifyLoss sends it
                    // only on the S2S path.
                    notifyLoss("", 0, 3);
                    loadNext();
                    // 统计广告请求失败
                    loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                    noAdReported = true;
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        };

        // An empty token means a normal load. Otherwise the S2S constructor is used, with null as
        // its fourth argument.
        if (TextUtils.isEmpty(s2sToken)) {
            bannerView = new UnifiedBannerView(activity, positionId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, positionId, listener, null, s2sToken);
        }


        // 禁止广告轮播，只展示一轮广告
        bannerView.setRefresh(0);
        // Results come back only through the listener built above.
        bannerView.loadAD();
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Declares that this loader gives an ECPM, which updateEcpmPrice sets when the ad is
        // received.
        return true;
    }

}
