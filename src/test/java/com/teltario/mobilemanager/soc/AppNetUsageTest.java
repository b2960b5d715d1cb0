package com.teltario.mobilemanager.soc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.teltario.mobilemanager.analysis.ZScoreMaterialParser;
import com.teltario.mobilemanager.provider.MobileManagerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppNetUsageTest {

    @Test
    public void usageReadsTheProvidersTableAndTellsNoDataFromZero() {
        Application app = RuntimeEnvironment.getApplication();
        // The usage singleton of an earlier test's application is forgotten.
        org.robolectric.util.ReflectionHelpers.setStaticField(AppNetUsage.class, "instance", null);
        Robolectric.setupContentProvider(MobileManagerProvider.class, "com.teltario.MOBILE_MANAGER_PROVIDER");
        ContentValues row = new ContentValues();
        row.put("APPPKG", "com.example.quiet");
        row.put("USAGE", 0f);
        app.getContentResolver().insert(MobileManagerProvider.appNetUsageUri, row);

        AppNetUsage usage = AppNetUsage.getInstance(app);
        assertEquals(0f, usage.getNetworkUsage("com.example.quiet"), 0f);
        assertEquals(-1f, usage.getNetworkUsage("com.example.unknown"), 0f);
        assertTrue(usage.hasBackgroundUsage("com.example.quiet"));
        assertFalse(usage.hasBackgroundUsage("com.example.unknown"));

        ZScoreMaterialParser.ZScoreEntry a = new ZScoreMaterialParser.ZScoreEntry();
        a.pkg = "com.example.a";
        a.avg = 2f;
        a.sd = 0.5f;
        usage.replaceZScoreTable(Arrays.asList(a));
        usage.replaceZScoreTable(Arrays.asList(a));
        try (Cursor c = app.getContentResolver().query(MobileManagerProvider.netZScoreUri, null, null, null, null)) {
            // Each replacement drops the old rows first.
            assertEquals(1, c.getCount());
        }
        usage.setZScoreThreshold(2.5f);
        assertEquals(2.5f, app.getSharedPreferences("soc", 0).getFloat("soc_z_score_threshold", 0), 0f);
    }
}
