/*
 * Gives each test a fresh SDK: static singletons are nulled by reflection, show counts and bidding
 * config are cleared, and then SceneAdSdk.init runs on the Robolectric application.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.loader.AdShowStatistics;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Clears the SDK's singletons between tests and starts the SDK the way an app does. */
public final class AdTestEnv {

    private AdTestEnv() {
    }

    public static Application start(SceneAdParams params) throws Exception {
        // A null target sets a static field; AdShowStatistics keeps its instance and has an
        // instance field cleared instead.
        reset(SourceManager.class, null, "instance");
        reset(AdSourceConfigManager.class, null, "instance");
        reset(AdShowStatistics.class, AdShowStatistics.getInstance(), "positionShowCount");
        // update(null) restores the bidding defaults that the plan and cache tests change.
        BiddingConfig.getInstance().update(null);
        Application app = RuntimeEnvironment.getApplication();
        SceneAdSdk.init(app, params);
        return app;
    }

    private static void reset(Class<?> cls, Object target, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, null);
    }
}
