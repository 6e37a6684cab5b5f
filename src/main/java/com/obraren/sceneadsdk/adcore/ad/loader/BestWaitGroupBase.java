/*
 * Runs a bidding layer in which every loader in the chain loads at once. The group settles when
 * all loaders have reported or when waitTime milliseconds pass on a main-thread Handler, whichever
 * comes first. Settling picks the success with the highest getEcpmByProperty and tells the other
 * successes they lost. It tells the winner it won against the runner-up, then delivers the winner.
 * With no success it calls onGroupFailed, which starts the next node or reports failure.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞价组：组内加载器同时加载，全部返回或等待时长到达后，ecpm 最高者胜出；无人成功则加载挂在后面的分层
 */
public abstract class BestWaitGroupBase extends StratifyGroupNode {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable settleRunnable = this::settle;
    private final List<AdLoader> succeedLoaders = new ArrayList<>();
    private int finishedCount;
    private int loaderCount;
    private boolean settled;

    protected BestWaitGroupBase(StratifyConfig config) {
        super(config);
    }

    public void attachGroup(StratifyGroupNode node) {
        appendNode(node);
    }

    @Override
    public void startLoad() {
        settled = false;
        finishedCount = 0;
        succeedLoaders.clear();
        List<AdLoader> loaders = new ArrayList<>();
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNextLoader()) {
            loaders.add(loader);
        }
        // loaderCount is fixed before any load() call so that a result reported during load() is
        // compared with the full count.
        loaderCount = loaders.size();
        if (loaderCount == 0) {
            onGroupFailed();
            return;
        }
        // With waitTime 0 or less no timeout is posted, so the group waits for every loader.
        if (waitTime > 0) {
            handler.postDelayed(settleRunnable, waitTime);
        }
        for (AdLoader loader : loaders) {
            loader.load();
        }
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        onLoaderFinished();
    }

    @Override
    void onLoaderSucceed(AdLoader loader) {
        // A success arriving after a timeout settle still counts toward completion but is not
        // considered for the win.
        if (!settled) {
            succeedLoaders.add(loader);
        }
        onLoaderFinished();
    }

    private void onLoaderFinished() {
        finishedCount++;
        if (finishedCount >= loaderCount) {
            settle();
        }
    }

    private void settle() {
        // The flag makes settle take effect once per startLoad, whether the timeout or the last
        // result reaches it first.
        if (settled) {
            return;
        }
        settled = true;
        handler.removeCallbacks(settleRunnable);
        if (succeedLoaders.isEmpty()) {
            onGroupFailed();
            return;
        }
        AdLoader winner = null;
        AdLoader second = null;
        // Strict comparisons keep the earlier loader on equal ecpm. For ecpms 5, 8 and 3 the
        // winner is 8 and the runner-up 5. With a single success the runner-up stays null.
        for (AdLoader loader : succeedLoaders) {
            if (winner == null || loader.getEcpmByProperty() > winner.getEcpmByProperty()) {
                second = winner;
                winner = loader;
            } else if (second == null || loader.getEcpmByProperty() > second.getEcpmByProperty()) {
                second = loader;
            }
        }
        for (AdLoader loader : succeedLoaders) {
            if (loader != winner) {
                loader.biddingECPMLoss(winner);
            }
        }
        winner.biddingECPMWin(second);
        deliver(winner);
    }
}
