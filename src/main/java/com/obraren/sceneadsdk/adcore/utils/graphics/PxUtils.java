/*
 * Converts between dp and px using the system display density, rounding to the nearest int.
 */
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.content.res.Resources;

/**
 * dp 与 px 换算
 */
public class PxUtils {

    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Example: density 2.75 and 10 dp give 27.5 + 0.5, truncated to 28 px.
        return (int) (dipValue * density + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }
}
