package com.teltario.mobilemanager.autostart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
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

/** Memory usage, from the auto-start manager's menu: clear goes through the boost service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MemoryUsageFragmentTest {

    @Test
    public void clearBoostsThroughTheBoostService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A background app.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[] {"com.example.game"});
        game.uid = 10077;
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        ((HostActivityManagerShadow) Shadow.extract(am)).setProcessPss(4321, 120 * 1024);

        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.container, new MemoryUsageFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.memoryBoost).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The boost service stopped the background app, and the screen tells the memory it held.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals(activity.getString(R.string.memory_usage_saved,
                android.text.format.Formatter.formatShortFileSize(activity, 120 * 1024 * 1024)),
                ((TextView) activity.findViewById(R.id.savedInfo)).getText().toString());
    }
}
