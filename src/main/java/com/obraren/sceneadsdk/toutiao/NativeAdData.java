/*
 * Adapts a bytedance TTNativeAd to the SDK's NativeAd contract. Title, source, description, icon,
 * images and button text are read straight from the wrapped ad, while the source type comes from
 * the loader. doRegister passes the container and click views to the ad's
 * registerViewForInteraction. It turns the ad's click, creative-click and show callbacks into
 * notifyAdClick and notifyAdShow on the base class.
 */
package com.obraren.sceneadsdk.toutiao;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲自渲染广告数据
 */
public class NativeAdData extends NativeAd<TTNativeAd> {

    protected final AdLoader adLoader;

    public NativeAdData(TTNativeAd nativeAdObj, IAdListener adListener, AdLoader adLoader) {
        super(nativeAdObj, adListener);
        this.adLoader = adLoader;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // The same list is passed as both the click views and the creative views, so a tap on any
        // of them reaches one of the two click callbacks below, and both report a click.
        mNativeAdObj.registerViewForInteraction(adContainer, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getTitle();
    }

    @Override
    public String getSource() {
        return mNativeAdObj.getSource();
    }

    @Override
    public String getSourceType() {
        return adLoader.getSource().getSourceType();
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getDescription();
    }

    @Override
    public String getIconUrl() {
        // An ad without an icon yields null instead of throwing.
        return mNativeAdObj.getIcon() != null ? mNativeAdObj.getIcon().getImageUrl() : null;
    }

    @Override
    public List<String> getImageUrlList() {
        // The list is built on the first call and cached in mImageUrlList, so later calls return
        // the same list; an ad without images gives an empty list.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (mNativeAdObj.getImageList() != null) {
                for (TTImage image : mNativeAdObj.getImageList()) {
                    mImageUrlList.add(image.getImageUrl());
                }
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
        // True only for the download interaction type, which is the case AdDownloadNativeData
        // tracks.
        return mNativeAdObj.getInteractionType() == TTNativeAd.INTERACTION_TYPE_DOWNLOAD;
    }
}
