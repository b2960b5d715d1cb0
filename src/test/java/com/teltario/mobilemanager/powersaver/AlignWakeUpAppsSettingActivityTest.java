package com.teltario.mobilemanager.powersaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.teltario.mobilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlignWakeUpAppsSettingActivityTest {

    @Test
    public void customModeNetworkChoiceGoesToThePowerSaver() {
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceActivity activity = Robolectric.buildActivity(AlignWakeUpAppsSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListPreference network = (ListPreference) activity.findPreference("key_network");
        network.performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // "Disconnect immediately" is the power saver's network state 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("powersaver_state", Context.MODE_PRIVATE)
                .getInt("network", -1));
        assertEquals(activity.getString(R.string.disconnect_immediately) + " >", network.getSummary().toString());
    }
}
