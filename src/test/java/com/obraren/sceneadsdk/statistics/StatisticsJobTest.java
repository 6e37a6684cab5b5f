package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.base.net.Backend;
import com.obraren.sceneadsdk.statistics.cache.repository.Stat;
import com.obraren.sceneadsdk.statistics.helper.StatHelper;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.backend.BackendServer;

/** Ad path helpers, Stat building, ad events and the batched upload. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

    @Test
    public void eventsAreBuiltAndUploadedInBatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, new SceneAdParams().setPrdid("10001"));
        NameValuePair adPath = new NameValuePair("page", "p1");
        // the nested key and both field keys are hidden (""): the value overwrites the name
        assertEquals("{\"a\":1,\"\":{\"\":\"p1\"}}", StatisticsUtil.insertAdPathToLaunchJson("{\"a\":1}", adPath));
        assertEquals("not json", StatisticsUtil.insertAdPathToLaunchJson("not json", adPath));
        assertEquals("http://h.test/x?=page&=p1", StatisticsUtil.insertAdPathToUrl("http://h.test/x", adPath));

        Stat stat = StatHelper.createStat("click", new JSONObject().put("k", 1));
        assertEquals("{\"k\":1}", stat.content);
        assertTrue(!stat.uploadEnable && !stat.uploadSuccess && stat.sessionId.length() > 0);
        JSONObject upload = StatHelper.buildUploadJson(Arrays.asList(stat), 0);
        assertEquals(1, upload.getJSONArray("").length());

        try (BackendServer server = Backend.start()) {
            server.reply(500, "{}").reply("{}");
            // event names are hidden (""): ad events stop before the upload
            AdStatisticController.getInstance(app).adShowed(new TaggedNameValuePair("1"), "t", "page", 1, null);
            StatisticsManager.getIns(app).doStatistics("launch", new JSONObject().put("k", 2));
            StatisticsManager.getIns(app).doStatistics("show", null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            BackendServer.Received received = server.take(5000);
            assertEquals("POST", received.method);
            assertEquals("/statistics/upload", received.path);
            // one batch: these two events and any kept from before (the start's ad-component event)
            int first = new JSONObject(received.body).getJSONArray("").length();
            assertTrue(first >= 2);
            // the server failed it: the batch is kept and goes again with the next event
            Backend.await(() -> ShadowLog.getLogsForTag("StatisticsManager").size() > 0);
            StatisticsManager.getIns(app).doStatistics("click", null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(first + 1, new JSONObject(server.take(5000).body).getJSONArray("").length());
            // that one succeeded: it is not sent again
            Backend.await(() -> true);
            StatisticsManager.getIns(app).doStatistics("close", null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, new JSONObject(server.take(5000).body).getJSONArray("").length());
        }
    }
}
