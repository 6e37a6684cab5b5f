/*
 * Drives every CSJ ad format end to end through AdLoadersHarness. Each test calls start, which
 * starts the SDK with a CSJ app id, closes the server startSdk returns and opens an activity; the
 * test then loads and shows a position and compares the listener callbacks. The splashAnim and
 * videoTips fields feed the params override, so a test sets them before loadAndShow. Static
 * switches on the CSJ classes (skipVideo, noFill) change their behaviour and are reset in finally,
 * so later tests see the defaults. The S2S tests start their own backend server and check the
 * request paths.
 */
package com.obraren.sceneadsdk.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.core.AdLoadersHarness;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Each CSJ format, loaded and shown through AdWorker from the SDK's start, with the CSJ stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class CsjLoadersJobTest extends AdLoadersHarness {

    /**
     * Callbacks of a full-screen video played to its end; the reward format adds
     * onStimulateSuccess before onRewardFinish.
     */
    private static final List<String> VIDEO = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed");

    /**
     * Goes to setShouldShowTTSplashAnim in params; it stays false until the click-eye splash case
     * sets it.
     */
    private boolean splashAnim;
    /**
     * Goes to setVideoTips in params; it stays null unless the skipped-video test sets it.
     */
    private String videoTips;

    public CsjLoadersJobTest() {
        // Names the ad source the harness builds position configs for.
        super("CSJ");
        clearContainer = true;
    }

    @Test
    public void videoAdsPlayToTheirEnd() throws Exception {
        start();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onStimulateSuccess", "onRewardFinish", "onAdClosed"),
                loadAndShow("reward", config(item(2, "5002", 0))));
        assertEquals(VIDEO, loadAndShow("fullScreen", config(item(5, "5005", 0))));
        assertEquals(VIDEO, loadAndShow("fullScreen2", config(item(3, "5003", 0))));
        assertEquals(VIDEO, loadAndShow("rewardVideo2", config(item(9, "5009", 0))));
        assertEquals(VIDEO, loadAndShow("interactionVideo", config(item(12, "5012", 0))));
    }

    /** The tip shown over a video goes when the user skips the video and closes the ad. */
    @Test
    public void skippedVideoHidesItsTip() throws Exception {
        start();
        // Set before loading, so the params for this worker carry the tip.
        videoTips = "tip";
        // A static flag, so it is cleared in finally; otherwise later tests would skip their
        // videos too.
        TTFullScreenVideoAd.skipVideo = true;
        try {
            // Skipping replaces onVideoFinish with onSkippedVideo; the reward and close still
            // follow.
            assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onSkippedVideo", "onRewardFinish", "onAdClosed"),
                    loadAndShow("skippedVideo", config(item(9, "5019", 0))));
        } finally {
            TTFullScreenVideoAd.skipVideo = false;
        }
        // The tip was shown as a toast and was cancelled by the time the ad closed.
        assertEquals("tip", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void interstitialsShowAndClose() throws Exception {
        start();
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("interaction", config(item(1, "5001", 0))));
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("expressInteraction", config(item(6, "5006", 0))));
        // The native interstitial's close only arrives once its dialog is dismissed and the main
        // looper runs, so the events are checked after that.
        loadAndShow("nativeInteraction", config(item(15, "5015", 0)));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHOW_CLICK_CLOSE, events);
    }

    @Test
    public void viewAdsShowInTheContainer() throws Exception {
        start();
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("banner", config(item(20, "5020", 0))));
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("expressFeed", config(item(8, "5008", 0))));
        // Draw, feed and native banner report show and click but no close.
        assertEquals(SHOW_CLICK, loadAndShow("draw", config(item(16, "5016", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("feed", config(item(4, "5004", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("nativeBanner", config(item(21, "5021", 0))));
        List<String> splash = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish");
        // A splash ends at onVideoFinish with no onAdClosed.
        assertEquals(splash, loadAndShow("splash", config(item(7, "5007", 0))));
        // with click-eye the splash shrinks into a small window over the page, which closes when the SDK says so
        splashAnim = true;
        // useIcon is added by inserting it before the item's closing brace; with splashAnim now
        // true, this load goes down the click-eye path.
        assertEquals(splash, loadAndShow("clickEyeSplash", config(item(7, "5017", 0).replace("}", ",\"useIcon\":true}"))));
        // Once the small window has closed, the activity's content view has no children left.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /** S2S: the SDK's bidding token goes to the backend; the winner calls the backend's win notice URLs. */
    @Test
    public void s2sBiddingWinnerCallsTheWinUrls() throws Exception {
        start();
        try (BackendServer server = Backend.start()) {
            // The bid's price 15 comes back as ecpm 15.0. The win and loss URLs point at this
            // server, so a notice call shows up among the received paths.
            server.reply("{\"bidConfigs\":[" + item(2, "5102", 5) + "],\"bidId\":\"b1\",\"price\":\"15\","
                    + "\"winNotifyUrls\":[\"" + server.url() + "/win\"],\"lossNotifyUrls\":[\"" + server.url() + "/loss\"]}");
            AdWorker worker = load("s2s");
            assertEquals(15.0, worker.getSucceedLoader().getEcpm(), 0);
            // Waits for the position config, the bid request and the win notice; the exact path
            // list then shows no /loss call.
            Backend.await(() -> server.received().size() >= 3);
            List<String> paths = server.received().stream().map(r -> r.path).collect(Collectors.toList());
            assertEquals(Arrays.asList("/ad-config/positionConfig", "/csj/bidding", "/win"), paths);
            // The bid request carries the position's slot id.
            assertTrue(server.received().get(1).body.contains("\"positionId\":\"5102\""));
        }
    }

    /** The backend refusing the bid fails the load (no ad is requested without a price). */
    @Test
    public void s2sBidErrorFailsTheLoad() throws Exception {
        start();
        try (BackendServer server = Backend.start()) {
            // The first reply answers the position config, and the 500 answers the bid request.
            server.reply("{\"bidConfigs\":[" + item(2, "5103", 5) + "]}").reply(500, "{}");
            load("s2sError");
            // The failed bid ends the load with onAdFailed alone, after the request to
            // /csj/bidding.
            assertEquals(Arrays.asList("onAdFailed"), events);
            assertEquals("/csj/bidding", server.received().get(1).path);
        }
    }

    /** The SDK answering a banner load with no ads fails the load. */
    @Test
    public void bannerWithoutAdsFailsTheLoad() throws Exception {
        start();
        // A static switch that makes the CSJ manager return no ads; finally resets it for later
        // tests.
        TTAdManager.noFill = true;
        try {
            assertEquals(Arrays.asList("onAdFailed"), loadAndShow("noFill", config(item(20, "5022", 0))));
        } finally {
            TTAdManager.noFill = false;
        }
    }

    @Test
    public void emptySlotIdFailsTheLoad() throws Exception {
        start();
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("empty", config(item(2, "", 0))));
    }

    /** Starts the SDK as an app does; the CSJ app id reaches it as the server sends ids (stored decrypted: their MMKV id and key are hidden). */
    private void start() throws Exception {
        // The server from startSdk is closed right away; the S2S tests open their own.
        startSdk(new SceneAdParams().setCsjAppId("5001"), "{}").close();
        // Passes the same id as the CSJ app id set above.
        openActivity("5001");
    }

    /**
     * Adds splashAnim and videoTips to the harness's params, so each worker built here picks up
     * the current field values.
     */
    @Override
    protected AdWorkerParams params() {
        AdWorkerParams params = super.params();
        params.setShouldShowTTSplashAnim(splashAnim);
        params.setVideoTips(videoTips);
        return params;
    }
}
