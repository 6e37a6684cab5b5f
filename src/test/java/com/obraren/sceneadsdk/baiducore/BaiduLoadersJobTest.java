package com.obraren.sceneadsdk.baiducore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.XNativeView;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdTestEnv;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.Backend;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.backend.BackendServer;

/**
 * N1: Baidu formats loaded and shown through AdWorker from the SDK's start; BaiduLoaderFactory creates the loaders
 * (AdComponentLoaderFactory hands on to it), the Baidu stand-in answers. The Baidu source's key is hidden, so the
 * position configs name the platform by the same hidden key.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduLoadersJobTest {

    private static final List<String> SHOW_CLICK = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked");
    private static final List<String> SHOW_CLICK_CLOSE = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed");

    private final List<String> events = new ArrayList<>();
    private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
            new Class<?>[]{IAdListener.class}, (proxy, method, args) ->
                    method.getDeclaringClass() == Object.class ? method.invoke(events, args) : events.add(method.getName()) ? null : null);
    private Activity activity;
    private AdWorker worker;
    private FrameLayout container;

    @Before
    public void startSdk() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply("{}");
            AdTestEnv.start(new SceneAdParams().setBaiduAppId("5120"));
            for (int i = 0; i < 3; i++) {
                server.take(5000);
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void feedAndNativeAdsRender() throws Exception {
        assertEquals(SHOW_CLICK, loadAndShow("feed", item(2, "7001")));
        assertEquals(SHOW_CLICK, loadAndShow("feedVideo", item(5, "7003")));
        assertTrue(findVideoView(container));
        // the native feed closes with the landing page its click opened
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("nativeFeed", item(11, "7004")));

        assertEquals(SHOW_CLICK, loadAndShow("nativeInteraction", item(12, "7005")));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SHOW_CLICK_CLOSE, events);
    }

    @Test
    public void interstitialPlaysThrough() throws Exception {
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("interstitial", item(3, "7101")));
    }

    @Test
    public void splashShowsInTheContainerUntilDismissed() throws Exception {
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("splash", item(7, "7201")));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideosPlayToTheirEnd() throws Exception {
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onStimulateSuccess", "onAdClosed"),
                loadAndShow("reward", item(8, "7301")));
        // the second reward loader gives no reward: its onRewardVerify is empty
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onAdClosed"),
                loadAndShow("reward2", item(9, "7302")));
    }

    @Test
    public void fullScreenVideoPlaysToItsEnd() throws Exception {
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onAdClosed"),
                loadAndShow("fullVideo", item(14, "7401")));
    }

    /** The SDK's error callback for an empty slot id fails the load (loadFailStat, loadNext); banner and stub loaders fail by design. */
    @Test
    public void failedLoadsReachTheWorker() throws Exception {
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("emptySlot", item(8, "")));
        assertTrue(ShadowLog.getLogsForTag(AdLoader.AD_LOG_TAG).stream().anyMatch(log -> log.msg.endsWith("load fail -1 empty ad place id")));
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("banner", item(6, "7501")));
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("stub", item(13, "7502")));
    }

    /** Client bidding: an ad's price level (cents) is its ecpm; the loser hears the price status, the winner its level on show. */
    @Test
    public void biddingPicksTheHigherPrice() throws Exception {
        String config = "{\"adPositionType\":1,\"bidConfigs\":[" + entry(8, "7601", 5) + "," + entry(8, "7602", 5) + "]}";
        loadAndShow("bid", config);
        assertEquals(76.02, worker.getSucceedLoader().getEcpm(), 0);
        List<String> notices = ShadowLog.getLogsForTag("BaiduStandIn").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("bidding")).collect(Collectors.toList());
        assertEquals(Arrays.asList("bidding fail 7601: AwYG", "bidding success 7602: 7602"), notices);
    }

    private List<String> loadAndShow(String position, String config) throws Exception {
        events.clear();
        try (BackendServer server = Backend.start()) {
            server.reply(config);
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(container);
            worker = new AdWorker(activity, position, params, listener);
            worker.load();
            Backend.await(() -> events.contains("onAdLoaded") || events.contains("onAdFailed"));
            if (worker.isReady()) {
                worker.show(activity);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("Baidu " + position + ": " + events);
        return events;
    }

    private static String item(int adType, String slot) {
        return "{\"adPositionType\":1,\"adConfig\":[" + entry(adType, slot, 0) + "]}";
    }

    private static String entry(int adType, String slot, int property) {
        return "{\"adPlatform\":\"" + BaiduSource.SOURCE_TYPE + "\",\"adId\":\"" + slot + "\",\"adType\":" + adType
                + ",\"priorityS\":1,\"property\":" + property + "}";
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
