/*
 * Contract for one layer of the load plan; appendNode links the layer that starts after this one
 * fails.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * 加载计划：一串分层节点，前一层全部失败后加载下一层
 */
public interface StratifyChain {
    void appendNode(StratifyGroupNode node);

    void addLoader(AdLoader loader);

    /**
     * 本层等待最优价格的时长（毫秒）
     */
    int getBestWaiting();

    /**
     * 从本层开始加载
     */
    void startLoad();
}
