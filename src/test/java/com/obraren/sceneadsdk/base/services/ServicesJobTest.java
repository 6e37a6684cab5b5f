/*
 * Starts the SDK and checks that ServiceLocator's get and getService return the same
 * ISupportService. It then exercises JumpUtils routes: launchIdiomAnswer starts an activity that
 * carries the NameValuePair as a parcelable extra, while launchTuia starts none. The final
 * ad-click statistic only has to complete without throwing.
 */
package com.obraren.sceneadsdk.base.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.statistics.net.AdStatisticController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Services that the routes, the facade and the statistics call: ServiceLocator hands out the SDK's own. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {

    @Test
    public void serviceLocatorHandsOutWorkingServices() {
        Application app = RuntimeEnvironment.getApplication();
        // SDK init comes first, so the services are in place before ServiceLocator is asked.
        SceneAdSdk.init(app, new SceneAdParams().setPrdid("10001"));
        assertSame(ServiceLocator.get(ISupportService.class), ServiceLocator.getService(ISupportService.class));

        NameValuePair prdid = new NameValuePair("tenant", "user-1");
        JumpUtils.launchIdiomAnswer(app, prdid);
        // getNextStartedActivity removes the intent it returns, so the later null shows that
        // launchTuia queued nothing new.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("user-1", ((NameValuePair) started.getParcelableExtra("")).getValue());
        // A start from the application context, rather than an activity, needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        JumpUtils.launchTuia(app, "ad-1", 7, prdid);
        assertNull(shadowOf(app).getNextStartedActivity());

        // ISdkConfigService supplies the common data of ad events
        AdStatisticController.getInstance(app).adClicked(new TaggedNameValuePair("2"), "t", "page", 1, null, null);
    }
}
