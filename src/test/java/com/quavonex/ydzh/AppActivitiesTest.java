/*
 * Launches under Robolectric each manifest activity whose class is in com.quavonex.ydzh, driving
 * it through setup() to the resumed, visible state. For each one it checks that the content frame
 * holds a single root view and prints that root's view tree with describe. It then requires
 * exactly 15 launches.
 */
package com.quavonex.ydzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: launches every app activity that the manifest declares and prints its content view. */
@RunWith(RobolectricTestRunner.class)
public class AppActivitiesTest {

    @Test
    public void everyDeclaredActivityShowsItsLayout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int started = 0;
        for (ActivityInfo info : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            // Only classes in the app's own package are launched and counted; any other declared
            // activity is passed over.
            if (!info.name.startsWith("com.quavonex.ydzh.")) {
                continue;
            }
            started++;
            // setup() runs create, start, postCreate, resume and visible in that order; asSubclass
            // throws ClassCastException if a declared name is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A setContentView call leaves exactly one root under android.R.id.content, so any
            // other count fails here.
            assertEquals(1, content.getChildCount());
            View root = content.getChildAt(0);
            assertNotNull(root);
            System.out.println(info.name + " shows " + describe(root));
        }
        // Adding or removing an activity in the app's package changes this count, so the expected
        // number must follow it.
        assertEquals(15, started);
    }

    /**
     * Renders a view tree as SimpleName#entryName[children], e.g. a LinearLayout with id root
     * holding one TextView without an id gives LinearLayout#root[TextView]; getResourceEntryName
     * throws if an id is not a resource id.
     */
    private static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            text.append('#').append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            text.append('[');
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(i == 0 ? "" : ", ").append(describe(group.getChildAt(i)));
            }
            text.append(']');
        }
        return text.toString();
    }
}
