/*
 * Robolectric test that runs ZhikeDownloadManager against a real HTTP server on a loopback port.
 * First, a 512 KiB random app file is downloaded, paused and resumed by firing the notification's
 * broadcast PendingIntent, checked byte for byte, and handed to InstallReminderManager. Then a
 * three-item preload list is pre-downloaded with a limit of two. waitFor drives every step: it
 * advances the main looper and starts FileDownloadService by hand each time the app asks for it,
 * because Robolectric only records service starts.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.PreDownloadDto;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadTaskManager;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.predownload.PreloadConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * An app download served from 127.0.0.1, with its notification's pause/resume button, then install reminder;
 * then pre-downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhikeDownloadManagerTest {

    /**
     * One server per test run; tearDown stops it.
     */
    private HttpServer server;

    /**
     * Paths are appended from server threads while the test thread reads them, hence a
     * copy-on-write list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    /** Serves the files on 127.0.0.1 (404 for others); app.apk slowly and Range aware, so that a pause lands mid-way. */
    private String serve(Map<String, byte[]> bodies) throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            byte[] body = bodies.get(path);
            if (body == null) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = body.length - 1;
            if (range != null) {
                // The split limit of -1 keeps a trailing empty bound. For example, "bytes=1000-"
                // on the 524288-byte file gives ["1000", ""], so "to" stays 524287, the reply has
                // Content-Range "bytes 1000-524287/524288", and 523288 bytes are sent.
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                to = bounds[1].isEmpty() ? to : Integer.parseInt(bounds[1]);
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            }
            // A Range request gets 206 Partial Content; otherwise the whole body is sent with
            // status 200.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to + 1 - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // The file is sent in 4096-byte chunks with a 20 ms pause each for app.apk, so its
                // 128 chunks take about 2.5 seconds, which leaves time to pause it mid-way.
                for (int i = from; i <= to; i += 4096) {
                    out.write(body, i, Math.min(4096, to + 1 - i));
                    out.flush();
                    Thread.sleep(path.equals("/app.apk") ? 20 : 0);
                }
            } catch (Exception ignored) {
                // the client paused and closed the connection
            }
        });
        // A thread pool lets the slow app.apk transfer run alongside other requests; without an
        // executor, every exchange would run on the server's single thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Guards runs in which serve was never reached.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadWithNotificationPauseResumeThenInstallReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = new byte[512 * 1024];
        // A fixed seed makes the file content the same on every run.
        new Random(7).nextBytes(apk);
        byte[] pre = "pre-downloaded app".getBytes();
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("/app.apk", apk);
        bodies.put("/pre2.apk", pre);
        bodies.put("/pre3.apk", pre);
        String host = serve(bodies);
        String url = host + "/app.apk";
        // Gives the cache directory 50000 available blocks for any free-space check made during
        // the download.
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 50000, 50000); // free storage on the device

        ZhikeDownloadManager.getInstance(app).download(url, "Demo App", "com.example.demoapp", true);
        // the notification's pause button: the broadcast PendingIntent built for this download
        waitFor(() -> pauseButton(app, url) != null);
        // The button is fetched once and used for both pause and resume.
        PendingIntent button = pauseButton(app, url);
        // Waiting for the first bytes makes sure the pause lands mid-transfer, not before the
        // start.
        waitFor(() -> DownloadTaskManager.getSoFarBytes(url) > 0);
        button.send();
        waitFor(() -> DownloadTaskManager.getStatus(url) == FileDownloadStatus.paused);
        long pausedAt = DownloadTaskManager.getSoFarBytes(url);
        // A count strictly between zero and the full length shows that the file stopped part way.
        assertTrue(pausedAt > 0 && pausedAt < apk.length);
        assertFalse(DownloadTaskManager.isDownloaded(url));

        button.send(); // paused: the same button resumes from where it stopped
        // on completion the finished file is handed to the install reminder
        waitFor(() -> InstallReminderManager.getInstance().getPendingApp("com.example.demoapp") != null);
        File file = new File(DownloadTaskManager.getFilePath(url));
        assertEquals(file.getAbsolutePath(),
                InstallReminderManager.getInstance().getPendingApp("com.example.demoapp").getFilePath());
        assertTrue(DownloadTaskManager.isDownloaded(url));
        // An exact byte match shows that the resumed range request continued from the paused
        // offset.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // pre-downloads: the first two items of a preload config, one after the other; a failed one (404) does not
        // stop the chain
        List<PreDownloadDto> items = PreDownloadDto.parse(PreloadConfig.parseJson(new JSONObject("{\"list\":["
                + preloadItem(1, host + "/missing.apk") + "," + preloadItem(2, host + "/pre2.apk") + ","
                + preloadItem(3, host + "/pre3.apk") + "]}")));
        // With a limit of two, only the first two items by sort are taken: the missing file and
        // pre2. The 404 on the first must still let pre2 run, and pre3 is never requested.
        ZhikeDownloadManager.getInstance(app).preDownload(items, 2);
        waitFor(() -> DownloadTaskManager.isDownloaded(host + "/pre2.apk"));
        assertArrayEquals(pre, Files.readAllBytes(new File(DownloadTaskManager.getFilePath(host + "/pre2.apk")).toPath()));
        assertTrue(requested.contains("/missing.apk"));
        assertFalse(requested.contains("/pre3.apk"));
    }

    /**
     * Builds one preload entry whose id and sort both equal the given number, with a launch of
     * typeId 1 carrying the package name, download URL and app name.
     */
    private static String preloadItem(int sort, String url) {
        return "{\"id\":" + sort + ",\"sort\":" + sort + ",\"launch\":{\"typeId\":1,\"param\":{\"packageName\":"
                + "\"com.example.pre" + sort + "\",\"downloadUrl\":\"" + url + "\",\"appName\":\"Pre " + sort + "\"}}}";
    }

    /**
     * Rebuilds the notification button's Intent (action from the private downloadAction field,
     * category and package set to the app package) with request code taskId >> 2, e.g. task 1234
     * gives 308. FLAG_NO_CREATE returns null unless a matching PendingIntent already exists, so
     * the same call both detects that the button was built and fetches it.
     */
    private static PendingIntent pauseButton(Application app, String url) {
        Intent intent = new Intent(field("downloadAction"));
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        return PendingIntent.getBroadcast(app, DownloadTaskManager.getTaskId(url) >> 2, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Reads a private static String from ZhikeDownloadManager by reflection; any lookup failure
     * fails the test as an AssertionError.
     */
    private static String field(String name) {
        try {
            Field field = ZhikeDownloadManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return (String) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Static, so every waitFor call feeds the same service instance, just as Android keeps one
     * running instance.
     */
    private static ServiceController<FileDownloadService.SharedMainProcessService> service;

    /** Runs the main looper and starts the service the app asked for (one instance, as Android would), until done. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each wait fails the test after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Takes the next recorded startService intent, if any, off the queue.
            Intent start = shadowOf(app).getNextStartedService();
            if (start != null) {
                if (service == null) {
                    service = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, start).create();
                }
                // Each intent is delivered as a start command, creating the service only on the
                // first one.
                service.withIntent(start).startCommand(0, 1);
            }
            // idleFor moves the main looper clock forward 20 ms and runs what became due; the real
            // sleep gives background download threads wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
