/*
 * Forwards every ad callback to a wrapped IAdListener and ignores each one while that listener is
 * null. The listener field is protected and not final, so a subclass can redirect callbacks after
 * construction. The loader is stored for subclasses and is not read in this class.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * 把回调转给另一个监听；loader 为发出回调的加载器（可为空）
 */
public class AdListenerAdapter implements IAdListener2 {
    protected IAdListener listener;
    protected final AdLoader loader;

    public AdListenerAdapter(IAdListener listener, AdLoader loader) {
        this.listener = listener;
        this.loader = loader;
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener != null) listener.onAdFailed(msg);
    }

    @Override
    public void onAdShowed() {
        if (listener != null) listener.onAdShowed();
    }

    @Override
    public void onAdShowFailed() {
        if (listener != null) listener.onAdShowFailed();
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        // Only an IAdListener2 can take the error detail. A plain IAdListener gets the no-argument
        // onAdShowFailed and the ErrorInfo is dropped, and a null listener gets nothing.
        if (listener instanceof IAdListener2) {
            ((IAdListener2) listener).onAdShowFailed(errorInfo);
        } else if (listener != null) {
            listener.onAdShowFailed();
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        if (listener != null) listener.onAdClosed();
    }

    @Override
    public void onVideoFinish() {
        if (listener != null) listener.onVideoFinish();
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) listener.onSkippedVideo();
    }

    @Override
    public void onRewardFinish() {
        if (listener != null) listener.onRewardFinish();
    }

    @Override
    public void onStimulateSuccess() {
        if (listener != null) listener.onStimulateSuccess();
    }
}
