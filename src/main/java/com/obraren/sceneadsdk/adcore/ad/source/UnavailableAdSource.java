/*
 * Ad source with a given type whose init does nothing.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 没有对应实现（组件未接入）的广告源
 */
public class UnavailableAdSource extends AdSource {
    private final String sourceType;

    public UnavailableAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    /**
     * With this override ready stays false, so isReady returns false for the object's whole life.
     */
    @Override
    public void init(Context context, SceneAdParams params) {
        // 没有可初始化的 SDK
    }
}
