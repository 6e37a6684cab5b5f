/*
 * Adapts one platform native ad object to the NativeAd contract. Getters read title, description,
 * icon, button text and images straight from the wrapped object. doRegister binds the container
 * and click views so that the platform's click and show callbacks flow into notifyAdClick and
 * notifyAdShow.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import base.helper.strings.StringDecoder;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手自渲染广告数据
 */
public class KsNativeAdData extends NativeAd<KsNativeAd> {

    public KsNativeAdData(KsNativeAd nativeAdObj, IAdListener adListener) {
        super(nativeAdObj, adListener);
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews) {
        // The platform reports clicks and impressions through this listener, and each one is
        // forwarded to the base class, which drops it when no ad listener is set.
        mNativeAdObj.registerViewForInteraction(adContainer, clickViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                notifyAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                notifyAdShow();
            }
        });
    }

    @Override
    public String getTitle() {
        return mNativeAdObj.getAppName();
    }

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public String getDescription() {
        return mNativeAdObj.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return mNativeAdObj.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrlList() {
        // Built on the first call and cached, so later calls return the same list even if the
        // platform's image list changes; a null image list from the platform yields an empty list
        // rather than null.
        if (mImageUrlList == null) {
            mImageUrlList = new ArrayList<>();
            if (mNativeAdObj.getImageList() != null) {
                for (KsImage image : mNativeAdObj.getImageList()) {
                    mImageUrlList.add(image.getImageUrl());
                }
            }
        }
        return mImageUrlList;
    }

    @Override
    public String getBtnText() {
        return mNativeAdObj.getActionDescription();
    }

    @Override
    public boolean isIsApp() {
        // True only for the app-download interaction type; every other interaction type counts as
        // not an app.
        return mNativeAdObj.getInteractionType() == KsNativeAd.INTERACTION_TYPE_APP_DOWNLOAD;
    }
}
