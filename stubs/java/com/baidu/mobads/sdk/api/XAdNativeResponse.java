// Stand-in for the Baidu Mobads SDK's XAdNativeResponse (com.baidu.mobads.sdk.api): the NativeResponse the
// stand-in BaiduNativeManager hands back, built from the ad request (place id, size, video or not).
// Shown (registered) it reports the exposure, then a user's click on the first click view, whose landing
// page closes again (the FeedAdListener's onLpClosed).
package com.baidu.mobads.sdk.api;

import android.util.Log;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class XAdNativeResponse implements NativeResponse {

    static final int STYLE_IMAGE = 28;
    static final int STYLE_VIDEO = 37;

    private final String adPlaceId;
    private final int width;
    private final int height;
    private final boolean video;
    private final BaiduNativeManager.FeedAdListener feedListener;
    private boolean impressed;

    XAdNativeResponse(String adPlaceId, RequestParameters request, boolean video,
                      BaiduNativeManager.FeedAdListener feedListener) {
        this.adPlaceId = adPlaceId;
        this.width = request.width;
        this.height = request.height;
        this.video = video;
        this.feedListener = feedListener;
    }

    /** Caches the video; the manager's listener hears whether there was one to cache. */
    public void preloadVideoMaterial() {
        StandIn.post(() -> {
            if (video) {
                feedListener.onVideoDownloadSuccess();
            } else {
                feedListener.onVideoDownloadFailed();
            }
        });
    }

    @Override
    public String getECPMLevel() {
        return StandIn.ecpmLevel(adPlaceId);
    }

    @Override
    public void biddingFail(String reason) {
        StandIn.logBidding(adPlaceId, false, reason);
    }

    @Override
    public void biddingSuccess(String ecpmLevel) {
        StandIn.logBidding(adPlaceId, true, ecpmLevel);
    }

    @Override
    public int getStyleType() {
        return video ? STYLE_VIDEO : STYLE_IMAGE;
    }

    @Override
    public void registerViewForInteraction(View container, final List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        View.OnClickListener onClick = v -> {
            listener.onAdClick();
            StandIn.post(feedListener::onLpClosed);
        };
        for (View clickView : clickViews) {
            clickView.setOnClickListener(onClick);
        }
        StandIn.post(listener::onADExposed);
        if (!clickViews.isEmpty()) {
            StandIn.post(() -> clickViews.get(0).performClick());
        }
    }

    @Override
    public void recordImpression(View view) {
        if (!impressed) {
            impressed = true;
            Log.d(StandIn.TAG, "impression " + adPlaceId + " on " + view);
        }
    }

    @Override
    public String getBaiduLogoUrl() {
        return url("logo.png");
    }

    @Override
    public String getTitle() {
        return "Ad place " + adPlaceId;
    }

    @Override
    public String getBrandName() {
        return "Advertiser of " + adPlaceId;
    }

    @Override
    public String getDesc() {
        return (video ? "Video ad " : "Image ad ") + width + "x" + height + " for place " + adPlaceId;
    }

    @Override
    public String getIconUrl() {
        return url("icon.png");
    }

    @Override
    public String getImageUrl() {
        return url("image_" + width + "x" + height + ".png");
    }

    @Override
    public String getVideoUrl() {
        return video ? url("video_" + width + "x" + height + ".mp4") : "";
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList(getImageUrl());
    }

    /** Odd place ids advertise an app download (2), even ones a landing page (1). */
    @Override
    public int getAdActionType() {
        return (adPlaceId.charAt(adPlaceId.length() - 1) - '0') % 2 == 1 ? 2 : 1;
    }

    /** A video's length in seconds: 1 to 60, from the place id. */
    @Override
    public int getDuration() {
        return video ? 1 + Integer.parseInt(StandIn.ecpmLevel(adPlaceId)) % 60 : 0;
    }

    private String url(String file) {
        // .invalid never resolves: the stand-in serves no material
        return "https://mobads.invalid/" + adPlaceId + "/" + file;
    }
}
