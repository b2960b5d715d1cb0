package com.teltario.mobilemanager.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsSearchIndexablesProviderTest {

    @Test
    public void settingsSearchGetsRowsThatOpenTheAppsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Attached with the manifest's provider entry, as the system attaches it.
        ProviderInfo info = app.getPackageManager().getProviderInfo(
                new ComponentName(app, SettingsSearchIndexablesProvider.class), 0);
        String authority = info.authority;
        Robolectric.buildContentProvider(SettingsSearchIndexablesProvider.class).create(info);
        Uri raw = Uri.parse("content://" + authority + "/" + SearchIndexablesContract.INDEXABLES_RAW_PATH);

        Map<String, String[]> rows = new HashMap<>();
        try (Cursor c = app.getContentResolver().query(raw, null, null, null, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(c.getColumnIndex("key")), new String[] {
                        c.getString(c.getColumnIndex("title")),
                        c.getString(c.getColumnIndex("intentAction")),
                        c.getString(c.getColumnIndex("intentTargetClass"))});
            }
        }
        assertEquals(10, rows.size());
        assertEquals(app.getString(R.string.memory_cleaner), rows.get("memoryCleaner")[0]);
        assertEquals("android.intent.action.MAIN", rows.get("memoryCleaner")[1]);
        assertEquals("com.teltario.mobilemanager.entry.FunctionActivity", rows.get("memoryCleaner")[2]);
        assertEquals("com.android.settings.action.EXTRA_SETTINGS", rows.get("batteryCare")[1]);
        for (String[] row : rows.values()) {
            assertTrue(row[2].startsWith("com.teltario.mobilemanager."));
        }
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://" + authority + "/"
                + SearchIndexablesContract.INDEXABLES_XML_RES_PATH), null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }
}
