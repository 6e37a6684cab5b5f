/*
 * Calls RemoteConfigManager, WithdrawRequest and WithdrawBuilder against a local backend server,
 * then checks a Base64Utils decode. One list collects every callback in arrival order, whether
 * success or error, and each step waits for its own entry before the next starts, so the list's
 * positions are fixed. The five queued replies are used in request order: the config calls make
 * three requests, the withdraw request gets the fourth reply and the builder gets the fifth. At
 * the end the test checks the results, the toast and the request bodies.
 */
package com.obraren.sceneadsdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Toast;

import com.obraren.sceneadsdk.base.net.Backend;
import com.obraren.sceneadsdk.support.functions.remoteconfig.RemoteConfigManager;
import com.obraren.sceneadsdk.support.functions.withdraw.api.WithdrawBuilder;
import com.obraren.sceneadsdk.support.functions.withdraw.api.WithdrawRequest;
import com.obraren.sceneadsdk.support.functions.withdraw.data.WithdrawError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Remote config (product id per config id, cached) and withdraw calls against the backend; Base64Utils. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobTest {

    /**
     * The Robolectric application is the context for every call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void remoteConfigAndWithdrawCallsReachTheBackend() throws Exception {
        try (BackendServer server = Backend.start()) {
            // the product id sits under the code's hidden key, which is "" as the code stands
            server.reply("{\"\":\"P100\"}").reply(500, "no config").reply(500, "no config").reply("{\"order\":\"A1\"}")
                    .reply(500, "{\"msg\":\"no balance\"}");
            List<Object> results = new ArrayList<>();
            RemoteConfigManager config = RemoteConfigManager.getInstance(context);
            // Ids 1, 2, 1 and 0 give true P100, false null (the 500), true P100 again for the
            // cached id 1, and false null.
            for (int id : new int[]{1, 2, 1, 0}) {
                // Copied into a local because the lambda needs an effectively final value; it is
                // the list size the current fetch's callback brings.
                int expected = results.size() + 1;
                config.fetchConfig(id, (success, prdId) -> results.add(success + " " + prdId));
                Backend.await(() -> results.size() == expected);
            }
            // For id 2, whose fetch failed, this ends in exactly one short toast.
            config.launchPage(2);
            Backend.await(() -> ShadowToast.shownToastCount() == 1);
            // Success and error both go to the same list; here the fourth reply makes the fifth
            // entry the JSONObject holding order A1.
            new WithdrawRequest(context).submitWithdraw(1, "acc-1", "0.3", results::add, results::add);
            Backend.await(() -> results.size() == 5);
            // submitEncrypted sends the put amount plus an extra string field; the 500 reply comes
            // back as an error.
            new WithdrawBuilder(context).begin().setErrorListener(results::add).setSuccessListener(results::add)
                    .put("amount", 5).submitEncrypted("open-1", 5, 0.5, 1);
            Backend.await(() -> results.size() == 6);

            assertEquals("[true P100, false null, true P100, false null]", results.subList(0, 4).toString());
            assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
            assertEquals("A1", ((JSONObject) results.get(4)).getString("order"));
            // The builder's 500 reply becomes a WithdrawError with code 11 and the raw reply body
            // as its message.
            assertEquals(11, ((WithdrawError) results.get(5)).getCode());
            assertEquals("{\"msg\":\"no balance\"}", ((WithdrawError) results.get(5)).getMessage());
            List<BackendServer.Received> received = server.received();
            // Five requests in all: the cached id 1 fetch adds none.
            assertEquals(5, received.size());
            // The first request is the config fetch for id 1, posted with the id as its value.
            assertEquals("POST / {\"\":1}", received.get(0).toString());
            // The builder's body starts with the amount from put, followed by the string field
            // submitEncrypted adds.
            assertTrue(received.get(4).body.startsWith("{\"amount\":5,\"\":\""));
            // the charset name is hidden too, so decoding always ends in null
            assertNull(Base64Utils.decodeString("aGk="));
            System.out.println(received + " -> " + results);
        }
    }
}
