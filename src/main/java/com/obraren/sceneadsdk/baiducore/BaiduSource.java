package com.obraren.sceneadsdk.baiducore;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

import sdk.strings.codec.StringDecoder;

/**
 * 百度广告源：它的加载器由 BaiduLoaderFactory 创建
 */
public class BaiduSource extends AdSource {

    /**
     * 百度的平台 key，与 SourceManager、BaiduLoaderFactory 里隐藏的百度 key 是同一个
     */
    public static final String SOURCE_TYPE = StringDecoder.decode("");

    @Override
    public String getSourceType() {
        return SOURCE_TYPE;
    }
}
