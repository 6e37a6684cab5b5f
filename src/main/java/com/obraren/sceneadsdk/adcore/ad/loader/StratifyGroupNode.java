/*
 * Holds one layer of the load plan as a singly linked chain of AdLoaders, plus a link to the next
 * layer. startLoad loads only the first loader. Each failure reaches onLoaderFailed, which loads
 * that loader's successor, and the first success goes to the config's AdWorker. When the chain is
 * empty or its last loader fails, onGroupFailed starts the next node or, at the end of the plan,
 * reports failure to the worker.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 分层节点：本层的加载器依次加载（瀑布流），第一个成功的交给 AdWorker；全部失败则加载下一层
 */
public abstract class StratifyGroupNode implements StratifyChain {
    protected final StratifyConfig config;
    /**
     * Package-private so BestWaitGroupBase can walk the chain; lastLoader is set whenever
     * firstLoader is.
     */
    AdLoader firstLoader;
    private AdLoader lastLoader;
    protected StratifyGroupNode nextNode;
    protected BestWaitGroupBase bestGroup;
    protected int waitTime;

    protected StratifyGroupNode(StratifyConfig config) {
        this.config = config;
    }

    @Override
    public void appendNode(StratifyGroupNode node) {
        // Replaces any earlier next node rather than appending after it.
        nextNode = node;
    }

    @Override
    public void addLoader(AdLoader loader) {
        if (firstLoader == null) {
            firstLoader = loader;
        } else {
            lastLoader.setNextLoader(loader);
        }
        lastLoader = loader;
        // Registers this node on the loader so that its results come back here.
        loader.setStratifyGroup(this);
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setBestGroup(BestWaitGroup bestGroup) {
        this.bestGroup = bestGroup;
    }

    @Override
    public int getBestWaiting() {
        // Reports the bidding group's wait when one is attached, otherwise this node's own
        // waitTime.
        return bestGroup != null ? bestGroup.waitTime : waitTime;
    }

    @Override
    public void startLoad() {
        LogUtils.logi(AdLoader.AD_LOG_TAG, config.getPosition() + " load stratify priority " + config.getPriority());
        if (firstLoader == null) {
            onGroupFailed();
        } else {
            firstLoader.load();
        }
    }

    void onLoaderFailed(AdLoader loader) {
        AdLoader next = loader.getNextLoader();
        if (next != null) {
            next.load();
        } else {
            onGroupFailed();
        }
    }

    void onLoaderSucceed(AdLoader loader) {
        deliver(loader);
    }

    protected void deliver(AdLoader loader) {
        // With no worker the result is dropped.
        if (config.getWorker() != null) {
            config.getWorker().onLoaderSucceed(loader);
        }
    }

    protected void onGroupFailed() {
        if (nextNode != null) {
            nextNode.startLoad();
        } else if (config.getWorker() != null) {
            config.getWorker().onLoadFailed(config.getPosition() + " all ad sources failed");
        }
    }
}
