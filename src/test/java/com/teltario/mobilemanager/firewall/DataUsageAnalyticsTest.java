package com.teltario.mobilemanager.firewall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.teltario.mobilemanager.firebase.analytics.AnalyticsJobServiceTest;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetworkControlActivity;
import com.teltario.mobilemanagerservice.MobileManagerService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The data-usage home's daily, weekly and monthly reports, when their day comes round. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsJobServiceTest.PhoneApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataUsageAnalyticsTest {
    static final String IMSI = "310260000000001";

    /** The app's analytics are process singletons: ones made on this test's application and settings. */
    public static void freshAnalytics() {
        ReflectionHelpers.setStaticField(MobileManagerAnalytics.class, "sharedInstance", null);
        ReflectionHelpers.setStaticField(MobileManagerAnalytics.class, "analytics", null);
        MobileManagerAnalytics.getInstance(RuntimeEnvironment.getApplication());
        GoogleAnalytics.HITS.clear();
    }

    @Test
    public void dueReportsSendUsageSimAndPlanEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        UsageByAppTest.install("com.example.chat", "Chat", 10123);
        MobileManagerService.Binder service = FirewallTestSupport.service();
        // a plan reset on the 1st, 1 GB limit, warning at 500 MB
        NetworkManager nm = NetworkManager.getInstance(app);
        NetworkTemplate sim1 = NetworkManager.buildNetworkTemplate(app, 1);
        nm.setPolicyCycleDay(sim1, 1, java.util.TimeZone.getDefault().getID());
        nm.setUsageLimit(sim1, 1L << 30, true);
        nm.setWarningBytes(sim1, 500L << 20);
        FirewallTestSupport.settle();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.add(Calendar.DAY_OF_MONTH, -1);
        service.recordUsage(IMSI, 10123, NetworkStats.SET_FOREGROUND, day.getTimeInMillis(), 2_000_000L, 0L);
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        service.recordUsage(IMSI, 10123, NetworkStats.SET_FOREGROUND, day.getTimeInMillis(), 600L << 20, 0L);
        service.recordUsage(IMSI, 10123, NetworkStats.SET_DEFAULT, day.getTimeInMillis(), 3_000_000L, 0L);
        long monthAgo = System.currentTimeMillis() - 31L * 86_400_000L;
        app.getSharedPreferences("net", 0).edit().putLong("network_control_time_day", monthAgo)
                .putLong("network_control_time_week", monthAgo).putLong("network_control_time_month", monthAgo).commit();
        freshAnalytics();

        Robolectric.buildActivity(NetworkControlActivity.class).setup();
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < 100 && events.size() < 6; i++) { // the reports run on background threads
            Thread.sleep(20);
            FirewallTestSupport.settle();
            events.clear();
            for (Map<String, String> hit : new ArrayList<Map<String, String>>(GoogleAnalytics.HITS))
                if ("event".equals(hit.get("t")))
                    events.add(hit.get("ea") + " " + hit.get("el") + " " + hit.get("ev"));
        }
        assertTrue(events.toString(), events.contains("AppCellular com.example.chat 2000000"));
        assertTrue(events.toString(), events.contains("Sim Sim1Inserted 1"));
        assertTrue(events.toString(), events.contains("Sim Sim1DataPlan 1"));
        assertTrue(events.toString(), events.contains("Sim1MonthlyConsumed 0.5G~1.0G 0"));
        // the day the warning was crossed, found to within a day: the usage came on the 15th
        assertTrue(events.toString(), events.contains("Sim1DataHitWarning 14 0") || events.contains("Sim1DataHitWarning 15 0"));
        assertTrue(events.toString(), events.contains("AppBackgroundData com.example.chat 3000000"));
    }
}
