// Stand-in for the Baidu Mobads SDK's BaiduNativeManager (com.baidu.mobads.sdk.api): loads self-render feed
// ads. A load answers on the main looper with one ad built from the request; an empty or non-numeric ad
// place id answers onNativeFail. A manager made to cache video hands out video ads (style 37).
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    private final String adPlaceId;
    private final boolean cacheVideo;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
        this.adPlaceId = adPlaceId;
        this.cacheVideo = cacheVideo;
    }

    public void loadFeedAd(final RequestParameters request, final FeedAdListener listener) {
        StandIn.post(() -> {
            String error = StandIn.placeIdError(adPlaceId);
            if (error != null) {
                listener.onNativeFail(StandIn.ERROR_INVALID_PLACE_ID, error);
                return;
            }
            List<NativeResponse> ads = Collections.singletonList(
                    new XAdNativeResponse(adPlaceId, request, cacheVideo, listener));
            listener.onNativeLoad(ads);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
