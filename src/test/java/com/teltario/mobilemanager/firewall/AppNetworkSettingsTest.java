package com.teltario.mobilemanager.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.NetworkStats;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetworkControlActivity;
import com.teltario.mobilemanagerservice.MobileManagerService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Per-app network settings, from an app's row in the month's usage: blocking and background data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppNetworkSettingsTest {
    static final String IMSI = "310260000000001";

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The view showing the text, once the list that loads on a background thread has it. */
    static View waitFor(Activity activity, String text) {
        View v = null;
        for (int i = 0; i < 100 && v == null; i++) {
            FirewallTestSupport.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            View root = activity.getWindow().getDecorView();
            UsageByAppTest.layOut(root); // tall enough for the rows below the chart
            v = find(root, text);
        }
        return v;
    }

    static void tapRow(Activity activity, String text) {
        View v = waitFor(activity, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        FirewallTestSupport.settle();
    }

    @Test
    public void appSettingsBlockWifiAndRestrictBackground() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        UsageByAppTest.install("com.example.chat", "Chat", 10123);
        MobileManagerService.Binder service = FirewallTestSupport.service();
        long minute = System.currentTimeMillis() / 60_000L * 60_000L - 120_000L;
        service.recordUsage(IMSI, 10123, NetworkStats.SET_FOREGROUND, minute, 2_000_000L, 0L);
        service.recordUsage(IMSI, 10123, NetworkStats.SET_DEFAULT, minute, 1_000_000L, 0L);

        Activity activity = Robolectric.buildActivity(NetworkControlActivity.class).setup().get();
        FirewallTestSupport.settle();
        activity.findViewById(R.id.thisMonthPanel).performClick();
        tapRow(activity, "Chat");
        assertEquals("Chat", ((TextView) activity.findViewById(R.id.appName)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 3_000_000L),
                ((TextView) activity.findViewById(R.id.cellularTotalUsg)).getText().toString());
        assertEquals(Formatter.formatFileSize(activity, 1_000_000L),
                ((TextView) activity.findViewById(R.id.cellularBgUsg)).getText().toString());

        ((Switch) activity.findViewById(R.id.wifiEnabler)).setChecked(false);
        ((Switch) activity.findViewById(R.id.cellularBgEnabler)).setChecked(false);
        FirewallTestSupport.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FirewallTestSupport.settle();
        assertEquals(Arrays.asList("wlan0"), service.uidIfaceRules.get(10123));
        assertTrue(service.uidsRestrictedBackground.contains(10123));

        activity.getFragmentManager().popBackStackImmediate();
        tapRow(activity, "Chat");
        assertFalse(((Switch) activity.findViewById(R.id.wifiEnabler)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.cellularBgEnabler)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.cellularEnabler)).isChecked());
    }
}
