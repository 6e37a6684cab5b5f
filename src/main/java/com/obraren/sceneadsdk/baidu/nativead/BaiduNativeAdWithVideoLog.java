/*
 * Adapts an ad SDK NativeResponse to the app's NativeAd contract and can also supply an
 * XNativeView video player as its advanced view. Getters read text, icon, images and logo URL
 * straight from the response; getAdTagUrl and getAdvancedView also write log entries. The
 * single-view doRegister forwards to the list overload only when NativeAd declares no matching
 * (ViewGroup, List) method. The list overload resolves a container and maps SDK exposure and click
 * callbacks to notifyAdShow and notifyAdClick, while status changes and union clicks are only
 * logged.
 */
package com.obraren.sceneadsdk.baidu.nativead;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.baiducore.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import base.helper.text.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAdWithVideoLog extends NativeAd<NativeResponse> {

    /**
     * Created lazily by getAdvancedView and reused afterwards; being protected, it is also
     * reachable from subclasses.
     */
    protected XNativeView videoView;
    /**
     * Used only to construct the video view.
     */
    private final Context context;

    public BaiduNativeAdWithVideoLog(Context context, NativeResponse nativeAdObj, IAdListener adListener) {
        super(nativeAdObj, adListener);
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull View contentView) {
        // Only register here when the base class does not offer the list-based registration itself
        boolean isFindMethod = true;
        try {
            // Only methods declared directly on NativeAd count here; a missing (ViewGroup, List)
            // method throws NoSuchMethodException and clears the flag.
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            isFindMethod = false;
            e.printStackTrace();
        }
        // If the method is absent, contentView is wrapped as the sole click view and the list
        // overload does the registration; if present, this overload binds nothing.
        if (!isFindMethod) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(contentView);
            doRegister(adContainer, clickViews);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // A null response or an empty or null click list leaves the ad unregistered, so no show or
        // click will be reported.
        if (mNativeAdObj == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }
        final View clickView;
        // The container falls back to the first click view when that view is a ViewGroup, else to
        // its parent; e.g. an ImageView inside a LinearLayout yields the LinearLayout, and a
        // detached view leaves both container and impression view null.
        if (adContainer == null) {
            View firstClickView = clickViews.get(0);
            if (firstClickView instanceof ViewGroup) {
                adContainer = (ViewGroup) firstClickView;
                clickView = adContainer;
            } else if (firstClickView.getParent() != null) {
                adContainer = (ViewGroup) firstClickView.getParent();
                clickView = adContainer;
            } else {
                clickView = null;
                adContainer = null;
            }

        } else {
            clickView = adContainer;
        }

        // Both view-list arguments receive the same clickViews list.
        mNativeAdObj.registerViewForInteraction(adContainer, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                LogUtils.logw(null, StringDecoder.decode(""));
                // Records the impression on the resolved container, then notifies the listener of
                // the show.
                mNativeAdObj.recordImpression(clickView);
                notifyAdShow();
            }

            @Override
            public void onADExposureFailed(int reason) {

            }

            @Override
            public void onADStatusChanged() {
                // Logged only; no listener notification follows a status change or a union click.
                LogUtils.logw(null, StringDecoder.decode(""));
            }

            @Override
            public void onAdClick() {
                LogUtils.logw(null, StringDecoder.decode(""));
                notifyAdClick();
            }

            @Override
            public void onAdUnionClick() {
                LogUtils.logw(null, StringDecoder.decode(""));
            }
        });
    }
    
    @Override
    public void unRegisterView() {
        
    }

    @Override
    public int getAdTag() {
        return R.mipmap.sceneadsdk_module_baidu_ad_logo;
    }

    @Override
    public String getAdTagUrl() {
        // Logs the logo URL and then returns it; the response is queried twice.
        LogUtils.logi(null, StringDecoder.decode("") +mNativeAdObj.getBaiduLogoUrl());
        return mNativeAdObj.getBaiduLogoUrl();
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getBrandName();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDesc();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Filled once and then cached. A non-empty single image URL takes precedence over the
        // multi-picture list; with neither, an empty list is cached and returned.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImageUrl())) {
                mImageUrlList.add(mNativeAdObj.getImageUrl());
            } else if (mNativeAdObj.getMultiPicUrls() != null && mNativeAdObj.getMultiPicUrls().size() > 0) {
                mImageUrlList.addAll(mNativeAdObj.getMultiPicUrls());
            }
        }
        return mImageUrlList;
    }

    @Override
    public View getAdvancedView() {
        // A player is offered only when the response has a non-empty video URL and a positive
        // duration; e.g. a URL with duration 0 gets a log entry and null.
        if (!TextUtils.isEmpty(mNativeAdObj.getVideoUrl()) && mNativeAdObj.getDuration() > 0) {
            if (videoView == null) {
                videoView = new XNativeView(context);
                // Progress bar is shown as a gray fill on a black track, 1 dp high.
                videoView.setShowProgress(true);
                videoView.setProgressBarColor(Color.GRAY);
                videoView.setProgressBackgroundColor(Color.BLACK);
                videoView.setProgressHeightInDp(1);
                // The response is bound and rendered once; later calls return the same instance
                // without rebinding or re-rendering.
                videoView.setNativeItem(mNativeAdObj);
                videoView.render();
            }
            return videoView;
        } else {
            LogUtils.logi(null, StringDecoder.decode(""));
            return null;
        }
    }

    @Override
    public String getBtnText() {
        int textId = isIsApp() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return AdJumpHelper.getContext().getResources().getString(textId);
    }

    @Override
    public boolean isIsApp() {
        // True only for action type 2; this selects the download label in getBtnText, otherwise
        // the detail label.
        return mNativeAdObj.getAdActionType() == 2;
    }
}
