/*
 * Sets the product ids and reward unit through ProductUtils' static fields, then checks how
 * getMainPrdid maps ids and that JumpUtils starts an activity carrying the given pair.
 */
package com.obraren.sceneadsdk.adcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.adcore.utils.common.ProductUtils;
import com.obraren.sceneadsdk.base.common.parcel.NameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ProductUtils (product id ranges, reward unit) and JumpUtils (idiom page through the support service). */
@RunWith(RobolectricTestRunner.class)
public class ProductUtilsJobTest {

    @Test
    public void mapsProductIdsAndLaunchesIdiomAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        AdJumpHelper.init(app, new SceneAdParams().setPrdid("14020").setRewardUnit("coin"));
        // Nulled so getRewardUnit cannot return a value left by another test; the expected "coin"
        // comes from the params above.
        ProductUtils.sRewardUnit = null;
        ProductUtils.QZX_PRD_ID = "14000";
        ProductUtils.JDD_PRD_ID = "15000";

        // 14499 and 15050 map to the bases of their ranges; 20000 falls outside both and comes
        // back unchanged, as does the non-numeric "abc".
        assertEquals("14000", ProductUtils.getMainPrdid("14499"));
        assertEquals("15000", ProductUtils.getMainPrdid("15050"));
        assertEquals("20000", ProductUtils.getMainPrdid("20000"));
        assertEquals("abc", ProductUtils.getMainPrdid("abc"));
        // Holds because prdid 14020 maps to the QZX id 14000.
        assertTrue(ProductUtils.isQzx());
        assertEquals("coin", ProductUtils.getRewardUnit());

        NameValuePair pair = new NameValuePair("tenant", "prd");
        JumpUtils.launchIdiomAnswer(app, pair);
        // The pair arrives as a parcelable extra on the intent of the started activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("tenant", ((NameValuePair) intent.getParcelableExtra("")).getName());
    }
}
