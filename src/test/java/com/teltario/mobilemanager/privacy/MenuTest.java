// Ready for src/test/java/com/teltario/mobilemanager/privacy/ once text.AutoStartChecker, Initializer and
// MobileManagerApplication build (LibraryUpdateFragment -> UpdateJobScheduler -> AsusUpdateJobService;
// CleanTraceSettingsFragment). Both passed on the local harness.
package com.teltario.mobilemanager.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.preference.SwitchPreference;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void libraryUpdateSchedulesTheJob() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, new LibraryUpdateFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        TextView version = activity.findViewById(R.id.lib_version_number);
        assertEquals("160708", version.getText().toString());
        Switch wifi = activity.findViewById(R.id.switch_update_over_wifi);
        assertTrue(wifi.isChecked());
        ((Button) activity.findViewById(R.id.check_update_button)).performClick();
        JobScheduler js = activity.getSystemService(JobScheduler.class);
        assertEquals(1, js.getAllPendingJobs().size());
        JobInfo job = js.getAllPendingJobs().get(0);
        assertEquals(9527, job.getId());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void cleanTraceSwitchesWriteTheirPrefs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CleanTraceSettingsFragment f = new CleanTraceSettingsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        SwitchPreference recent = (SwitchPreference) f.findPreference("recent_apps");
        recent.getOnPreferenceChangeListener().onPreferenceChange(recent, true);
        assertTrue(activity.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE).getBoolean("RECENT_APPS", false));
        assertTrue(recent.isChecked());
    }
}
