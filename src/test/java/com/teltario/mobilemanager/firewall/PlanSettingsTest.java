package com.teltario.mobilemanager.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.net.NetworkPolicy;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetworkControlActivity;
import com.teltario.mobilemanagerservice.MobileManagerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** A SIM's plan, from the home's Data plan button: each setting is kept and shown again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanSettingsTest {
    static final String IMSI = "310260000000001";
    Activity activity;

    @Before
    public void simInserted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        FirewallTestSupport.settle();
    }

    void back() {
        activity.getFragmentManager().popBackStackImmediate();
        FirewallTestSupport.settle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void planSettingsAreKeptAndShownAgain() throws InterruptedException {
        MobileManagerService.Binder service = FirewallTestSupport.service();
        activity = Robolectric.buildActivity(NetworkControlActivity.class).setup().get();
        FirewallTestSupport.settle();
        tap(R.id.setupBtn);
        assertEquals(activity.getString(R.string.disabled), text(R.id.settingsDataLimitText));

        tap(R.id.settingsDataLimit);
        ((EditText) activity.findViewById(R.id.cellularDataLimitText)).setText("2");
        ((Switch) activity.findViewById(R.id.cellularDataRestrictSwitch)).setChecked(true);
        tap(R.id.cellularDataCycleDay);
        AlertDialog cycle = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) cycle.findViewById(R.id.cycleDay)).setValue(9);
        cycle.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FirewallTestSupport.settle();
        assertEquals("9", text(R.id.cellularDataCycleDayText));
        back();

        NetworkPolicy kept = null;
        for (NetworkPolicy policy : service.getNetworkPolicies())
            if (policy.template.getSubscriberIds().contains(IMSI)) kept = policy;
        assertEquals(2L << 30, kept.limitBytes); // the limit's unit is GB
        assertEquals(9, kept.cycleRule.start.getDayOfMonth());
        assertEquals(Formatter.formatFileSize(activity, 2L << 30), text(R.id.settingsDataLimitText));

        tap(R.id.settingsDataLimit);
        assertEquals("2.00", text(R.id.cellularDataLimitText));
        assertTrue(((Switch) activity.findViewById(R.id.cellularDataRestrictSwitch)).isChecked());
        assertEquals("9", text(R.id.cellularDataCycleDayText));
        back();

        tap(R.id.settingsLeisureTimeLimit);
        ((Switch) activity.findViewById(R.id.leisureLimitSwitch)).setChecked(true);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        List<String> actions = new ArrayList<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(actions.toString(), actions.contains("leisure_time_start"));
        assertTrue(actions.toString(), actions.contains("leisure_time_end"));
        back();
        tap(R.id.settingsLeisureTimeLimit);
        assertTrue(((Switch) activity.findViewById(R.id.leisureLimitSwitch)).isChecked());
        back();

        tap(R.id.settingsTrafficPackage);
        ((EditText) activity.findViewById(R.id.trafficPackageTotalText)).setText("300");
        ((Switch) activity.findViewById(R.id.trafficPackageSwitch)).setChecked(true);
        back();
        assertEquals(Formatter.formatFileSize(activity, 300L << 20), text(R.id.settingsTrafficPackageText));

        tap(R.id.settingsIgnoreList);
        android.widget.ListView list = ((android.app.ListFragment) activity.getFragmentManager()
                .findFragmentById(R.id.container)).getListView();
        // The apps load on the loader's background thread.
        for (long end = System.currentTimeMillis() + 10000; list.getCount() <= list.getHeaderViewsCount()
                && System.currentTimeMillis() < end; FirewallTestSupport.settle())
            Thread.sleep(20);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        android.view.View row = list.getChildAt(list.getHeaderViewsCount());
        ((android.widget.CheckBox) row.findViewById(R.id.ignoreCheck)).setChecked(true);
        back();
        assertEquals(activity.getString(R.string.net_policy_ignore_app_count, 1), text(R.id.settingsIgnoreListText));
    }

    @Test
    public void usedThisCycleCorrectionIsCountedAndShownAgain() {
        long minute = System.currentTimeMillis() / 60_000L * 60_000L - 120_000L;
        FirewallTestSupport.service().recordUsage(IMSI, 10123, android.net.NetworkStats.SET_DEFAULT, minute, 5L << 20, 2L << 20);
        activity = Robolectric.buildActivity(NetworkControlActivity.class).setup().get();
        FirewallTestSupport.settle();
        tap(R.id.setupBtn);
        tap(R.id.settingsDataLimit);
        assertEquals("7.00", text(R.id.usageEditor)); // MB
        ((TextView) activity.findViewById(R.id.usageEditor)).setText("20");
        back();
        tap(R.id.settingsDataLimit);
        assertEquals("20.00", text(R.id.usageEditor));
        back();
        back();
        assertEquals(Formatter.formatFileSize(activity, 20L << 20), text(R.id.thisMonthUsed));
    }
}
