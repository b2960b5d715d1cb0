package com.teltario.mobilemanager.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ListView;
import android.widget.Switch;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreSafeFragmentTest {

    @Test
    public void switchTurnsPreSafeOffAndOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, new PreSafeFragment()).commitNow();
        ShadowLooper.idleMainLooper();

        Switch guard = activity.findViewById(R.id.switch_presafe);
        ListView guards = activity.findViewById(R.id.presafeList);
        assertTrue(guard.isChecked());
        assertEquals(3, guards.getAdapter().getCount());

        guard.performClick();
        assertFalse(activity.getSharedPreferences("scanVirus", Context.MODE_PRIVATE).getBoolean("preSafeEnabled", true));
        guard.performClick();
        assertTrue(activity.getSharedPreferences("scanVirus", Context.MODE_PRIVATE).getBoolean("preSafeEnabled", false));
    }
}
