package com.teltario.mobilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;

import com.teltario.mobilemanager.appops.AppOpCodes;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.net.NetworkManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The vendor broadcasts that MessageReceiver handles, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private MobileManagerApplication app;

    @Before
    public void setUp() {
        app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ApplicationsPool.class, "sInstance", null);
        ReflectionHelpers.setStaticField(NetworkManager.class, "sInstance", null);
        // The app binds its service while starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String pkg, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        ServiceInfo service = new ServiceInfo();
        service.packageName = pkg;
        service.name = pkg + ".SyncService";
        service.applicationInfo = info.applicationInfo;
        info.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void deliver(Intent intent) throws InterruptedException {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(MessageReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new MessageReceiver().onReceive(app, intent);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(app.getWorkerLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void installedAppOnTheBlackListIsDeniedAutoStartAndTheListsAreApplied() throws Exception {
        app.getSharedPreferences("auto_start", Context.MODE_PRIVATE).edit().putBoolean("pure_mode", false).commit();
        app.getSharedPreferences("auto_start_black_list", Context.MODE_PRIVATE).edit()
                .putStringSet("black_list", Collections.singleton("com.example.adware")).commit();
        install("com.example.adware", 10077);
        install("com.example.game", 10078);
        shadowOf(app).clearStartedServices();

        deliver(new Intent("asus.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.adware"))
                .putExtra(Intent.EXTRA_UID, 10077));
        deliver(new Intent("asus.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.game"))
                .putExtra(Intent.EXTRA_UID, 10078));

        IMobileManager service = app.getService();
        assertEquals(1, service.checkOp(AppOpCodes.OP_AUTO_START, 10077, "com.example.adware"));
        assertNotEquals(1, service.checkOp(AppOpCodes.OP_AUTO_START, 10078, "com.example.game"));
        // The configuration update re-applies the CDN lists through the initializer service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("asus.intent.action.CDN_FILE_UPDATED", started.getAction());
    }

    @Test
    public void mobileDataSettingBlocksGoogleServicesAndAVpnCarriesTheRule() throws Exception {
        install("com.google.android.gms", 10014);
        NetworkManager manager = NetworkManager.getInstance(app);
        // The firewall has loaded its stored rules.
        shadowOf(ReflectionHelpers.<android.os.Handler>getField(manager, "mHandler").getLooper()).idle();
        deliver(new Intent("asus.intent.action.SETTINGS_CHANGE").putExtra("key", "allow_mobile_data").putExtra("value", 0));
        assertEquals(Collections.singletonList(1), manager.getBlockedModules(10014));

        // A VPN carries the active (mobile) network's traffic, so the rule is mirrored onto it.
        deliver(new Intent("asus.intent.action.VPN_STATE_CHANGED").putExtra("connected", true));
        assertTrue(manager.getBlockedModules(10014).contains(2));

        deliver(new Intent("asus.intent.action.SETTINGS_CHANGE").putExtra("key", "allow_mobile_data").putExtra("value", 1));
        assertTrue(!manager.getBlockedModules(10014).contains(1));
    }

    @Test
    public void newMobileDataInterfaceGetsTheStoredFirewallRules() throws Exception {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("APPUID", 10120);
        row.put("BLOCKED_INTERFACE", 1);
        app.getContentResolver().insert(com.teltario.mobilemanager.provider.MobileManagerProvider.firewallUri, row);
        deliver(new Intent("asus.intent.action.ANY_DATA_STATE").putExtra("iface", "rmnet_data9"));
        assertTrue(app.getService().isRestricted("rmnet_data9", 10120));
        assertTrue(!app.getService().isRestricted("rmnet_data9", 10121));
    }
}
