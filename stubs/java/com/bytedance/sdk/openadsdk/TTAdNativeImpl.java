// Part of the CSJ ad SDK stand-in: answers each load on the main looper with ads built from the AdSlot
// (code id, ad count, sizes), or an empty list while TTAdManager.noFill is set; an empty or non-numeric
// code id gets onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import static standin.sdk.MainLooper.post;

/**
 * Unlike the real SDK, which fetches ads from its servers, these loads are answered on the main
 * looper with ads built locally from the slot: max(1, adCount) per list, or none while noFill is
 * set. The splash timeout is ignored and onTimeout never fires. Video loads report loaded and both
 * cached callbacks back to back, not after a download.
 */
class TTAdNativeImpl implements TTAdNative {

    static final int ERROR_CODE_ID = 40006;

    interface Factory<T> {
        T create(AdSlot slot, int index);
    }

    private final Context context;

    TTAdNativeImpl(Context context) {
        this.context = context;
    }

    /** Posts the answer: the error callback for a bad code id, else {@code onLoad}. */
    private static void answer(AdSlot slot, ErrorCallback error, Runnable onLoad) {
        post(() -> {
            if (slot == null || !slot.hasValidCodeId()) {
                error.onError(ERROR_CODE_ID, "invalid code id " + (slot == null ? null : slot.codeId));
            } else {
                onLoad.run();
            }
        });
    }

    interface ErrorCallback {
        void onError(int code, String message);
    }

    private static <T> List<T> build(AdSlot slot, Factory<T> factory) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < (TTAdManager.noFill ? 0 : Math.max(1, slot.adCount)); i++) {
            ads.add(factory.create(slot, i));
        }
        return ads;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answer(adSlot, listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(context, adSlot)));
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onFeedAdLoad(build(adSlot, TTFeedAd::new)));
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onNativeAdLoad(build(adSlot, TTNativeAd::new)));
    }

    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener, int kind) {
        answer(adSlot, listener::onError, () -> listener.onNativeExpressAdLoad(
                build(adSlot, (slot, index) -> new TTNativeExpressAd(context, slot, index, kind))));
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, TTNativeExpressAd.KIND_FEED);
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, TTNativeExpressAd.KIND_BANNER);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, TTNativeExpressAd.KIND_DRAW);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, TTNativeExpressAd.KIND_INTERACTION);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot, 0);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(adSlot, 0);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onInteractionAdLoad(new TTInteractionAd(adSlot, 0)));
    }
}
