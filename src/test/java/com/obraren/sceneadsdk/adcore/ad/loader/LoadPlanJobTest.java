/*
 * Tests how AdLoaderFactory turns a position config into loaders and a layered plan. One test
 * checks which loader createLoader returns with and without a host creator. The other builds a
 * plan from bid and waterfall items, then rebuilds it after a recorded show and again after a
 * global show cap. The creator is static, so tearDown clears it; otherwise later tests would keep
 * getting BidTestLoaders.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.CustomAdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.LocalAdSource;
import com.obraren.sceneadsdk.adcore.core.AdTestEnv;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadPlanJobTest {

    private static final String LOCAL = LocalAdSource.SOURCE_TYPE;

    @After
    public void tearDown() {
        CustomAdLoaderFactory.setCreator(null);
    }

    /** The host hook wins; with no hook and no component the fallback loader fails its load. */
    @Test
    public void createLoaderHandsOnInOrder() throws Exception {
        AdTestEnv.start(new SceneAdParams());
        PositionConfigBean.PositionConfigItem item = BidTestLoader.item(LOCAL, "100", 0, 1, null);
        // No creator is set at this point, so the factory's own choice for the LOCAL source is
        // returned.
        AdLoader fallback = AdLoaderFactory.createLoader(RuntimeEnvironment.getApplication(),
                SourceManager.getInstance().getAdSource(LOCAL), item, null, null, "pos");
        assertTrue(fallback instanceof FallbackAdLoader);

        BidTestLoader custom = new BidTestLoader(new LocalAdSource(), item, null, "pos");
        // The lambda ignores every argument and returns one fixed instance, so assertSame proves
        // the creator's result is passed through unchanged.
        CustomAdLoaderFactory.setCreator((c, s, i, l, p, pos) -> custom);
        assertSame(custom, AdLoaderFactory.createLoader(RuntimeEnvironment.getApplication(), new LocalAdSource(), item, null, null, "pos"));
    }

    /** Bid items form one best-wait group, the rest one node per priority behind it; the show caps drop items. */
    @Test
    public void planGroupsBidsAndStratifiesTheRest() throws Exception {
        AdTestEnv.start(new SceneAdParams());
        // Every loader the planner builds becomes a BidTestLoader, so the slot ids can be read
        // back from each chain.
        CustomAdLoaderFactory.setCreator((c, s, i, l, p, pos) -> new BidTestLoader(s, i, l, pos));
        // Priority 2 sorts this item after the two priority-1 items, so it ends up alone in the
        // node behind them.
        PositionConfigBean.PositionConfigItem capped = BidTestLoader.item(LOCAL, "300", 0, 2, 50.0);
        capped.setRecordShowCountKey("k300");
        // A cap of one show under key k300, so a single recorded show reaches it.
        capped.setMaxShowCount(1);
        PositionConfigBean config = new PositionConfigBean();
        config.setEcpmLimit(10);
        config.setBidConfigs(new ArrayList<>(Arrays.asList(BidTestLoader.item(LOCAL, "500", 5, 0, null),
                BidTestLoader.item(LOCAL, "400", 5, 0, null))));
        config.setAdConfig(new ArrayList<>(Arrays.asList(BidTestLoader.item(LOCAL, "200", 0, 1, 1.0),
                BidTestLoader.item(LOCAL, "201", 0, 1, 1.0), capped)));

        BestWaitGroup group = (BestWaitGroup) AdLoaderFactory.createLoaderStratifyGroup(params(config));
        // The bid chain keeps config order, 500 before 400, even though 500 would price higher.
        assertEquals(Arrays.asList("500", "400"), ids(group.firstLoader));
        StratifyGroupNode first = group.nextNode;
        assertEquals(Arrays.asList("200", "201"), ids(first.firstLoader));
        assertEquals(Arrays.asList("300"), ids(first.nextNode.firstLoader));

        // one show of k300 reaches its own cap: its node is gone
        AdShowStatistics.getInstance().recordShow(first.nextNode.firstLoader, true);
        // The plan is rebuilt from the same config, so the recorded show is the only thing that
        // differs from the first build.
        group = (BestWaitGroup) AdLoaderFactory.createLoaderStratifyGroup(params(config));
        // With the capped item dropped, the priority-1 node is now the last node in the plan.
        assertNull(group.nextNode.nextNode);

        // the total cap (2 shows so far would exceed 1) drops every item
        GlobalConfigBean global = JSON.parseObject("{\"showLimitConfig\":{\"platformLimit\":{\"totalShowLimit\":1}}}", GlobalConfigBean.class);
        BiddingConfig.getInstance().update(global);
        // When every item is dropped the factory returns null, not an empty group.
        assertNull(AdLoaderFactory.createLoaderStratifyGroup(params(config)));
    }

    /**
     * Builds only the params the planner reads; each call makes a fresh AdWorker for "pos" with no
     * listener.
     */
    private static AdLoaderFactory.StratifyParams params(PositionConfigBean config) {
        AdLoaderFactory.StratifyParams params = new AdLoaderFactory.StratifyParams();
        params.context = RuntimeEnvironment.getApplication();
        params.positionConfig = config;
        params.worker = new AdWorker(RuntimeEnvironment.getApplication(), "pos", null, null);
        params.sessionId = "session";
        return params;
    }

    /**
     * Follows getNextLoader from the head and collects slot ids in chain order; a null head gives
     * an empty list.
     */
    private static java.util.List<String> ids(AdLoader loader) {
        java.util.List<String> ids = new ArrayList<>();
        for (; loader != null; loader = loader.getNextLoader()) {
            ids.add(loader.getPositionId());
        }
        return ids;
    }
}
