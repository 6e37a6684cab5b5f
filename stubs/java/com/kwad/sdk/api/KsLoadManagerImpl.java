// Part of the Kuaishou ad SDK stand-in: answers each load on the main looper with ads built from the
// KsScene (its posId, adNum, width and bid response); a posId that is not a positive number gets onError.
package com.kwad.sdk.api;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static standin.sdk.MainLooper.post;

class KsLoadManagerImpl implements KsLoadManager {

    static final int ERROR_POS_ID = 40003;

    interface Factory<T> {
        T create(KsScene scene, int index, int ecpm);
    }

    private final String appId;

    KsLoadManagerImpl(String appId) {
        this.appId = appId;
    }

    @Override
    public String getBidRequestToken(KsScene scene) {
        // The token is made up locally from the app id, posId and a random UUID, so it differs on
        // every call.
        String raw = appId + ":" + scene.posId + ":" + UUID.randomUUID();
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }

    interface ErrorCallback {
        void onError(int code, String message);
    }

    /** Posts the answer: the error callback for a bad posId, else {@code onLoad}. */
    private static void answer(KsScene scene, ErrorCallback error, Runnable onLoad) {
        // No network request is made: every answer is built from the scene and posted to the main
        // looper, unlike the real SDK, which fetches ads from its servers.
        post(() -> {
            if (scene == null || scene.posId <= 0) {
                error.onError(ERROR_POS_ID, "invalid posId " + (scene == null ? null : scene.posId));
            } else {
                onLoad.run();
            }
        });
    }

    /** The price the bid response (the JSON the loader got from the backend) gives, in fen; 0 without one. */
    static int ecpmOf(KsScene scene) {
        if (scene.bidResponse == null) return 0;
        try {
            JSONArray items = new JSONObject(scene.bidResponse).optJSONArray("items");
            JSONObject item = items == null ? null : items.optJSONObject(0);
            // The price comes only from the first item of the bid response, with any fraction
            // dropped ("12.9" gives 12).
            return item == null ? 0 : (int) Double.parseDouble(item.optString("ecpm", "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    private static <T> List<T> build(KsScene scene, Factory<T> factory) {
        int count = Math.max(1, scene.adNum);
        int ecpm = ecpmOf(scene);
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ads.add(factory.create(scene, i, ecpm));
        }
        return ads;
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, () -> {
            List<KsRewardVideoAd> ads = build(scene, KsRewardVideoAd::new);
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, () -> {
            List<KsFullScreenVideoAd> ads = build(scene, KsFullScreenVideoAd::new);
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, listener::onError, () -> listener.onNativeAdLoad(build(scene, KsNativeAd::new)));
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, () -> listener.onFeedAdLoad(build(scene, KsFeedAd::new)));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        answer(scene, listener::onError, () -> listener.onDrawAdLoad(build(scene, KsDrawAd::new)));
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener::onError, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene, 0, ecpmOf(scene)));
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        answer(scene, listener::onError, () -> {
            List<KsInterstitialAd> ads = build(scene, KsInterstitialAd::new);
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }
}
