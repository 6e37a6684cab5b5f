/*
 * Checks bidding outcomes with BidTestLoader, whose prices come from slot ids, so the chosen slots
 * decide the winner. One test runs a best-wait group to completion on the main looper; the other
 * enters through the server-side bidding path with a given price.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.source.LocalAdSource;
import com.obraren.sceneadsdk.adcore.core.AdTestEnv;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiddingJobTest {

    private static BidTestLoader bidder(String adId) {
        return new BidTestLoader(new LocalAdSource(), BidTestLoader.item("LOCAL", adId, 5, 0, null), null, "pos");
    }

    /** The best-wait group picks the dearest bid; the loser learns the winner's price in fen, the winner is told it won. */
    @Test
    public void winAndLossNoticesCarryPrices() throws Exception {
        AdTestEnv.start(new SceneAdParams());
        BestWaitGroup group = new BestWaitGroup(new StratifyConfig());
        BidTestLoader loser = bidder("899");
        BidTestLoader winner = bidder("1234");
        group.addLoader(loser);
        group.addLoader(winner);
        group.startLoad();
        // Both loads were only posted; idling the main looper runs them and everything they
        // trigger, including the win and loss notices.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, winner.winNotices);
        assertEquals(1, loser.lossNotices);
        assertEquals(1234, loser.winFen()); // 12.34 yuan -> 1234 fen
        assertTrue((loser.getLoadMode() & 8) != 0);
        assertTrue((winner.getLoadMode() & 4) != 0);
    }

    /** Server-side bidding sets the price first, then starts the network load. */
    @Test
    public void s2sPriceThenLoad() throws Exception {
        AdTestEnv.start(new SceneAdParams());
        BidTestLoader loader = bidder("100");
        loader.loadAfterInitS2S("token", 3.5, "https://win", "https://loss");
        // loads being 1 shows the S2S entry went through the normal load path exactly once; the
        // expected 3.5 is the price passed in, not the 1.0 that slot "100" would give.
        assertEquals(1, loader.loads);
        assertEquals(3.5, loader.getEcpmByProperty(), 0.0001);
    }
}
