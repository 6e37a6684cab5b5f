/*
 * Runs AdWorker end to end against a local BackendServer. Each test queues four replies and waits
 * for three requests during SDK start, leaving the position config for the worker's request. One
 * test loads through a failing layer and shows twice; the other preloads into the ecpm cache and
 * checks that a later worker uses it without a further request. recorder() turns each callback
 * into a string so order and arguments can be asserted.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.loader.cache.BaseLoaderCache;
import com.obraren.sceneadsdk.base.net.Backend;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerJobTest {

    /** A reward position: a Baidu slot the network rejects (non-numeric id), then a good one one layer below. */
    static final String REWARD_POSITION = "{\"adPositionType\":2,\"stgId\":\"stg1\",\"adConfig\":["
            + "{\"adPlatform\":\"\",\"adId\":\"bad\",\"adType\":8,\"priorityS\":1},"
            + "{\"adPlatform\":\"\",\"adId\":\"2001\",\"adType\":8,\"priorityS\":2}]}";

    /** AdWorker requests the config, falls through the failing layer, loads the Baidu reward video, shows it; a second show fails. */
    @Test
    public void loadsThroughLayersAndShows() throws Exception {
        try (BackendServer server = Backend.start()) {
            // Replies are queued in order: three "{}" for the requests made while the SDK starts,
            // then the position config for the worker's config request.
            server.reply("{}").reply("{}").reply("{}").reply(REWARD_POSITION);
            AdTestEnv.start(new SceneAdParams().setPrdid("7001").setBaiduAppId("9001"));
            List<String> calls = new ArrayList<>();
            AdWorker worker = new AdWorker(AdJumpHelper.getContext(), "reward1", new AdWorkerParams(), recorder(calls));
            // Draining the three start requests ensures the worker's request is the one that
            // receives the position config.
            for (int i = 0; i < 3; i++) {
                server.take(5000);
            }

            worker.load();
            // Loading is asynchronous, and the wait ends at the first callback. That callback must
            // be onAdLoaded alone, so the bad slot's failure never reaches the listener.
            Backend.await(() -> !calls.isEmpty());
            assertEquals("[onAdLoaded]", calls.toString());
            // The succeeding loader is the priority-2 item, which shows the layer above it failed.
            assertEquals("2001", worker.getSucceedLoader().getPositionId());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            worker.show(activity);
            Backend.await(() -> calls.contains("onAdClosed"));
            // containsAll ignores order and extra callbacks; the message prints the full list if
            // the check fails.
            assertTrue(calls.toString(), calls.containsAll(java.util.Arrays.asList("onAdShowed", "onRewardFinish", "onStimulateSuccess", "onAdClosed")));

            // Checked with no wait, so the failure has to be reported during the show call itself.
            worker.show(activity);
            assertTrue(calls.get(calls.size() - 1).startsWith("onAdShowFailed -1"));
        }
    }

    /** A preloaded ad waits in the ecpm cache; the next AdWorker for the position takes it without a config request and gets its callbacks. */
    @Test
    public void preloadedAdServesTheNextWorker() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply("{}").reply("{}").reply("{}").reply(REWARD_POSITION);
            AdTestEnv.start(new SceneAdParams().setPrdid("7001").setBaiduAppId("9001"));
            List<String> preloader = new ArrayList<>();
            List<String> calls = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                server.take(5000);
            }
            // The preloading worker records into its own list, which stays separate to prove it
            // receives no callbacks.
            new AdWorker(AdJumpHelper.getContext(), "reward2", new AdWorkerParams(), recorder(preloader)).preload();
            // The wait ends once the preloaded loader sits in the shared ecpm cache under reward2.
            Backend.await(() -> BaseLoaderCache.getEcpmCache().peekEcpmLoader("reward2") != null);

            AdWorker worker = new AdWorker(AdJumpHelper.getContext(), "reward2", new AdWorkerParams(), recorder(calls));
            worker.load();
            // No wait is needed here, because a cached loader reports onAdLoaded within load().
            assertEquals("[onAdLoaded]", calls.toString());
            worker.show(Robolectric.buildActivity(Activity.class).setup().get());
            Backend.await(() -> calls.contains("onAdClosed"));
            assertTrue(preloader.isEmpty());
            // Four requests in total: three at start and one config request for the preload, so
            // the second worker made none.
            assertEquals(4, server.received().size());
        }
    }

    /** A listener that records each callback by name (with its argument, if any). */
    static IAdListener2 recorder(List<String> calls) {
        // Calls with no arguments record the bare method name; otherwise only the first argument
        // is appended, for example "onAdShowFailed -1" followed by the rest of that argument's
        // text.
        return (IAdListener2) Proxy.newProxyInstance(IAdListener2.class.getClassLoader(), new Class<?>[]{IAdListener2.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                });
    }
}
