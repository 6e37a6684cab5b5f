/*
 * Waterfall layer for first-time loads; all behaviour comes from StratifyGroupNode.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 首次加载的分层节点
 */
public class NormalStratifyNode extends StratifyGroupNode {
    public NormalStratifyNode(StratifyConfig config) {
        super(config);
    }
}
