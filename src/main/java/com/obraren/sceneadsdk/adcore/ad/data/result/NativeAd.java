/*
 * Base for self-rendered ads that wraps a platform ad object of type T together with a listener.
 * Renderers call registerView with one content view, which is wrapped into a one-element click
 * list and handed to the subclass's list-based doRegister. Subclasses report shows and clicks back
 * through notifyAdShow and notifyAdClick. Optional data such as tag, source and advanced view
 * default to 0 or null.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染广告数据，T 为广告平台的广告对象
 */
public abstract class NativeAd<T> {
    protected T mNativeAdObj;
    /**
     * Left null here for subclasses that build the URL list on their first getImageUrlList call.
     */
    protected List<String> mImageUrlList;
    private IAdListener mAdListener;

    public NativeAd(T nativeAdObj, IAdListener adListener) {
        this.mNativeAdObj = nativeAdObj;
        this.mAdListener = adListener;
    }

    public void setAdListener(IAdListener adListener) {
        this.mAdListener = adListener;
    }

    /**
     * A null listener turns show and click notices into silent no-ops, so setAdListener(null)
     * detaches without error.
     */
    protected void notifyAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }

    protected void notifyAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    /**
     * 把广告绑定到展示它的视图上（渲染器调用）
     */
    public void registerView(ViewGroup adContainer, View contentView) {
        // Goes through the single-view doRegister, which a subclass may override to register more
        // click views.
        doRegister(adContainer, contentView);
    }

    protected void doRegister(@NonNull ViewGroup adContainer, @NonNull View contentView) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(contentView);
        doRegister(adContainer, clickViews);
    }

    protected abstract void doRegister(@NonNull ViewGroup adContainer, @NonNull List<View> clickViews);

    public void unRegisterView() {
    }

    public int getAdTag() {
        return 0;
    }

    public String getAdTagUrl() {
        return null;
    }

    public abstract String getTitle();

    public String getSource() {
        return null;
    }

    public abstract String getSourceType();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public View getAdvancedView() {
        return null;
    }

    public abstract String getBtnText();

    public abstract boolean isIsApp();
}
