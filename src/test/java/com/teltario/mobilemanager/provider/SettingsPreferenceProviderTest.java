package com.teltario.mobilemanager.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.teltario.mobilemanager.MobileManagerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsPreferenceProviderTest {
    private static final Uri SWITCHES = Uri.parse("content://com.teltario.mobilemanager.switches");

    private static Bundle set(ContentResolver resolver, String key, boolean checked) {
        Bundle extras = new Bundle();
        extras.putBoolean("checked_state", checked);
        return resolver.call(SWITCHES, "onCheckedChanged", key, extras);
    }

    private static boolean isChecked(ContentResolver resolver, String key) {
        return resolver.call(SWITCHES, "isChecked", key, null).getBoolean("checked_state");
    }

    @Test
    public void settingsTurnsTheAppsSwitches() throws Exception {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Robolectric.setupContentProvider(SettingsPreferenceProvider.class, "com.teltario.mobilemanager.switches");
        ContentResolver resolver = app.getContentResolver();

        assertEquals("[data_saver, enable_clear_memory, CACHE_FILES, preSafeEnabled, system_modes, RECENT_APPS, "
                + "enable_notifications, pure_mode]",
                resolver.call(SWITCHES, "getSwitchData", null, null).getStringArrayList("switch_keys").toString());

        // Data saver goes through the privileged service.
        assertFalse(set(resolver, "data_saver", true).getBoolean("set_checked_error"));
        assertTrue(app.getService().isRestrictBackgroundEnabled());
        assertTrue(isChecked(resolver, "data_saver"));

        // Pure mode is the auto-start setting the app reads.
        set(resolver, "pure_mode", false);
        assertFalse(app.getSharedPreferences("auto_start", 0).getBoolean("pure_mode", true));
        set(resolver, "pure_mode", true);
        assertTrue(isChecked(resolver, "pure_mode"));

        // The virus scan on install defaults to on.
        assertTrue(isChecked(resolver, "preSafeEnabled"));
    }
}
