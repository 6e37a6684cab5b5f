/*
 * Robolectric test that drives AdSdkManager.requestAd against a local backend with queued replies,
 * then checks that sendPing reaches the server as a GET. Replies are used in request order: an ad
 * with a jump protocol, an ad without one, a 500 error, and an empty object that answers the ping.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.adcore.ad.adsources.hudong_ad.data.HdAdWrapper;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** AdSdkManager.requestAd asks the backend for an ad; sendPing GETs a URL. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerJobTest {

    @Test
    public void requestAdLoadsOrFailsAndPingIsSent() throws Exception {
        try (BackendServer server = Backend.start()) {
            // the reply's ad sits under the code's hidden key, which is "" as the code stands
            server.reply("{\"\":{\"jumpProtocol\":\"{\\\"type\\\":\\\"web\\\"}\"}}")
                    .reply("{\"\":{\"title\":\"no protocol\"}}")
                    .reply(500, "down")
                    .reply("{}");
            List<Object> results = new ArrayList<>();
            AdLoadCallback callback = new AdLoadCallback() {
                @Override
                public void onFail(String message) {
                    results.add(message);
                }

                @Override
                public void onAdLoaded(HdAdWrapper adWrapper) {
                    results.add(adWrapper);
                }
            };
            AdSdkManager manager = AdSdkManager.getInstance(RuntimeEnvironment.getApplication());
            for (String posId : new String[]{"101", "102", "103"}) {
                // The target count is taken before the call, so each loop pass waits for exactly
                // one new callback; this keeps the requests in step with the queued replies.
                int expected = results.size() + 1;
                manager.requestAd(posId, callback);
                Backend.await(() -> results.size() == expected);
            }
            manager.sendPing(server.url() + "/ping?ad=101");
            // sendPing returns before the request is made, so the test waits until the server has
            // logged all four requests.
            Backend.await(() -> server.received().size() == 4);

            assertEquals("{\"type\":\"web\"}", ((HdAdWrapper) results.get(0)).getAdBean().getJumpProtocol());
            // The ad without a jump protocol is reported through onFail, so a message string is
            // stored, not an HdAdWrapper.
            assertEquals("", results.get(1));
            // The body of the 500 reply becomes the failure message.
            assertEquals("down", results.get(2));
            List<BackendServer.Received> received = server.received();
            // The second request carries the position id in its JSON body.
            assertEquals("POST /hudong/ad {\"adPosId\":\"102\"}", received.get(1).toString());
            // The ping keeps its path and query string.
            assertEquals("GET /ping?ad=101", received.get(3).toString());
            System.out.println(received + " -> " + results);
        }
    }
}
