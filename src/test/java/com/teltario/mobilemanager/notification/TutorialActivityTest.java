package com.teltario.mobilemanager.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class TutorialActivityTest {

    private ActivityController<TutorialActivity> start() {
        Intent intent = new Intent().setComponent(new ComponentName("com.teltario.mobilemanager",
                "com.teltario.mobilemanager.notification.TutorialActivity")).setFlags(65536);
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup();
    }

    @Test
    public void nextWalksThroughFourPagesThenDoneFinishesAndMarksSeen() {
        TutorialActivity activity = start().get();
        TextView next = activity.findViewById(R.id.text_next);
        assertEquals(activity.getString(R.string.superboost_next), next.getText().toString());
        assertTrue(activity.findViewById(R.id.indicator_page1).isEnabled());
        assertFalse(activity.findViewById(R.id.indicator_page2).isEnabled());

        for (int i = 0; i < 3; i++) {
            next.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.superboost_done), next.getText().toString());
        assertTrue(activity.findViewById(R.id.indicator_page4).isEnabled());
        assertFalse(activity.findViewById(R.id.indicator_page1).isEnabled());
        assertFalse(activity.isFinishing());

        next.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("notification_manager", 0)
                .getBoolean("tutorial_finished", false));
    }

    @Test
    public void skipOnFirstPageFinishesAndMarksSeen() {
        TutorialActivity activity = start().get();
        activity.findViewById(R.id.text_skip).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSharedPreferences("notification_manager", 0)
                .getBoolean("tutorial_finished", false));
    }
}
