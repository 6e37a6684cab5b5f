package com.obraren.sceneadsdk.adcore.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.net.Backend;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

import standin.backend.BackendServer;

/**
 * What the ad-network job tests share: the SDK started as an app does, an activity with a container, and positions
 * loaded (and shown) through AdWorker with a listener that records the names of its callbacks.
 */
public abstract class AdLoadersHarness {

    protected static final List<String> SHOW_CLICK = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked");
    protected static final List<String> SHOW_CLICK_CLOSE = Arrays.asList("onAdLoaded", "onAdShowed", "onAdClicked", "onAdClosed");

    protected final List<String> events = new ArrayList<>();
    private final IAdListener listener = (IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
            new Class<?>[]{IAdListener.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(events, args);
                }
                events.add(method.getName());
                return null;
            });
    private final String platform;
    protected Activity activity;
    protected FrameLayout container;
    protected AdWorker worker;
    /** Whether each load starts with an empty container. */
    protected boolean clearContainer;
    /** How long a shown ad is left to run. */
    protected Duration showTime = Duration.ofSeconds(6);

    protected AdLoadersHarness(String platform) {
        this.platform = platform;
    }

    /** Starts the SDK as an app does; returns the backend that answered its start. */
    protected BackendServer startSdk(SceneAdParams params, String startReply) throws Exception {
        BackendServer server = Backend.start();
        server.reply(startReply);
        AdTestEnv.start(params);
        for (int i = 0; i < 3; i++) {
            server.take(5000);
        }
        return server;
    }

    /**
     * Opens an activity with a container; an app id given first reaches the SDK as the server sends ids (stored
     * decrypted: their MMKV id and key are hidden).
     */
    protected void openActivity(String appId) {
        if (appId != null) {
            MMKVUtils.mmkvWithID("").encode("", "[{\"platform\":\"" + platform + "\",\"appId\":\"" + appId + "\"}]");
            AdSourceConfigManager.release();
            SourceManager.getInstance().checkDynamicIds();
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    protected List<String> loadAndShow(String position, String config) throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply(config);
            load(position);
            if (worker.isReady()) {
                worker.show(activity);
                shadowOf(Looper.getMainLooper()).idleFor(showTime);
            }
        }
        System.out.println(getClass().getSimpleName() + " " + position + ": " + events);
        return events;
    }

    protected AdWorker load(String position) throws Exception {
        events.clear();
        if (clearContainer) {
            container.removeAllViews();
        }
        worker = new AdWorker(activity, position, params(), listener);
        worker.load();
        Backend.await(() -> events.contains("onAdLoaded") || events.contains("onAdFailed"));
        return worker;
    }

    /** The params of each load; a test may add its own settings. */
    protected AdWorkerParams params() {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(container);
        return params;
    }

    protected String config(String items) {
        return config("adConfig", items);
    }

    protected String config(String group, String items) {
        return "{\"adPositionType\":1,\"" + group + "\":[" + items + "]}";
    }

    protected String item(int adType, String slot, int property) {
        return "{\"adPlatform\":\"" + platform + "\",\"adId\":\"" + slot + "\",\"adType\":" + adType + ",\"priorityS\":1,\"property\":" + property + "}";
    }
}
