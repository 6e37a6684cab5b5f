/*
 * Preload layer whose setBestGroup accepts any BestWaitGroupBase, unlike the parent's
 * BestWaitGroup-only setter, so a PreloadBestWaitGroup can supply the wait time.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 预加载的分层节点
 */
public class PreloadStratifyNode extends StratifyGroupNode {
    public PreloadStratifyNode(StratifyConfig config) {
        super(config);
    }

    public void setBestGroup(BestWaitGroupBase bestGroup) {
        this.bestGroup = bestGroup;
    }
}
