/*
 * Adapts a GDT NativeUnifiedADData to the shared NativeAd type. The getters read title,
 * description, icon, button text and app flag from the SDK object, and the image list is built
 * once and then cached. doRegister attaches a listener that turns exposure and click into
 * notifyAdShow and notifyAdClick, then binds the ad to a NativeAdContainer found or created around
 * the given container, passing the click views.
 */
package com.obraren.sceneadsdk.gdt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeAdContainer;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通自渲染广告转成通用的自渲染广告数据；广点通要求广告视图放在 NativeAdContainer 里
 */
public class NativeAdWrapper extends NativeAd<NativeUnifiedADData> {

    private final VideoOption videoOption;
    private final String sceneAdId;
    private final String sourceType;
    private final String positionId;

    public NativeAdWrapper(NativeUnifiedADData data, VideoOption videoOption, String sceneAdId, String sourceType, String positionId, IAdListener adListener) {
        super(data, adListener);
        this.videoOption = videoOption;
        this.sceneAdId = sceneAdId;
        this.sourceType = sourceType;
        this.positionId = positionId;
    }

    public NativeAdWrapper(NativeUnifiedADData data, String sceneAdId, String sourceType, String positionId, IAdListener adListener) {
        this(data, null, sceneAdId, sourceType, positionId, adListener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        LogUtils.logd(null, sourceType + " " + sceneAdId + " " + positionId + " register, video option " + videoOption);
        // Errors are only logged and status changes ignored, so neither reaches adListener.
        mNativeAdObj.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyAdShow();
            }

            @Override
            public void onADClicked() {
                notifyAdClick();
            }

            @Override
            public void onADError(AdError adError) {
                LogUtils.loge(null, positionId + " " + adError.getErrorCode() + " " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // Binding uses the NativeAdContainer resolved below rather than adContainer itself, since
        // GDT needs that container type.
        mNativeAdObj.bindAdToView(adContainer.getContext(), nativeAdContainer(adContainer), null, clickViews);
    }

    /**
     * 广告视图所在的 NativeAdContainer；视图已有父容器而不在 NativeAdContainer 里时，原位套上一层
     */
    private static NativeAdContainer nativeAdContainer(ViewGroup adContainer) {
        // Three cases: adContainer is a NativeAdContainer, its direct parent is one, or a new
        // container is created.
        if (adContainer instanceof NativeAdContainer) {
            return (NativeAdContainer) adContainer;
        }
        ViewParent parent = adContainer.getParent();
        if (parent instanceof NativeAdContainer) {
            return (NativeAdContainer) parent;
        }
        NativeAdContainer container = new NativeAdContainer(adContainer.getContext());
        // The new container takes adContainer's slot with the same index and LayoutParams, so a
        // view at index 2 is replaced by the container at index 2 and siblings keep their order.
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            int index = parentGroup.indexOfChild(adContainer);
            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
            // The view has to leave its parent before container.addView, since a view can have
            // only one parent.
            parentGroup.removeViewAt(index);
            parentGroup.addView(container, index, layoutParams);
        }
        // With no ViewGroup parent, adContainer simply goes inside the new container, which stays
        // unattached.
        container.addView(adContainer);
        return container;
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSourceType() {
        return sourceType;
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
        // Built on first call and cached; a single image URL wins, otherwise the multi-image list
        // is copied, and with neither the list stays empty.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (!TextUtils.isEmpty(mNativeAdObj.getImgUrl())) {
                mImageUrlList.add(mNativeAdObj.getImgUrl());
            } else if (mNativeAdObj.getImgList() != null) {
                mImageUrlList.addAll(mNativeAdObj.getImgList());
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getButtonText();
    }

    @Override
    public boolean isIsApp() {
        return mNativeAdObj.isAppAd();
    }
}
