// Stand-in for the Baidu Mobads SDK's NativeResponse (com.baidu.mobads.sdk.api): one self-render ad
// with the members the loaders and native wrappers call.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {

    String getECPMLevel();

    void biddingFail(String reason);

    void biddingSuccess(String ecpmLevel);

    /** 37 is the video style. */
    int getStyleType();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void recordImpression(View view);

    String getBaiduLogoUrl();

    String getTitle();

    String getBrandName();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getVideoUrl();

    List<String> getMultiPicUrls();

    /** 2 is an app download. */
    int getAdActionType();

    int getDuration();

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
