/*
 * Robolectric test that starts the ad environment against a local backend and lets its three
 * start-up requests drain. It then requests a position config twice through
 * PositionConfigController. The first answer must be fresh and have its position-level values
 * copied into its item. The second request meets a 500 and must still succeed with the cached
 * copy, which is marked as local.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.core.AdTestEnv;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PositionConfigJobTest {

    /**
     * The single adConfig item carries only platform, id, type and priority; every other value the
     * test checks on it must come from the top level or from the request arguments.
     */
    private static final String CONFIG = "{\"adPositionType\":3,\"stgId\":\"s1\",\"vAdPosId\":\"v1\",\"showLimit\":5,"
            + "\"ecpmLimit\":10,\"muted\":1,\"adConfig\":[{\"adPlatform\":\"LOCAL\",\"adId\":\"1001\",\"adType\":2,\"priorityS\":1}]}";

    /** The position config is requested, parsed, filled into its items and cached; on a server error the cached copy answers. */
    @Test
    public void requestsFillsCachesAndFallsBackToCache() throws Exception {
        try (BackendServer server = Backend.start()) {
            // three start configs, then the position config, then a server error
            server.reply("{}").reply("{}").reply("{}").reply(200, CONFIG).reply(500, "{\"msg\":\"down\"}");
            PositionConfigController controller = PositionConfigController.getInstance(AdTestEnv.start(new SceneAdParams()));
            // Taking the three start-up requests here makes the next take return the position
            // config request.
            for (int i = 0; i < 3; i++) {
                server.take(5000);
            }

            PositionConfigBean fresh = request(controller);
            assertTrue(server.take(5000).body.contains("\"adPosId\":\"pos1\""));
            assertFalse(fresh.isLocalCacheConfig());
            PositionConfigBean.PositionConfigItem item = fresh.getAdConfig().get(0);
            assertEquals("s1", item.getStgId());
            assertEquals("v1", item.getVAdPosId());
            // The product and position ids come from the request arguments, not from the reply.
            assertEquals("p1", item.getAdProductID());
            assertEquals("pos1", item.getAdPositionID());
            assertEquals(3, item.getAdPositionType());
            // The top-level showLimit of 5 appears on the item as its maximum show count.
            assertEquals(5, item.getMaxShowCount());
            assertEquals(10, item.getEcpmLimit());
            assertEquals(1, item.getMuted());

            // This request gets the 500 reply; a failure callback would throw, so a bean here
            // shows that the cache answered.
            PositionConfigBean cached = request(controller);
            assertTrue(cached.isLocalCacheConfig());
            assertEquals("1001", cached.getAdConfig().get(0).getAdId());
        }
    }

    /**
     * Issues one request and blocks until the success callback stores its bean; a failure callback
     * never stores one.
     */
    private static PositionConfigBean request(PositionConfigController controller) throws InterruptedException {
        AtomicReference<PositionConfigBean> result = new AtomicReference<>();
        controller.requestPositionConfig("p1", "pos1", new IPositionConfigListener() {
            @Override
            public void onGetConfigSuccess(PositionConfigBean bean) {
                result.set(bean);
            }

            @Override
            public void onGetConfigFail(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        Backend.await(() -> result.get() != null);
        return result.get();
    }
}
