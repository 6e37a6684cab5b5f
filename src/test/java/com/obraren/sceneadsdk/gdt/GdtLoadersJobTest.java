/*
 * Drives each GDT ad format end to end through AdLoadersHarness. Every test first calls start,
 * which starts the SDK against a local backend with the GDT app id and opens an activity. The test
 * then loads a position whose config names a GDT ad type and slot id, shows it, and compares the
 * recorded listener callbacks. start keeps the server that startSdk returns in a field, so
 * tearDown can close it after each test. The bidding tests also read the GDT SDK's log tag and the
 * requests the server received.
 */
package com.obraren.sceneadsdk.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.core.AdLoadersHarness;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.backend.BackendServer;

/** Each GDT format loaded and shown through AdWorker from the SDK's start, with the GDT stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class GdtLoadersJobTest extends AdLoadersHarness {

    /**
     * Set by start; every test here calls start first, so tearDown finds it set.
     */
    private BackendServer server;

    public GdtLoadersJobTest() {
        // Names the ad source for the harness, which builds each position config from it.
        super("GDT");
    }

    @After
    public void tearDown() {
        // Closes the server after each test, so the next test's start gets a fresh one.
        server.close();
    }

    @Test
    public void viewAdsShowInTheContainer() throws Exception {
        start("{}");
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("banner", config(item(10, "1001", 0))));
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("express", config(item(7, "1002", 0))));
        // The splash reports onVideoFinish between the click and the close, so it is compared with
        // its own list.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onAdClosed"),
                loadAndShow("splash", config(item(8, "1003", 0))));
    }

    @Test
    public void fullScreenAdsPlayToTheirEnd() throws Exception {
        start("{}");
        // Interstitial and full-screen video give the same list; reward adds onStimulateSuccess
        // before onRewardFinish.
        List<String> interstitial = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed");
        assertEquals(interstitial, loadAndShow("interstitial", config(item(9, "2001", 0))));
        assertEquals(interstitial, loadAndShow("fullVideo", config(item(12, "2002", 0))));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onStimulateSuccess", "onRewardFinish", "onAdClosed"),
                loadAndShow("reward", config(item(6, "2003", 0))));
    }

    @Test
    public void nativeAdsRenderAndReport() throws Exception {
        start("{}");
        // The feed ad reports only the first three entries of SHOW_CLICK_CLOSE, with no close. Its
        // view becomes the container's first child, wrapped in GDT's NativeAdContainer.
        assertEquals(SHOW_CLICK_CLOSE.subList(0, 3), loadAndShow("feed", config(item(3, "3001", 0))));
        assertTrue(container.getChildAt(0) instanceof com.qq.e.ads.nativ.NativeAdContainer);

        // The native interstitial shows as a dialog, so its close only arrives after the dialog is
        // dismissed and the main looper runs; the events are therefore checked afterwards instead
        // of from loadAndShow's return.
        loadAndShow("nativeInteraction", config(item(11, "3002", 0)));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHOW_CLICK_CLOSE, events);
    }

    /** Client bidding: the winner is told the runner-up's price, the loser the winner's price (fen). */
    @Test
    public void clientBiddingSendsWinAndLossNotices() throws Exception {
        start("{}");
        // Two type-9 bidders under bidConfigs. The expected logs are: slot 2002 loses and is sent
        // price 4003 with reason 1, and slot 4003 wins and is sent price 2002.
        loadAndShow("bid", config("bidConfigs", item(9, "4003", 5) + "," + item(9, "2002", 5)));
        // Keeps only log lines containing " win " or " loss ", in log order, so the expected list
        // also fixes that the loss notice is logged before the win notice.
        List<String> notices = ShadowLog.getLogsForTag("GDTAdSdk").stream().map(log -> log.msg)
                .filter(msg -> msg.contains(" win ") || msg.contains(" loss ")).collect(Collectors.toList());
        assertEquals(Arrays.asList("2002 loss price=4003 reason=1 adn=", "4003 win price=2002"), notices);
    }

    /** S2S: the buyer id goes to the backend, whose price and token the ad is then loaded with. */
    @Test
    public void s2sBiddingLoadsWithTheBackendsToken() throws Exception {
        // one reply serves the start configs (biddingType), the position config and the bid
        String reply = "{\"biddingType\":1,\"bidConfigs\":[" + item(6, "5001", 5) + "],\"token\":\"tk7\",\"code\":\"0\","
                + "\"bidGroups\":[{\"bids\":[{\"price\":\"5000\",\"winNoticeUrl\":\"w\",\"lossNoticeUrl\":\"l\"}]}]}";
        start(reply);
        // Waits until the start-up config has set bidding type 1; loading earlier could run before
        // S2S bidding is on.
        Backend.await(() -> BiddingConfig.getInstance().getBiddingType() == 1);
        AdWorker worker = load("s2s");
        // The bid price 5000 comes back as an ecpm of 50.0, that is, the price divided by 100.
        assertEquals(50.0, worker.getSucceedLoader().getEcpm(), 0);
        // get() throws if no request reached /bidding/gdt, which fails the test.
        BackendServer.Received bid = server.received().stream().filter(r -> r.path.equals("/bidding/gdt")).findFirst().get();
        assertTrue(bid.body.contains("\"posId\":\"5001\"") && bid.body.contains("\"appId\":\"1101\"") && bid.body.contains("buyerId"));
        // The GDT SDK logs the reward load with the token tk7 that came from the backend's reply.
        assertTrue(ShadowLog.getLogsForTag("GDTAdSdk").stream().anyMatch(log -> log.msg.equals("5001 reward load token=tk7 volumeOn=true")));
        worker.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the reward ad from the bid reaches onStimulateSuccess.
        assertTrue(events.contains("onStimulateSuccess"));
    }

    @Test
    public void emptySlotIdFailsTheLoad() throws Exception {
        start("{}");
        // An empty slot id gives only onAdFailed, so nothing is shown.
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("empty", config(item(6, "", 0))));
    }

    /** Starts the SDK as an app does; GDT's app id reaches it as the server sends ids (stored decrypted: their MMKV id and key are hidden). */
    private void start(String startReply) throws Exception {
        // Keeps the server that startSdk returns, so tearDown can close it.
        server = startSdk(new SceneAdParams().setGdtAppId("1101"), startReply);
        // Passes the same id as the GDT app id set above.
        openActivity("1101");
    }
}
