/*
 * Exercises three request paths against a local backend. HttpRequests.sendRequest must throw
 * before any request leaves. NetRequest sends GET notices, whose string bodies or HTTP errors
 * reach the success or fail handler. NetRequest2 sends JSON POSTs that yield a JSONObject, a
 * StarbabaServerError for an error status, or a ParseError for a body that is not JSON. Each call
 * waits for its result before the next starts, so the results list and the queued replies line up
 * in order.
 */
package com.obraren.sceneadsdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.request.HttpRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/** The backend transports against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signedTransportStopsAtItsHiddenHeaderName() throws Exception {
        try (BackendServer server = Backend.start()) {
            // A reply is queued, so a request that did go out would be answered. The empty
            // received list therefore shows that the throw comes before sending.
            server.reply("{}");
            // okhttp refuses the empty (hidden) header name before anything is sent
            assertThrows(IllegalArgumentException.class, () -> HttpRequests.sendRequest(context,
                    server.url(), new JSONObject().put("k", 1), response -> { }, error -> { }));
            // Gives any request that did leave time to reach the server before the check.
            Thread.sleep(200);
            assertTrue(server.received().isEmpty());
        }
    }

    @Test
    public void noticeGetsAndJsonCallsAnswerOrFail() throws Exception {
        try (BackendServer server = Backend.start()) {
            // The five replies are used in order: the two GETs get "win-ok" and the 404, and the
            // three POSTs get the JSON object, the 503 and "not json".
            server.reply("win-ok").reply(404, "no such slot").reply("{\"a\":[1,2]}").reply(503, "busy").reply("not json");
            List<Object> results = new ArrayList<>();
            for (String path : new String[]{"/win?price=120", "/loss?price=80"}) {
                // Success and fail both append to the same list, so the result's type tells which
                // handler ran.
                NetRequest.requestBuilder(context).url(server.url() + path).success(results::add).fail(results::add)
                        .build().request();
                // The target size is taken as a local because the lambda needs an effectively
                // final value. The wait ends once exactly one more result has arrived.
                int expected = results.size() + 1;
                Backend.await(() -> results.size() == expected);
            }
            for (int i = 0; i < 3; i++) {
                // The URL is the base host plus "svc" and "m" + i. For i = 1 this is POST /svc/m1
                // with the body {"i":1}.
                NetRequest2.requestBuilder(context).url(NetSeverUtils.buildUrl(NetSeverUtils.getBaseHost(), "svc", "m" + i))
                        .json(new JSONObject().put("i", i)).success(results::add).fail(results::add).build().request();
                int expected = results.size() + 1;
                Backend.await(() -> results.size() == expected);
            }

            assertEquals("win-ok", results.get(0));
            // On NetRequest, a 404 reaches fail as a VolleyError that still carries the response
            // status.
            assertEquals(404, ((VolleyError) results.get(1)).networkResponse.statusCode);
            assertEquals(2, ((JSONObject) results.get(2)).getJSONArray("a").length());
            // On NetRequest2, a 503 becomes a StarbabaServerError whose code is the HTTP status
            // and whose message is the reply body.
            StarbabaServerError serverError = (StarbabaServerError) results.get(3);
            assertEquals(503, serverError.getErrorCode());
            assertEquals("busy", serverError.getMessage());
            // A 200 reply whose body is not JSON fails with a ParseError rather than succeeding.
            assertTrue(results.get(4) instanceof ParseError);
            List<BackendServer.Received> received = server.received();
            // The query string stays part of the recorded path.
            assertEquals("GET /loss?price=80", received.get(1).toString());
            assertEquals("POST /svc/m1 {\"i\":1}", received.get(3).toString());
            System.out.println(received + " -> " + results);
        }
    }
}
