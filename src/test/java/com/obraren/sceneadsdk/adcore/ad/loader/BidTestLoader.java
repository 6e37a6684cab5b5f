/*
 * Stands in for a bidding network loader in the loader tests: each load posts its work to the main
 * looper, so nothing answers until a test idles that looper. The posted task either fails on an
 * empty slot id or sets a price of the slot id divided by 100 and calls onAdLoaded. Public
 * counters record loads and win or loss notices for the tests to assert on. Showing calls the
 * listener's show, reward and close callbacks in one go.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import org.robolectric.RuntimeEnvironment;

/** Test double for a bidding network loader: answers on the main looper with price = numeric slot id / 100; an empty slot id fails. */
public class BidTestLoader extends ABIDAdLoader {
    /**
     * Incremented on each call of loadAfterInitNormalOrS2S, before the posted task runs, so it
     * counts load attempts rather than results.
     */
    public int loads;
    public int winNotices;
    public int lossNotices;

    public BidTestLoader(AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener, String position) {
        super(RuntimeEnvironment.getApplication(), source, item, listener, new AdWorkerParams(), position);
    }

    /**
     * Fills only the fields the tests vary; thirdEcpm may be null when the item carries no fixed
     * price.
     */
    public static PositionConfigBean.PositionConfigItem item(String platform, String adId, int property, int priority, Double thirdEcpm) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdPlatform(platform);
        item.setAdId(adId);
        item.setProperty(property);
        item.setPriorityS(priority);
        item.setThirdEcpm(thirdEcpm);
        return item;
    }

    public int winFen() {
        return winAdLoaderEcpmFen;
    }

    @Override
    protected void loadAfterInit() {
        loadAfterInitNormalOrS2S();
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {
        loads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (positionId == null || positionId.isEmpty()) {
                loadFailStat("empty slot");
                loadNext();
                return;
            }
            // Slot "1234" gives 12.34 and slot "899" gives 8.99; a non-numeric slot id would throw
            // NumberFormatException inside the posted task.
            setCurADSourceEcpmPrice(Double.parseDouble(positionId) / 100);
            adListener.onAdLoaded();
        });
    }

    @Override
    protected void doShow(Activity activity) {
        adListener.onAdShowed();
        adListener.onRewardFinish();
        adListener.onAdClosed();
    }

    @Override
    protected void biddingLossNotifyServer() {
        lossNotices++;
    }

    @Override
    protected void biddingWinNotifyServer() {
        winNotices++;
    }
}
