/*
 * Fetches the preload config twice through PreDownloadRepository's singleton with one shared
 * callback. The first request consumes a 500 reply, which must reach onFail with the body as the
 * message. The second request consumes a list of four entries, which must reach onSuccess.
 * PreDownloadDto.parse then turns the config into items: it drops the entry without a launch block
 * and orders the rest by ascending sort.
 */
package com.obraren.sceneadsdk.adcore.predownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.base.net.Backend;
import com.obraren.sceneadsdk.base.net.ConfigCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;

/**
 * The preload config from the backend stand-in, parsed into pre-download items in their sort order.
 */
@RunWith(RobolectricTestRunner.class)
public class PreDownloadRepositoryTest {

    private static String item(int id, int sort, String source, int type, String pkg) {
        return "{\"id\":" + id + ",\"sort\":" + sort + ",\"adSourceId\":\"" + source + "\",\"launch\":{\"typeId\":" + type
                + ",\"param\":{\"packageName\":\"" + pkg + "\",\"downloadUrl\":\"http://127.0.0.1:9/" + pkg
                + ".apk\",\"appName\":\"App " + id + "\"}}}";
    }

    @Test
    public void failureThenConfigOfSeveralItemsParsedInSortOrder() throws Exception {
        try (BackendServer backend = Backend.start()) {
            // The entries come in sort order 3, 1, 0, 2, so the parsed order proves the sorting.
            // Id 13 has the lowest sort and would lead if it were kept.
            backend.reply(500, "busy").reply("{\"list\":[" + item(11, 3, "s3", 1, "com.example.c") + ","
                    + item(12, 1, "s1", 2, "com.example.a") + ",{\"id\":13,\"sort\":0}," // no launch: skipped
                    + item(14, 2, "s2", 1, "com.example.b") + "]}");
            AtomicReference<PreloadConfig> config = new AtomicReference<>();
            AtomicReference<String> failure = new AtomicReference<>();
            // The AtomicReferences let this anonymous callback store its result in effectively
            // final locals.
            ConfigCallback<PreloadConfig> callback = new ConfigCallback<PreloadConfig>() {
                @Override
                public void onSuccess(PreloadConfig result) {
                    config.set(result);
                }

                @Override
                public void onFail(String msg) {
                    failure.set(msg);
                }
            };

            PreDownloadRepository.getInstance().getPreloadConfig(RuntimeEnvironment.getApplication(), callback);
            // The first request takes the 500 reply, so only failure is set and config stays null.
            Backend.await(() -> failure.get() != null);
            assertEquals("busy", failure.get());
            assertNull(config.get());

            PreDownloadRepository.getInstance().getPreloadConfig(RuntimeEnvironment.getApplication(), callback);
            Backend.await(() -> config.get() != null);
            // The second request, which received the list reply, went out as a GET.
            assertEquals("GET", backend.received().get(1).method);

            List<PreDownloadDto> items = PreDownloadDto.parse(config.get());
            // Four entries were sent and three are parsed, because id 13 has no launch.
            assertEquals(3, items.size());
            PreDownloadDto first = items.get(0);
            // With id 13 dropped, the order is 12 (sort 1), 14 (sort 2), 11 (sort 3).
            assertEquals(12, first.getId());
            assertEquals("com.example.a", first.getMPackageName());
            assertEquals("http://127.0.0.1:9/com.example.a.apk", first.getMUrl());
            assertEquals("App 12", first.getMAppName());
            // The resource id comes from adSourceId, and the type id from launch.typeId.
            assertEquals("s1", first.getResourceId());
            assertEquals(2, first.getTypeId());
            assertEquals(14, items.get(1).getId());
            assertEquals(11, items.get(2).getId());
        }
    }
}
