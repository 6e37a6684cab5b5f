/*
 * Bidding group for first-time loads; all behaviour comes from BestWaitGroupBase.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 首次加载的竞价组
 */
public class BestWaitGroup extends BestWaitGroupBase {
    public BestWaitGroup(StratifyConfig config) {
        super(config);
    }
}
