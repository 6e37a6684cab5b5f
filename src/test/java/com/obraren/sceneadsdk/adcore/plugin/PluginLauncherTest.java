package com.obraren.sceneadsdk.adcore.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyz.virtualapk.hostlib.PluginAPI;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.plugin.controller.PluginController;
import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;
import com.obraren.sceneadsdk.base.net.Backend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.backend.BackendServer;

/**
 * Attach, copy asset plugins, initialize, request the plugin list from the backend stand-in (throttled), download
 * each plugin from a local server with its MD5 check, store, clean, load.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginLauncherTest {

    private BackendServer backend;
    private HttpServer files;

    @After
    public void tearDown() {
        if (backend != null) {
            backend.close();
        }
        if (files != null) {
            files.stop(0);
        }
    }

    @Test
    public void downloadsListedPluginsKeepsOnlyThoseWhoseMd5Matches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] a = "plugin a".getBytes();
        byte[] b = "plugin b".getBytes();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String name : new String[]{"a.apk", "b.apk", "c.apk"}) {
            byte[] body = name.equals("b.apk") ? b : a;
            files.createContext("/plugins/" + name, exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/plugins/";

        backend = Backend.start();
        SceneAdSdk.init(app, new SceneAdParams());
        waitFor(() -> backend.received().size() >= 3); // the SDK's own config requests (answered 404)
        int before = backend.received().size();

        // the MD5 the SDK computes for a file (PluginUtils.fileMD5; its digest name is a hidden string)
        File probe = File.createTempFile("probe", ".apk");
        Files.write(probe.toPath(), a);
        String md5 = PluginUtils.fileMD5(probe);
        JSONObject reply = new JSONObject();
        reply.put("", JSON.toJSONString(Arrays.asList(
                plugin("1", base + "a.apk", md5), plugin("2", base + "b.apk", md5),
                plugin("3", base + "c.apk", "0123456789abcdef0123456789abcdef"))));
        backend.reply(reply.toJSONString());

        PluginLauncher.setEnabled(true);
        PluginLauncher.attachContext(app);
        // PluginLauncher.prepareAssetPlugins(app) runs this without a callback; the test waits for the copy, since with
        // the folder names hidden the asset-plugin folder is the download folder and its clean-up would race the downloads
        AtomicBoolean copied = new AtomicBoolean();
        PluginUtils.assetsFileToSD(app, () -> copied.set(true));
        waitFor(copied::get);
        PluginLauncher.initialize(app);
        PluginLauncher.requestPluginsThrottled(app);
        PluginController controller = PluginController.getIns(app);
        waitFor(() -> controller.isDownloadDone() && PluginAPI.getLoadedPlugins().size() >= 2);

        assertSame(app, PluginAPI.getHostContext());
        BackendServer.Received listRequest = backend.received().get(before);
        assertEquals("POST", listRequest.method);
        assertEquals(PluginAPI.getHostVersion(), JSON.parseObject(listRequest.body).getIntValue(""));

        File dir = new File(PluginUtils.getPluginFilePath(app));
        assertArrayEquals(a, Files.readAllBytes(new File(dir, "a.apk").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(dir, "b.apk").toPath()));
        assertFalse(new File(dir, "c.apk").exists()); // MD5 mismatch: deleted
        Map<String, Boolean> results = controller.getPluginDownResultMap();
        assertEquals(Boolean.TRUE, results.get(base + "a.apk"));
        assertEquals(Boolean.TRUE, results.get(base + "b.apk"));
        assertEquals(Boolean.FALSE, results.get(base + "c.apk"));
        List<String> loaded = PluginAPI.getLoadedPlugins().stream().map(File::getName).collect(Collectors.toList());
        assertTrue(loaded.containsAll(Arrays.asList("a.apk", "b.apk")));

        // a second request within 30 minutes is throttled: no new plugin-list request goes out
        long listRequests = backend.received().stream().filter(r -> r.path.equals(listRequest.path)).count();
        PluginLauncher.requestPluginsThrottled(app);
        waitFor(() -> true);
        assertEquals(listRequests, backend.received().stream().filter(r -> r.path.equals(listRequest.path)).count());
    }

    @Test
    public void assetCopyThatFailsLeavesNoFileTakenAsCopied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's asset can't be opened by the path built from the hidden folder name, so its copy fails after the
        // file was made; a file left behind would be skipped as copied on every later run
        AtomicBoolean copied = new AtomicBoolean();
        PluginUtils.assetsFileToSD(app, () -> copied.set(true));
        waitFor(copied::get);
        assertFalse(new File(PluginUtils.getAssertPluginPath(app), "filedownloader.properties").exists());
    }

    @Test
    public void completionRunsWhenTheListRequestFailsOrTheListIsEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = Backend.start(); // answers 404 until it is given a reply
        PluginController controller = PluginController.getIns(app);
        AtomicBoolean failed = new AtomicBoolean();
        controller.startRequestPlugin(app, 0, () -> failed.set(true));
        waitFor(failed::get);

        backend.reply("{\"\":\"[]\"}");
        AtomicBoolean empty = new AtomicBoolean();
        controller.startRequestPlugin(app, 0, () -> empty.set(true));
        waitFor(empty::get);
    }

    private static PluginListBean plugin(String id, String url, String md5) {
        PluginListBean bean = new PluginListBean();
        bean.setId(id);
        bean.setUrl(url);
        bean.setMd5(md5);
        return bean;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            assertTrue("timed out", System.currentTimeMillis() < end);
        } while (!done.getAsBoolean());
    }
}
