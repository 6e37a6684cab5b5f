/*
 * Exercises the loader caches directly, using BidTestLoaders that carry a price, priority, session
 * and an expiry value of 30 set by loader(). The first test takes one position through the
 * waterfall ecpm cache, the move to the share pool under a bidding threshold, and the high-ecpm
 * cache until the shadow clock passes the expiry. The second checks that CacheItem ordering stays
 * consistent for loaders of equal price, so a sorted set can remove what it added.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.ad.loader.BidTestLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.LocalAdSource;
import com.obraren.sceneadsdk.adcore.core.AdTestEnv;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.time.Duration;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LoaderCacheJobTest {

    /**
     * Priority and ecpm go into the config item as priorityS and thirdEcpm, and the session lets
     * findEcpmLoaderBySession pick out a single loader.
     */
    private static BidTestLoader loader(String adId, int priority, double ecpm, String session) {
        BidTestLoader loader = new BidTestLoader(new LocalAdSource(), BidTestLoader.item("LOCAL", adId, 0, priority, ecpm), null, "pos");
        loader.setCacheExpireTime(30);
        loader.setSessionId(session);
        return loader;
    }

    /** Ecpm cache stores, peeks, obtains, finds by session, removes and expires; filterByEcpm moves dear loaders to the share pool. */
    @Test
    public void cachesPoolsAndTransfers() throws Exception {
        AdTestEnv.start(new SceneAdParams());
        EcpmCache cache = BaseLoaderCache.createEcpmCache("pos");
        BidTestLoader cheap = loader("1", 1, 1.0, "s1");
        BidTestLoader dear = loader("2", 2, 9.0, "s2");
        cache.cacheEcpmLoader("pos", cheap);
        cache.cacheEcpmLoader("pos", dear);
        assertSame(cheap, cache.peekEcpmLoader("pos")); // the waterfall pool orders by priority, not ecpm
        assertSame(dear, cache.findEcpmLoaderBySession("pos", "s2"));
        assertSame(cheap, cache.obtainLoader("pos"));
        cache.removeEcpmLoader("pos", cheap);
        assertSame(dear, cache.peekEcpmLoader("pos"));

        // loaders at or above the threshold go to the share pool of their position type
        BiddingConfig.getInstance().update(JSON.parseObject("{\"biddingEnabled\":true,\"ecpmThreshold\":5}", GlobalConfigBean.class));
        EcpmCache target = BaseLoaderCache.createEcpmCache("pos2");
        // The source pool is read through the supplier, so filterByEcpm scans "pos" in the first
        // cache: dear at 9.0 meets the threshold of 5, and cheap was already removed.
        target.filterByEcpm("pos", cache::getEcpmPoolSet);
        assertTrue(dear.isAdCodeSharePoolCache());
        assertTrue(BaseLoaderCache.getSharePoolCache().hasSharePoolCache("0"));
        // Moved loaders land in the share pool rather than in the target cache, so the target has
        // nothing for "pos".
        assertNull(target.peekEcpmLoader("pos"));

        // high-ecpm pool marks its loaders; expiry empties it
        HighEcpmCache high = BaseLoaderCache.createHighEcpmCache("pos");
        high.cacheHighEcpm("pos", cheap);
        assertTrue(cheap.isHighEcpmPoolCache());
        assertTrue(high.hasHighEcpmCache("pos"));
        // Advancing 31 minutes passes the expiry of 30 that loader() gave every loader.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        assertFalse(high.hasHighEcpmCache("pos"));
        assertNull(high.peekHighEcpmLoader("pos"));
    }

    /** Pooled loaders of equal ecpm (share pool; zero priority) order one way only, so the sorted set finds each again. */
    @Test
    public void equalEcpmLoadersKeepOneOrder() throws Exception {
        AdTestEnv.start(new SceneAdParams());
        // Same ecpm and priority; only the share-pool flag, slot id and session differ.
        BidTestLoader share1 = loader("3", 1, 4.0, "s3");
        BidTestLoader share2 = loader("4", 1, 4.0, "s4");
        share1.setAdCodeSharePoolCache();
        share2.setAdCodeSharePoolCache();
        // Two cases at price 4.0: a share-pool pair of equal priority, and a plain pair with
        // priorities 0 and 2.
        for (BidTestLoader[] pair : new BidTestLoader[][]{{share1, share2}, {loader("5", 0, 4.0, "s5"), loader("6", 2, 4.0, "s6")}}) {
            ConcurrentSkipListSet<CacheItem> set = new ConcurrentSkipListSet<>();
            // ConcurrentSkipListSet finds elements by compareTo alone, so each remove returns true
            // only if the wrapped item compares equal to the stored one and the two loaders sort
            // in a stable order.
            set.add(CacheItem.of(pair[0]));
            set.add(CacheItem.of(pair[1]));
            assertTrue(set.remove(CacheItem.wrap(pair[0])));
            assertTrue(set.remove(CacheItem.wrap(pair[1])));
        }
    }
}
