package com.obraren.sceneadsdk.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.core.AdTestEnv;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.net.Backend;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** N4: each CSJ format, loaded and shown through AdWorker from the SDK's start, with the CSJ stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class CsjLoadersJobTest {

    private static final List<String> SHOW_CLICK = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked");
    private static final List<String> SHOW_CLICK_CLOSE = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed");
    private static final List<String> VIDEO = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish", "onRewardFinish", "onAdClosed");

    private final List<String> events = new ArrayList<>();
    private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
            new Class<?>[]{IAdListener.class}, (proxy, method, args) ->
                    method.getDeclaringClass() == Object.class ? method.invoke(events, args) : events.add(method.getName()) ? null : null);
    private Activity activity;
    private FrameLayout container;
    private boolean splashAnim;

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

    @Test
    public void interstitialsShowAndClose() throws Exception {
        start();
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("interaction", config(item(1, "5001", 0))));
        assertEquals(SHOW_CLICK_CLOSE, loadAndShow("expressInteraction", config(item(6, "5006", 0))));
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
        assertEquals(SHOW_CLICK, loadAndShow("draw", config(item(16, "5016", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("feed", config(item(4, "5004", 0))));
        assertEquals(SHOW_CLICK, loadAndShow("nativeBanner", config(item(21, "5021", 0))));
        List<String> splash = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onVideoFinish");
        assertEquals(splash, loadAndShow("splash", config(item(7, "5007", 0))));
        // with click-eye the splash shrinks into a small window over the page, which closes when the SDK says so
        splashAnim = true;
        assertEquals(splash, loadAndShow("clickEyeSplash", config(item(7, "5017", 0).replace("}", ",\"useIcon\":true}"))));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    /** S2S: the SDK's bidding token goes to the backend; the winner calls the backend's win notice URLs. */
    @Test
    public void s2sBiddingWinnerCallsTheWinUrls() throws Exception {
        start();
        try (BackendServer server = Backend.start()) {
            server.reply("{\"bidConfigs\":[" + item(2, "5102", 5) + "],\"bidId\":\"b1\",\"price\":\"15\","
                    + "\"winNotifyUrls\":[\"" + server.url() + "/win\"],\"lossNotifyUrls\":[\"" + server.url() + "/loss\"]}");
            AdWorker worker = load("s2s");
            assertEquals(15.0, worker.getSucceedLoader().getEcpm(), 0);
            Backend.await(() -> server.received().size() >= 3);
            List<String> paths = server.received().stream().map(r -> r.path).collect(Collectors.toList());
            assertEquals(Arrays.asList("/ad-config/positionConfig", "/csj/bidding", "/win"), paths);
            assertTrue(server.received().get(1).body.contains("\"positionId\":\"5102\""));
        }
    }

    /** The backend refusing the bid fails the load (no ad is requested without a price). */
    @Test
    public void s2sBidErrorFailsTheLoad() throws Exception {
        start();
        try (BackendServer server = Backend.start()) {
            server.reply("{\"bidConfigs\":[" + item(2, "5103", 5) + "]}").reply(500, "{}");
            load("s2sError");
            assertEquals(Arrays.asList("onAdFailed"), events);
            assertEquals("/csj/bidding", server.received().get(1).path);
        }
    }

    @Test
    public void emptySlotIdFailsTheLoad() throws Exception {
        start();
        assertEquals(Arrays.asList("onAdFailed"), loadAndShow("empty", config(item(2, "", 0))));
    }

    /** Starts the SDK as an app does; the CSJ app id reaches it as the server sends ids (stored decrypted: their MMKV id and key are hidden). */
    private void start() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply("{}");
            AdTestEnv.start(new SceneAdParams().setCsjAppId("5001"));
            for (int i = 0; i < 3; i++) {
                server.take(5000);
            }
        }
        MMKVUtils.mmkvWithID("").encode("", "[{\"platform\":\"CSJ\",\"appId\":\"5001\"}]");
        AdSourceConfigManager.release();
        SourceManager.getInstance().checkDynamicIds();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private List<String> loadAndShow(String position, String config) throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply(config);
            AdWorker worker = load(position);
            if (worker.isReady()) {
                worker.show(activity);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            }
        }
        System.out.println("CSJ " + position + ": " + events);
        return events;
    }

    private AdWorker load(String position) throws Exception {
        events.clear();
        container.removeAllViews();
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        params.setShouldShowTTSplashAnim(splashAnim);
        AdWorker worker = new AdWorker(activity, position, params, listener);
        worker.load();
        Backend.await(() -> events.contains("onAdLoaded") || events.contains("onAdFailed"));
        return worker;
    }

    private static String config(String items) {
        return "{\"adPositionType\":1,\"adConfig\":[" + items + "]}";
    }

    private static String item(int adType, String slot, int property) {
        return "{\"adPlatform\":\"CSJ\",\"adId\":\"" + slot + "\",\"adType\":" + adType + ",\"priorityS\":1,\"property\":" + property + "}";
    }
}
