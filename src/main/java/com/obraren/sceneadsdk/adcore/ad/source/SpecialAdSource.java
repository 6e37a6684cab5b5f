/*
 * Ad source whose type is given at construction; it keeps the base init, so it turns ready once
 * init runs.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * 特殊广告源：组件暂未就绪，分量包加载后可被替换
 */
public class SpecialAdSource extends AdSource {
    private final String sourceType;

    public SpecialAdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }
}
