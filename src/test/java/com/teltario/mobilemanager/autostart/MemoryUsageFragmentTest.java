package com.teltario.mobilemanager.autostart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.Window;
import android.widget.TextView;

import com.teltario.mobilemanager.HostActivityManagerShadow;
import com.teltario.mobilemanager.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** Memory usage, from the auto-start manager's menu: clear goes through the boost service, or without it kills itself. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MemoryUsageFragmentTest {

    /** Clears memory from the manager's menu with a background app holding 120 MB; returns what the screen reports. */
    private static String clear(boolean boostService) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[] {"com.example.game"});
        game.uid = 10077;
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        ((HostActivityManagerShadow) Shadow.extract(am)).setProcessPss(4321, 120 * 1024);
        if (!boostService) {
            shadowOf(app).declareComponentUnbindable(
                    new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
        }

        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                shadowOf(activity).getOptionsMenu().findItem(R.id.item_memory));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.memoryBoost).performClick();
        TextView saved = activity.findViewById(R.id.savedInfo);
        for (int i = 0; i < 100 && saved.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The background app was stopped.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        return saved.getText().toString();
    }

    private static String freed(long bytes) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(R.string.memory_usage_saved, Formatter.formatShortFileSize(app, bytes));
    }

    @Test
    public void clearBoostsThroughTheBoostServiceAndTellsTheMemoryFreed() throws Exception {
        assertEquals(freed(120 * 1024 * 1024), clear(true));
    }

    @Test
    public void withoutTheBoostServiceClearKillsTheBackgroundAppsItself() throws Exception {
        assertEquals(freed(120 * 1024 * 1024), clear(false));
    }
}
