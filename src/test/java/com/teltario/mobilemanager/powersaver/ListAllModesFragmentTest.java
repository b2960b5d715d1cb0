package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ListAllModesFragmentTest {

    @Test
    public void pickingAModeSwitchesThePowerSaverAndShowsItChecked() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(SystemModesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView modes = activity.findViewById(R.id.listview);
        assertEquals(5, modes.getAdapter().getCount());
        // Row 0 is the performance mode, mode 0.
        shadowOf(modes).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, app.getSharedPreferences("powersaver_state", Context.MODE_PRIVATE).getInt("mode", -1));
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "action_update_ui_from_service".equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theListIsAsTallAsItsRowsAtItsWidth() {
        Activity activity = Robolectric.buildActivity(SystemModesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView modes = activity.findViewById(R.id.listview);
        assertEquals(5, modes.getChildCount());
        int rows = 0;
        for (int i = 0; i < modes.getChildCount(); i++) {
            rows += modes.getChildAt(i).getHeight();
        }
        assertEquals(rows + modes.getDividerHeight() * 4, modes.getHeight());
    }
}
