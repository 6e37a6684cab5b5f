package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.LocalAdSource;
import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.adcore.utils.common.MMKVUtils;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;
import com.obraren.sceneadsdk.baiducore.BaiduSource;
import com.obraren.sceneadsdk.base.net.Backend;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartJobTest {

    /** The app's start stores application and params, builds the sources with the local one, and fetches the start configs. */
    @Test
    public void startBuildsSourcesAndFetchesConfigs() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply("{}");
            SceneAdParams params = new SceneAdParams().setPrdid("7001").setBaiduAppId("9001");
            Application app = AdTestEnv.start(params);

            assertSame(app, AdJumpHelper.getApplication());
            assertSame(params, AdJumpHelper.getConfig());
            assertTrue(SourceManager.getInstance().getAdSource(LocalAdSource.SOURCE_TYPE) instanceof LocalAdSource);
            AdSource baidu = SourceManager.getInstance().getAdSource(""); // the platform keys are hidden strings
            assertTrue(baidu instanceof BaiduSource && baidu.isReady()); // created through its component and preloaded
            Set<String> paths = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                BackendServer.Received received = server.take(5000);
                paths.add(received.path);
                assertTrue(received.body.contains("7001"));
            }
            assertEquals(new HashSet<>(java.util.Arrays.asList("/ad-config/globalConfig", "/ad-config/poolConfig",
                    "/ad-config/highEcpmConfig")), paths);
        }
    }

    /** Ids the server sent (stored decrypted in MMKV) are read by AdSourceConfigManager and become sources through checkDynamicIds; a platform without a component is unavailable. */
    @Test
    public void dynamicIdsBecomeSources() throws Exception {
        try (BackendServer server = Backend.start()) {
            server.reply("{}");
            AdTestEnv.start(new SceneAdParams());
            // the decrypted id list as saveEncryptedSourceId stores it (its MMKV id and key are hidden strings)
            MMKVUtils.mmkvWithID("").encode("", "[{\"platform\":\"newnet\",\"appId\":\"42\"}]");
            AdSourceConfigManager.release();
            assertEquals("42", AdSourceConfigManager.getInstance().getAdSourceConfig("NEWNET").appId);

            SourceManager manager = SourceManager.getInstance();
            manager.checkDynamicIds();
            assertTrue(manager.getAdSource("newnet") instanceof UnavailableAdSource);
            manager.reInitSourceAfterPluginLoaded(Collections.singletonList("newnet"));
            assertTrue(manager.getAdSource("newnet") instanceof UnavailableAdSource);

            manager.personalEnable(false);
            for (AdSource source : manager.getAdSourceList()) {
                assertFalse(source.isPersonalEnable());
            }
        }
    }
}
