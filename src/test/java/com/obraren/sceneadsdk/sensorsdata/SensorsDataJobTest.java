/*
 * Starts the SDK, then checks three things: each tracker cache writes a value that a new instance
 * reads back, DateFormatter formats with a given pattern, and NetworkTypes names the network under
 * Robolectric.
 */
package com.obraren.sceneadsdk.sensorsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.sensorsdata.cache.BooleanCache;
import com.obraren.sceneadsdk.sensorsdata.cache.JsonCache;
import com.obraren.sceneadsdk.sensorsdata.cache.SessionTimeCache;
import com.obraren.sceneadsdk.sensorsdata.cache.StringCache;
import com.obraren.sceneadsdk.sensorsdata.util.DateFormatter;
import com.obraren.sceneadsdk.sensorsdata.util.NetworkTypes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tracker's stored values, time formatting and network name. */
@RunWith(RobolectricTestRunner.class)
public class SensorsDataJobTest {

    @Test
    public void cachesKeepValuesAndHelpersFormat() throws Exception {
        SceneAdSdk.init(RuntimeEnvironment.getApplication(), new SceneAdParams().setPrdid("10001"));

        // A fresh BooleanCache reads true before anything is set; each check uses new instances,
        // so values persist in shared storage rather than in object fields.
        assertTrue(new BooleanCache().getFlag());
        new BooleanCache().setFlag(false);
        assertFalse(new BooleanCache().getFlag());
        // The JSON written here is what StringCache reads back below.
        new JsonCache().setJson(new JSONObject().put("distinct_id", "d-1"));
        assertEquals("d-1", new JsonCache().getJson().getString("distinct_id"));
        // store and key names are hidden (""): every cache writes the same entry
        assertEquals("{\"distinct_id\":\"d-1\"}", new StringCache().getText());
        new StringCache().setText("imei-1");
        assertEquals("imei-1", new StringCache().getText());
        // A long round-trips unchanged, with 1234 written and 1234 read.
        new SessionTimeCache().setLastTime(1234L);
        assertEquals(1234L, new SessionTimeCache().getLastTime());

        // 1700000000000 ms falls in 2023 in every time zone, so the year pattern gives a stable
        // result.
        assertEquals("2023", DateFormatter.formatTime(1700000000000L, "yyyy"));
        // the default pattern is hidden (""), which formats to ""
        assertEquals("", DateFormatter.formatTime(1700000000000L, null));

        // Utils gets the application before NetworkTypes is called.
        Utils.init(RuntimeEnvironment.getApplication());
        // Under Robolectric the network name comes back empty.
        assertEquals("", NetworkTypes.getNetworkName(RuntimeEnvironment.getApplication()));
    }
}
