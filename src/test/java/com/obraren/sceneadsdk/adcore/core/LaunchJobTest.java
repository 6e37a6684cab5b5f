package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.launch.LaunchDispatcher;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Routes through LaunchUtils.launch and LaunchDispatcher's 16 handlers. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    public static class HostMainActivity extends Activity {
    }

    @Test
    public void routesReachTheHandlersButHiddenTypesMatchNone() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        AdJumpHelper.init(app, new SceneAdParams().setMainActivityClass(HostMainActivity.class));

        // The handlers' type keys and values are hidden strings (""), so no route can match any of the 16 handlers.
        String webRoute = LaunchUtils.makeLaunch("webview", "{\"url\":\"http://127.0.0.1/page\"}");
        String[] routes = {webRoute, "{\"launch\":\"withdraw\"}", "not a route"};
        for (String route : routes) {
            LaunchUtils.launch(app, route);
            assertFalse(route, LaunchDispatcher.dispatch(app, route));
            assertNull(route, shadowApp.getNextStartedActivity());
        }

        // LaunchUtils' own step runs: a route whose (hidden-key) params ask to jump home starts the host main activity.
        LaunchUtils.launch(app, "{\"\":{\"\":true}}");
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(HostMainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowApp.getNextStartedActivity());
    }
}
