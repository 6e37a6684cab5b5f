/*
 * Shows DayRewardDialog over a Robolectric activity and checks which content view it picks from
 * the excitation bean, the reward count text, the loading overlay from its base dialog, and
 * closing through its close view. Every dialog is built and shown through show(), which passes the
 * bean, possibly null, straight to the dialog.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obraren.sceneadsdk.AwardView;
import com.obraren.sceneadsdk.BouncedStyleView;
import com.obraren.sceneadsdk.DefaultRewardView;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** DayRewardDialog shows the reward view for its data; CustomDialog's loading overlay. */
@RunWith(RobolectricTestRunner.class)
public class DayRewardDialogJobTest {

    /**
     * setup() takes the activity through create, start and resume, so dialogs can be shown on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void showsRewardCountWithLoadingOverlayAndClosesFromItsView() {
        DayRewardDialog dialog = show(bean(3, 0));
        assertTrue(dialog.isShowing());
        assertEquals(AwardView.class, dialog.getContentView().getClass());
        // The count 3 set on the bean is rendered as its decimal text.
        assertEquals("3", ((TextView) dialog.findViewById(R.id.reward_count)).getText().toString());

        dialog.showLoadingDialog();
        // The overlay is a separate Dialog, so it is found as the latest dialog shown rather than
        // inside the reward dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The overlay's content root holds a ProgressBar as its first child.
        assertTrue(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        dialog.hideLoadingDialog();
        assertFalse(loading.isShowing());

        dialog.findViewById(R.id.reward_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viewFollowsUsableCountAndBouncedStyle() {
        // Count 0 with style 1 gives BouncedStyleView and with style 2 DefaultRewardView; a null
        // bean falls back to AwardView, the same view that count 3 gave above.
        assertEquals(BouncedStyleView.class, show(bean(0, 1)).getContentView().getClass());
        assertEquals(DefaultRewardView.class, show(bean(0, 2)).getContentView().getClass());
        assertEquals(AwardView.class, show(null).getContentView().getClass());
    }

    private DayRewardDialog show(AdModuleExcitationBean bean) {
        DayRewardDialog dialog = new DayRewardDialog(activity);
        dialog.show(bean);
        return dialog;
    }

    /**
     * Sets only the usable count and the bounced style, the two fields the view choice is checked
     * against.
     */
    private static AdModuleExcitationBean bean(int usableAwardCount, int bouncedStyle) {
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setUsableAwardCount(usableAwardCount);
        bean.setBouncedStyle(bouncedStyle);
        return bean;
    }
}
