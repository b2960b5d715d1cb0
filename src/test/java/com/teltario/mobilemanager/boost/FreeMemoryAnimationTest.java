package com.teltario.mobilemanager.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import java.time.Duration;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The overlay the task widget starts after a boost from the recent apps screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeMemoryAnimationTest {

    private static Intent overlay() {
        return new Intent().setClassName("com.teltario.mobilemanager",
                "com.teltario.mobilemanager.boost.FreeMemoryAnimation");
    }

    @Test
    public void boostDoneToastTellsTheMemoryReleased() {
        Application app = RuntimeEnvironment.getApplication();
        FreeMemoryAnimation activity = Robolectric.buildActivity(FreeMemoryAnimation.class,
                overlay().putExtra("SHOW_BOOST_DONE", true)
                        .putExtra("START_AVAIL_MEMO", 900_000_000L)
                        .putExtra("END_AVAIL_MEMO", 1_150_000_000L)).setup().get();
        assertEquals("250MB released", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Nothing freed: the toast says the system is optimized instead.
        Robolectric.buildActivity(FreeMemoryAnimation.class, overlay().putExtra("SHOW_BOOST_DONE", true)
                .putExtra("START_AVAIL_MEMO", 900_000_000L).putExtra("END_AVAIL_MEMO", 900_000_000L)).setup();
        assertEquals(app.getString(com.teltario.mobilemanager.R.string.system_optimized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardPlaysTheBoostAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        FreeMemoryAnimation activity = Robolectric.buildActivity(FreeMemoryAnimation.class,
                overlay().putExtra("START_AVAIL_MEMO", 900_000_000L)
                        .putExtra("END_AVAIL_MEMO", 1_150_000_000L)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(activity.isFinishing());
    }
}
