/*
 * Checks several base helpers in one test. ImageLoaderHelper sets up the global ImageLoader with a
 * disk cache at Constants.Path.IMAGE_CACHE_PATH that is emptied on init. NetworkUtils2 reports no
 * network. IntentLauncher adds FLAG_ACTIVITY_NEW_TASK. ThreadUtils posts work to the main looper
 * or, with delay and cancellation, to a background thread. A TaggedNameValuePair parcel reads back
 * through NameValuePair.CREATOR. Robolectric's main looper is paused, so work posted to it runs
 * only when the test idles it.
 */
package com.obraren.sceneadsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.base.common.Constants;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.base.net.image.ImageLoaderHelper;
import com.obraren.sceneadsdk.base.utils.intent.IntentLauncher;
import com.obraren.sceneadsdk.base.utils.network.NetworkUtils2;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Image loader set-up, network check, intent launcher, thread helpers, name/value parcels. */
@RunWith(RobolectricTestRunner.class)
public class BaseUtilsJobTest {

    @Test
    public void baseUtilitiesDoTheirWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        File cacheDir = new File(Constants.Path.IMAGE_CACHE_PATH);
        cacheDir.mkdirs();
        File stale = new File(cacheDir, "stale");
        // The file is made before init, so its absence afterwards shows that init clears files
        // already in the cache folder.
        assertTrue(stale.createNewFile());
        ImageLoaderHelper.initImageLoader(app);
        ImageLoader loader = ImageLoader.getInstance();
        assertTrue(loader.isInited());
        assertFalse(stale.exists());
        assertEquals(cacheDir, loader.getDiskCache().getDirectory());
        String plain = "http://img.test/a/b.png";
        // A plain URL is stored under the decimal form of its String.hashCode alone.
        assertEquals(String.valueOf(plain.hashCode()), loader.getDiskCache().get(plain).getName());
        String spaced = "http://img.test/a/b%20c.png";
        // For the URL with an escaped space, the file name is the hash followed by the decoded
        // last segment, "b c.png".
        assertEquals(spaced.hashCode() + "b c.png", loader.getDiskCache().get(spaced).getName());
        assertTrue(ImageLoaderHelper.getDisplayOptions().isCacheInMemory());
        assertTrue(ImageLoaderHelper.getDisplayOptions().isCacheOnDisk());

        // the connectivity service name is hidden: no service, so never available
        assertFalse(NetworkUtils2.isNetworkAvailable(app));

        new IntentLauncher().startActivity(app, new Intent(app, Activity.class));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AtomicReference<Thread> mainRun = new AtomicReference<>();
        ThreadUtils.postToMain(() -> mainRun.set(Thread.currentThread()));
        // Nothing has run yet, because the paused main looper has not been idled.
        assertEquals(null, mainRun.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the posted task on the looper's own thread.
        assertEquals(Looper.getMainLooper().getThread(), mainRun.get());
        CountDownLatch background = new CountDownLatch(1);
        AtomicReference<Thread> backgroundRun = new AtomicReference<>();
        ThreadUtils.postToBackgroundDelayed(() -> {
            backgroundRun.set(Thread.currentThread());
            background.countDown();
        }, 10);
        // Advances the emulated clock by the 10 ms delay. The latch then waits up to five seconds
        // for the task to run on its thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(background.await(5, TimeUnit.SECONDS));
        // Shows that the delayed task ran somewhere other than the main thread.
        assertFalse(Looper.getMainLooper().getThread() == backgroundRun.get());
        // a cancelled delayed task never runs; the one queued after it does
        AtomicReference<Thread> cancelledRun = new AtomicReference<>();
        Runnable cancelled = () -> cancelledRun.set(Thread.currentThread());
        CountDownLatch next = new CountDownLatch(1);
        ThreadUtils.postToBackgroundDelayed(cancelled, 10);
        // Cancellation goes by the same Runnable instance that was posted.
        ThreadUtils.cancel(cancelled);
        // This task has the same delay, so once it runs, the cancelled task's due time has also
        // passed.
        ThreadUtils.postToBackgroundDelayed(next::countDown, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(next.await(5, TimeUnit.SECONDS));
        assertNull(cancelledRun.get());

        Parcel parcel = Parcel.obtain();
        new TaggedNameValuePair("t", new NameValuePair("n", "v")).writeToParcel(parcel, 0);
        // The position is reset to the start, so reading begins where writing began.
        parcel.setDataPosition(0);
        // The tagged pair is written in a layout that NameValuePair.CREATOR reads back as a plain
        // name and value.
        NameValuePair read = NameValuePair.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("n", read.getName());
        assertEquals("v", read.getValue());
    }
}
