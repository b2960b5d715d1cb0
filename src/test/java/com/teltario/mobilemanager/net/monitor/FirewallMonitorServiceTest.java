package com.teltario.mobilemanager.net.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.firewall.FirewallTestSupport;
import com.teltario.mobilemanager.firewall.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The system firewall reports a blocked app; the notice's lift action releases it. */
@RunWith(RobolectricTestRunner.class)
public class FirewallMonitorServiceTest {

    @Test
    public void blockedAppIsNoticedAndLiftActionUnblocksIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FirewallTestSupport.service();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10150;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
        ApplicationsPool.getInstance(app).reload();
        NetworkManager nm = NetworkManager.getInstance(app);
        nm.setBlockedModule(10150, 1, true);
        FirewallTestSupport.settle();

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        FirewallMonitorService service = Robolectric.setupService(FirewallMonitorService.class);
        IFirewallMonitor monitor = IFirewallMonitor.FirewallMonitorStub.asInterface(service.onBind(new Intent()));
        monitor.onAppBlocked(10150, "com.example.chat");

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notice = shadowOf(notifications).getNotification(10150);
        assertEquals("Chat is blocked from mobile data",
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, notice.actions.length);

        Intent lift = shadowOf(notice.actions[1].actionIntent).getSavedIntent();
        service.onStartCommand(lift, 0, 1);
        FirewallTestSupport.settle();
        assertTrue(nm.getBlockedInterfaces(10150).isEmpty());
        assertEquals(null, shadowOf(notifications).getNotification(10150));
    }

    @Test
    public void dontShowAgainSilencesLaterNotices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FirewallTestSupport.service();
        FirewallMonitorService service = Robolectric.setupService(FirewallMonitorService.class);
        service.onStartCommand(new Intent(app, FirewallMonitorService.class)
                .putExtra("request_action", 1).putExtra("uid", 10151), 0, 1);
        IFirewallMonitor.FirewallMonitorStub.asInterface(service.onBind(new Intent()))
                .onAppBlocked(10151, "com.example.other");
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void twoBlockedAppsEachKeepANoticeThatOpensTheirSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FirewallTestSupport.service();
        for (int uid = 10160; uid <= 10161; uid++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + uid;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.uid = uid;
            info.applicationInfo.nonLocalizedLabel = "App " + uid;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ApplicationsPool.getInstance(app).reload();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        FirewallMonitorService service = Robolectric.setupService(FirewallMonitorService.class);
        IFirewallMonitor monitor = IFirewallMonitor.FirewallMonitorStub.asInterface(service.onBind(new Intent()));
        monitor.onAppBlocked(10160, "com.example.app10160");
        monitor.onAppBlocked(10161, "com.example.app10161");

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (int uid = 10160; uid <= 10161; uid++) {
            Notification notice = shadowOf(notifications).getNotification(uid);
            assertFalse(shadowOf(notice.contentIntent).isCanceled());
            assertEquals(uid, shadowOf(notice.contentIntent).getSavedIntent().getIntExtra("uid", 0));
        }
    }
}
