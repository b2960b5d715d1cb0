package com.teltario.mobilemanager.entry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FunctionSettingsActivityTest {

    @Test
    public void switchesWriteTheirSettings() {
        FunctionSettingsActivity activity = Robolectric.buildActivity(FunctionSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        SharedPreferences autoStart = activity.getSharedPreferences("auto_start", 0);

        for (String key : new String[] {"pure_mode", "enable_clear_memory"}) {
            SwitchPreference sw = (SwitchPreference) settings.findPreference(key);
            boolean was = sw.isChecked();
            assertTrue(sw.getOnPreferenceChangeListener().onPreferenceChange(sw, !was));
            ShadowLooper.idleMainLooper();
            assertTrue(key, autoStart.getBoolean(key, was) == !was);
            assertTrue(sw.getOnPreferenceChangeListener().onPreferenceChange(sw, was));
            assertFalse(key, autoStart.getBoolean(key, !was) == !was);
        }
    }
}
