package com.obraren.sceneadsdk.baiducore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdLoadersHarness;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Baidu formats loaded and shown through AdWorker from the SDK's start; BaiduLoaderFactory creates the loaders
 * (AdComponentLoaderFactory hands on to it), the Baidu stand-in answers. The Baidu source's key is hidden, so the
 * position configs name the platform by the same hidden key.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduLoadersJobTest extends AdLoadersHarness {

    public BaiduLoadersJobTest() {
        super(BaiduSource.SOURCE_TYPE);
        showTime = Duration.ZERO;
    }

    @Before
    public void start() throws Exception {
        startSdk(new SceneAdParams().setBaiduAppId("5120"), "{}").close();
        openActivity(null);
    }

    @Test
    public void feedAndNativeAdsRender() throws Exception {
        assertEquals(SHOW_CLICK, loadAndShow("feed", config(item(2, "7001", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("feedVideo", config(item(5, "7003", 0))));
        assertTrue(findVideoView(container));
        // the native feed closes with the landing page its click opened
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("nativeFeed", config(item(11, "7004", 0))));

        assertEquals(SHOW_CLICK, loadAndShow("nativeInteraction", config(item(12, "7005", 0))));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHOW_CLICK_CLOSE, events);
    }

    @Test
    public void interstitialPlaysThrough() throws Exception {
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("interstitial", config(item(3, "7101", 0))));
    }

    /** The interstitial's video failing to download after the ad loaded fails the load there, not at the load's time-out. */
    @Test
    public void interstitialVideoDownloadFailureFailsTheLoad() throws Exception {
        ExpressInterstitialAd.videoDownloadFails = true;
        try {
            assertEquals(Arrays.asList("onAdFailed"), loadAndShow("interstitialNoVideo", config(item(3, "7102", 0))));
        } finally {
            ExpressInterstitialAd.videoDownloadFails = false;
        }
    }

    @Test
    public void splashShowsInTheContainerUntilDismissed() throws Exception {
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("splash", config(item(7, "7201", 0))));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideosPlayToTheirEnd() throws Exception {
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onStimulateSuccess", "onAdClosed"),
                loadAndShow("reward", config(item(8, "7301", 0))));
        // the second reward loader gives no reward: its onRewardVerify is empty
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onAdClosed"),
                loadAndShow("reward2", config(item(9, "7302", 0))));
    }

    @Test
    public void fullScreenVideoPlaysToItsEnd() throws Exception {
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onAdClosed"),
                loadAndShow("fullVideo", config(item(14, "7401", 0))));
    }

    /** The SDK's error callback for an empty slot id fails the load (loadFailStat, loadNext); banner and stub loaders fail by design. */
    @Test
    public void failedLoadsReachTheWorker() throws Exception {
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("emptySlot", config(item(8, "", 0))));
        assertTrue(ShadowLog.getLogsForTag(AdLoader.AD_LOG_TAG).stream().anyMatch(log -> log.msg.endsWith("load fail -1 empty ad place id")));
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("banner", config(item(6, "7501", 0))));
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("stub", config(item(13, "7502", 0))));
    }

    /** Client bidding: an ad's price level (cents) is its ecpm; the loser hears the price status, the winner its level on show. */
    @Test
    public void biddingPicksTheHigherPrice() throws Exception {
        loadAndShow("bid", config("bidConfigs", item(8, "7601", 5) + "," + item(8, "7602", 5)));
        assertEquals(76.02, worker.getSucceedLoader().getEcpm(), 0);
        List<String> notices = ShadowLog.getLogsForTag("BaiduStandIn").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("bidding")).collect(Collectors.toList());
        assertEquals(Arrays.asList("bidding fail 7601: AwYG", "bidding success 7602: 7602"), notices);
    }

    private static boolean findVideoView(android.view.View view) {
        if (view instanceof XNativeView) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findVideoView(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
