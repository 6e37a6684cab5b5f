/*
 * Base for an ad platform. Subclasses name their source type, init marks the source ready, and the
 * personalization flag defaults to on.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * 广告源（一个广告平台），由 SourceManager 创建
 */
public abstract class AdSource {
    /**
     * false until init runs or a subclass sets it.
     */
    protected boolean ready;
    protected boolean personalEnable = true;

    public abstract String getSourceType();

    public boolean isReady() {
        return ready;
    }

    /**
     * 初始化广告平台 SDK
     */
    public void init(Context context, SceneAdParams params) {
        ready = true;
    }

    /**
     * 是否允许个性化推荐
     */
    public void personalEnable(boolean enable) {
        personalEnable = enable;
    }

    public boolean isPersonalEnable() {
        return personalEnable;
    }
}
