/*
 * Runs the SDK the way an app would, inside Robolectric. It queues four backend replies, points
 * the SDK's host at the local backend server and starts the SDK. It then drains the three start-up
 * requests, builds an AdWorker for position "reward1", loads it and shows it, printing every
 * listener callback. Nothing is asserted; the printed requests and callbacks are the output. The
 * order matters: replies are queued before init so each request takes the next one, and the host
 * property is set before init so the SDK's requests reach this server.
 */
package com.obraren.sceneadsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** README example: what an app does. Start the SDK against the backend stand-in, load and show a reward ad, print each callback. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExampleTest {

    @Test
    public void loadAndShowAnAd() throws Exception {
        // try-with-resources closes the server even if loading or showing throws.
        try (BackendServer backend = new BackendServer()) {
            // the backend's answers: global, pool and high-ecpm config at start, then the position's config
            backend.reply("{}").reply("{}").reply("{}").reply("{\"adPositionType\":2,\"stgId\":\"demo\",\"adConfig\":"
                    + "[{\"adPlatform\":\"\",\"adId\":\"2001\",\"adType\":8,\"priorityS\":1}]}");
            // Must come before init, or the start-up requests would not go to this server.
            System.setProperty(NetSeverUtils.HOST_PROPERTY, backend.url());

            SceneAdSdk.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdid("7001").setBaiduAppId("9001"));
            // Takes exactly the three start-up requests, each with a 5000 ms limit, so the fourth
            // queued reply is left for the position config that load requests.
            for (int i = 0; i < 3; i++) {
                System.out.println("backend got " + backend.take(5000));
            }

            // setup() drives the activity through its lifecycle so the ad has a live activity to
            // load and show in.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // A one-element array so the anonymous listener can write it; either a load success or
            // a load failure sets it, which ends the wait loop below.
            boolean[] loaded = {false};
            // Every callback prints its name, so the output shows the exact order the SDK reports
            // events in.
            AdWorker worker = new AdWorker(activity, "reward1", new AdWorkerParams(), new IAdListener2() {
                @Override public void onAdLoaded() { loaded[0] = true; System.out.println("onAdLoaded"); }
                @Override public void onAdFailed(String msg) { loaded[0] = true; System.out.println("onAdFailed " + msg); }
                @Override public void onAdShowed() { System.out.println("onAdShowed"); }
                @Override public void onAdShowFailed() { System.out.println("onAdShowFailed"); }
                @Override public void onAdShowFailed(ErrorInfo errorInfo) { System.out.println("onAdShowFailed " + errorInfo); }
                @Override public void onAdClicked() { System.out.println("onAdClicked"); }
                @Override public void onAdClosed() { System.out.println("onAdClosed"); }
                @Override public void onVideoFinish() { System.out.println("onVideoFinish"); }
                @Override public void onSkippedVideo() { System.out.println("onSkippedVideo"); }
                @Override public void onRewardFinish() { System.out.println("onRewardFinish"); }
                @Override public void onStimulateSuccess() { System.out.println("onStimulateSuccess"); }
            });
            // load returns before the result arrives; the callback comes later through the main
            // looper.
            worker.load();
            // Polls at most 500 times, idling the main looper and sleeping 10 ms each time, so it
            // gives up after about 5 seconds plus idling time.
            for (int i = 0; i < 500 && !loaded[0]; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Show runs whether the load succeeded, failed or timed out, so the output can end in
            // onAdShowFailed.
            worker.show(activity);
            // Runs the show callbacks that were posted to the main looper before the server
            // closes.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
