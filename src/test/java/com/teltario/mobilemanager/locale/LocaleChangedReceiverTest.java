package com.teltario.mobilemanager.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.teltario.mobilemanager.R;

import com.teltario.mobilemanager.ga.AnalyticsSettingsObserver;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleChangedReceiverTest {

    @Test
    public void localeChangeRelabelsTheAppsPinnedShortcutsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager sm = app.getSystemService(ShortcutManager.class);
        for (String id : new String[] {"mobile_manager", "boost", "cleanup", "other"}) {
            sm.requestPinShortcut(new ShortcutInfo.Builder(app, id).setShortLabel("old " + id)
                    .setIntent(new Intent(Intent.ACTION_VIEW)).build(), null);
        }
        // The user allowed analytics, so the change is reported.
        Settings.System.putInt(app.getContentResolver(), "teltario_analytics_enabled", 1);
        // The app's settings observer applies the change (the analytics instance lives process-wide).
        new AnalyticsSettingsObserver(MobileManagerAnalytics.getInstance(app), null).onChange(false);
        int hits = GoogleAnalytics.HITS.size();

        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();

        Map<String, String> labels = new HashMap<>();
        for (ShortcutInfo info : sm.getPinnedShortcuts()) {
            labels.put(info.getId(), String.valueOf(info.getShortLabel()));
        }
        assertEquals(app.getString(R.string.asus_mobile_manager), labels.get("mobile_manager"));
        assertEquals(app.getString(R.string.memory_cleaner), labels.get("boost"));
        assertEquals(app.getString(R.string.function_entry_cleanup), labels.get("cleanup"));
        assertEquals("old other", labels.get("other"));
        assertTrue(GoogleAnalytics.HITS.size() > hits);
    }
}
