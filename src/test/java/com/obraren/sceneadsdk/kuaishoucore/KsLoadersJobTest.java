package com.obraren.sceneadsdk.kuaishoucore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.obraren.sceneadsdk.adcore.core.AdLoadersHarness;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** Each format the KS factory maps, loaded and shown through AdWorker from the SDK's start, with the KS stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class KsLoadersJobTest extends AdLoadersHarness {

    public KsLoadersJobTest() {
        super("KuaiShou");
        clearContainer = true;
    }

    @Test
    public void videoAdsPlayToTheirEnd() throws Exception {
        start("{}");
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onStimulateSuccess", "onRewardFinish", "onAdClosed"),
                loadAndShow("reward", config(item(1, "7001", 0))));
        List<String> fullScreen = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed");
        assertEquals(fullScreen, loadAndShow("fullScreen", config(item(2, "7002", 0))));
        assertEquals(fullScreen, loadAndShow("ksFullScreen", config(item(10, "7010", 0))));
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("interstitial", config(item(9, "7009", 0))));
    }

    @Test
    public void viewAdsShowInTheContainer() throws Exception {
        start("{}");
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("feed", config(item(4, "7004", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("draw", config(item(5, "7005", 0))));
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("splash", config(item(7, "7007", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("native", config(item(3, "7003", 0))));
        assertEquals(1, container.getChildCount());
    }

    /** A splash that fails to render in the container fails its show instead of leaving the app waiting for its close. */
    @Test
    public void splashRenderFailureFailsTheShow() throws Exception {
        start("{}");
        KsSplashScreenAd.renderFails = true;
        try {
            assertEquals(Arrays.asList("onAdLoaded", "onAdShowFailed"), loadAndShow("splashError", config(item(7, "7017", 0))));
        } finally {
            KsSplashScreenAd.renderFails = false;
        }
    }

    /** S2S: the bid token and slot go to the backend, whose ecpm (fen) prices the ad and rides along in the scene's bid response. */
    @Test
    public void s2sBidPricesTheAd() throws Exception {
        start("{}");
        try (BackendServer server = Backend.start()) {
            String reply = "{\"bidConfigs\":[" + item(10, "7110", 5) + "],\"data\":{\"items\":[{\"price\":\"1200\",\"ecpm\":\"1500\",\"winUrl\":\"w\"}]}}";
            server.reply(reply);
            AdWorker worker = load("s2s");
            assertEquals(15.0, worker.getSucceedLoader().getEcpm(), 0);
            assertTrue(server.received().stream().anyMatch(r -> r.body != null && r.body.contains("\"adId\":\"7110\"") && r.body.contains("mediaName")));
        }
    }

    /** A bid reply without items gives no price: the load fails instead of loading unpriced. */
    @Test
    public void s2sBidWithoutItemsFailsTheLoad() throws Exception {
        start("{}");
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("noBid", "{\"bidConfigs\":[" + item(1, "7111", 5) + "],\"data\":{\"items\":[]}}"));
    }

    @Test
    public void emptySlotIdFailsTheLoad() throws Exception {
        start("{}");
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("empty", config(item(1, "", 0))));
    }

    /** Starts the SDK as an app does; the KS app id reaches it only as the server sends ids (stored decrypted: their MMKV id and key are hidden). */
    private void start(String startReply) throws Exception {
        startSdk(new SceneAdParams(), startReply);
        openActivity("9001");
    }
}
