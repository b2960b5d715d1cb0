package com.teltario.mobilemanager.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clean now: finds app caches and APK files, cleans the chosen ones, then shows the cleanup home. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class CleanNowFragmentTest {
    private Application app;
    private File apk, cacheFile;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Fixtures.installStandIns(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Fixtures.installApp(app, "com.example.notes", "Notes", 4_000_000L, 1_000_000L, 2_000_000L);
        Fixtures.installApp(app, "com.example.clock", "Clock", 4_000_000L, 1_000_000L, 20_000L);
        apk = new File(Environment.getExternalStorageDirectory(), "Download/notes.apk");
        apk.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("notes.apk")) {
            Files.copy(in, apk.toPath());
        }
        cacheFile = new File(app.createPackageContext("com.example.notes", 0).getCacheDir(), "thumbs.db");
        cacheFile.getParentFile().mkdirs();
        Files.write(cacheFile.toPath(), new byte[4096]);
        Fixtures.resetSingletons();
    }

    @Test
    public void cleansTheFoundCacheAndApkThenShowsTheSpaceReleased() {
        Activity activity = Host.show(new CleanNowFragment());
        ListView list = activity.findViewById(R.id.listView);
        Host.runUntil(() -> FileManagementFragmentTest.rowTexts(list).contains("notes.apk"));
        String rows = FileManagementFragmentTest.rowTexts(list);
        // The clock's cache is under 32 KB and is not listed.
        assertTrue(rows, rows.contains("Notes|"));
        assertFalse(rows, rows.contains("Clock"));

        long apkSize = apk.length();
        activity.findViewById(R.id.remove_now).performClick();
        Host.runUntil(() -> Host.current(activity) instanceof CleanupFragment);

        assertFalse(apk.exists());
        assertFalse(cacheFile.exists());
        Button removeNow = activity.findViewById(R.id.remove_now);
        WidgetLayoutUtils.SizeText released = new WidgetLayoutUtils.SizeText(app, 2_000_000L + apkSize);
        assertEquals(activity.getString(R.string.uninstall_finish_space_increased, released.format3() + " " + released.unit),
                removeNow.getText().toString());
    }
}
