package com.teltario.mobilemanager.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.scanvirus.EngineBehindGate;
import com.teltario.mobilemanager.scanvirus.services.AsusUpdateJobService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/** The result screen's menu: clean-trace settings, PreSafe, definitions update, developer option. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        EngineBehindGate.stop(app);
    }

    static MenuItem select(Activity activity, int id) {
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(id);
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        activity.getFragmentManager().executePendingTransactions();
        return item;
    }

    @Test
    public void settingsOfTheMenu() throws Exception {
        EngineBehindGate.start(app, "version 1\n", null);
        Activity activity = PrivacyScanTest.scanToResult();

        select(activity, R.id.privacy_menu_clean_trace);
        CleanTraceSettingsFragment traces = (CleanTraceSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        SwitchPreference clipboard = (SwitchPreference) traces.findPreference("CLIPBOARD");
        // The switches read as the scan uses them, and open again with what was changed.
        assertTrue(clipboard.isChecked());
        assertFalse(((SwitchPreference) traces.findPreference("CALL_LOG")).isChecked());
        clipboard.getOnPreferenceChangeListener().onPreferenceChange(clipboard, false);
        assertFalse(app.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE).getBoolean("CLIPBOARD", true));
        activity.onBackPressed();
        select(activity, R.id.privacy_menu_clean_trace);
        traces = (CleanTraceSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        assertFalse(((SwitchPreference) traces.findPreference("CLIPBOARD")).isChecked());
        activity.onBackPressed();

        select(activity, R.id.privacy_menu_presafe);
        ((Switch) activity.findViewById(R.id.switch_presafe)).performClick();
        assertFalse(app.getSharedPreferences("scanVirus", Context.MODE_PRIVATE).getBoolean("preSafeEnabled", true));
        activity.onBackPressed();

        // Nothing turns the developer item on; behind it is the engine's force-stop switch.
        app.getSharedPreferences("avast.prefs", Context.MODE_PRIVATE).edit().putBoolean("avastForceStop", true).commit();
        assertFalse(select(activity, R.id.privacy_developer_option).isVisible());
        assertTrue(((Switch) activity.findViewById(R.id.switch_force_stop_avast)).isChecked());
    }

    @Test
    public void updateFetchesTheDefinitionsFromTheServerTheEngineIsPointedAt() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android/definitions.txt", ex -> {
            byte[] b = "version 5\ninfected package com.bad.app Test.Evil\n".getBytes();
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        server.start();
        try {
            EngineBehindGate.start(app, "version 1\n", Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/android/"));
            Activity activity = PrivacyScanTest.scanToResult();
            select(activity, R.id.privacy_menu_update);
            TextView version = activity.findViewById(R.id.lib_version_number);
            assertEquals("1", version.getText().toString());

            // The host is on mobile data: the user lets updates use it.
            ((Switch) activity.findViewById(R.id.switch_update_over_wifi)).performClick();
            activity.findViewById(R.id.check_update_button).performClick();
            JobScheduler js = app.getSystemService(JobScheduler.class);
            assertEquals(9527, js.getPendingJob(9527).getId());
            // The system runs the scheduled job.
            assertTrue(Robolectric.setupService(AsusUpdateJobService.class).onStartJob(null));
            for (int i = 0; i < 100 && !"5".contentEquals(version.getText()); i++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertEquals("5", version.getText().toString());
            assertEquals(activity.getString(R.string.virus_lib_updated_the_virus_library), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }
}
