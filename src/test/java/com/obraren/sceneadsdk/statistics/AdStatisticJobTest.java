package com.obraren.sceneadsdk.statistics;

import static org.junit.Assert.assertEquals;

import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.base.net.Backend;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

/**
 * AdStatisticController builds each ad event; every event name is a hidden string ("" as the code
 * stands), so uploadStat stops before the upload and the backend receives nothing; adErrorStat is a no-op by design.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStatisticJobTest {

    @Test
    public void adEventsStopBeforeUpload() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply("{}");
            AdStatisticController controller = AdStatisticController.getInstance(RuntimeEnvironment.getApplication());
            TaggedNameValuePair tag = new TaggedNameValuePair("3", new NameValuePair("source", "gdt"));
            controller.adShowed(tag, "1", "page-1", 1, Collections.singletonMap("ecpm", 12));
            controller.adClicked(tag, "2", "page-2", 2, null, new HashMap<>(Collections.singletonMap("city", "x")));
            controller.adDownload("3", "page-3", "com.example.app", 1, null);
            controller.adErrorStat(3, "40020", "no fill", "1", "page-1");
            Thread.sleep(1200); // longer than StatisticsManager's batch delay
            assertEquals(0, server.received().size());
        }
    }
}
