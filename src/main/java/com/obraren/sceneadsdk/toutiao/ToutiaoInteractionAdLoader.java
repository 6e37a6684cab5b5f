/*
 * Loads and shows a Toutiao interaction ad using the base class's createAdSlot, so a bid id is
 * attached once bidding has set one. loadAfterInitNormalOrS2S stores the returned ad, attaches
 * download and interaction listeners, and reports it loaded at once, since there is no render
 * step. doShow attaches the interaction listener again and shows the stored ad in the given
 * activity.
 */
package com.obraren.sceneadsdk.toutiao;

import android.app.Activity;
import android.content.Context;

import b.h.a.a_2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

public class ToutiaoInteractionAdLoader extends ToutiaoBaseAdLoader {

    /**
     * Set on a successful load; doShow reads it.
     */
    private TTInteractionAd interactionAd;
    /**
     * Built at load; doShow attaches it again before showing.
     */
    private TTInteractionAd.AdInteractionListener interactionListener;

    public ToutiaoInteractionAdLoader(
            Context context,
            AdSource adSource,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            IAdListener adListener,
            AdWorkerParams params,
            String sceneAdId
    ) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        // Skips showing when nothing has loaded or the activity is null.
        if (interactionAd != null && activity != null) {
            interactionAd.setAdInteractionListener(interactionListener);
            interactionAd.showInteractionAd(activity);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        TTAdNative adNative = createAdNative();
        AdSlot slot = createAdSlot();
        adNative.loadInteractionAd(slot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.loge(AD_LOG_TAG, a_2.a("") + sceneAdId + a_2.a("") + positionId
                        + a_2.a("") + code + a_2.a("") + message);
                // Moves on to the next loader first, then records the failure statistic.
                loadNext();
                loadFailStat(code + a_2.a("") + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {
                LogUtils.logi(AD_LOG_TAG, a_2.a("") + sceneAdId + a_2.a("") + positionId);
                interactionAd = ad;
                // Copies the SDK request id into the statistics bean before the host is notified.
                applyMediaExtraInfo(interactionAd.getMediaExtraInfo());
                interactionAd.setDownloadListener(new AdDownloadListener(ToutiaoInteractionAdLoader.this));
                interactionListener = new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a("") + sceneAdId + a_2.a("") + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        LogUtils.logi(AD_LOG_TAG, a_2.a(""));
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                };
                // The listener is attached here and again in doShow, so events arrive either way.
                ad.setAdInteractionListener(interactionListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    protected String getBiddingToken() {
        // Builds the token from the same slot the load uses.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 2);
    }
}
