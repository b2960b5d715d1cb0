package com.teltario.mobilemanager.firewall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkStats;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetworkControlActivity;
import com.teltario.mobilemanagerservice.MobileManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Data usage home: today's and this cycle's usage of the network the phone has. */
@RunWith(RobolectricTestRunner.class)
public class NetworkControlFragmentTest {

    static MobileManagerService.Binder service() {
        return FirewallTestSupport.service();
    }

    @Test
    public void wifiPageShowsTodayAndCycleUsage() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        long minute = System.currentTimeMillis() / 60_000L * 60_000L - 120_000L;
        service().recordUsage(null, 10123, NetworkStats.SET_FOREGROUND, minute, 3_000_000L, 1_000_000L);
        service().recordUsage(null, 10124, NetworkStats.SET_DEFAULT, minute - 10 * 86_400_000L, 5_000_000L, 0L);

        Activity activity = Robolectric.buildActivity(NetworkControlActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String today = ((TextView) activity.findViewById(R.id.todayUsed)).getText().toString();
        String month = ((TextView) activity.findViewById(R.id.thisMonthUsed)).getText().toString();
        assertEquals(Formatter.formatFileSize(app, 4_000_000L), today);
        assertEquals(Formatter.formatFileSize(app, 9_000_000L), month);
    }
}
