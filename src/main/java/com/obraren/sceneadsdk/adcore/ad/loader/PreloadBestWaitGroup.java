/*
 * Bidding group for preloads; all behaviour comes from BestWaitGroupBase.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载的竞价组
 */
public class PreloadBestWaitGroup extends BestWaitGroupBase {
    public PreloadBestWaitGroup(StratifyConfig config) {
        super(config);
    }
}
