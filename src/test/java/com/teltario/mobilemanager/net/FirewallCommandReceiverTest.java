package com.teltario.mobilemanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.firewall.FirewallTestSupport;
import com.teltario.mobilemanager.firewall.NetworkManager;
import com.teltario.mobilemanager.provider.MobileManagerProvider;
import com.teltario.mobilemanagerservice.MobileManagerService;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The system's SET_UID_INTERFACE command applies a firewall rule; rules found on first launch can be lifted. */
@RunWith(RobolectricTestRunner.class)
public class FirewallCommandReceiverTest {

    @Test
    public void setUidInterfaceBlocksTheModulesOfTheMask() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        MobileManagerService.Binder service = FirewallTestSupport.service();

        new FirewallCommandReceiver().onReceive(app, new Intent("asus.intent.action.SET_UID_INTERFACE")
                .putExtra("uid", 10123).putExtra("moduleId", 1).putExtra("reject", true));
        FirewallTestSupport.settle();

        assertEquals(Arrays.asList(0), NetworkManager.getInstance(app).getBlockedInterfaces(10123));
        assertEquals(Arrays.asList("wlan0"), service.uidIfaceRules.get(10123));
        try (Cursor c = app.getContentResolver().query(MobileManagerProvider.firewallUri, null,
                "APPUID=?", new String[] {"10123"}, null)) {
            assertEquals(1, c.getCount());
        }

        new FirewallCommandReceiver().onReceive(app, new Intent("asus.intent.action.SET_UID_INTERFACE")
                .putExtra("uid", 10123).putExtra("moduleId", 1).putExtra("reject", false));
        FirewallTestSupport.settle();
        assertTrue(NetworkManager.getInstance(app).getBlockedInterfaces(10123).isEmpty());
        assertEquals(null, service.uidIfaceRules.get(10123));
    }

    @Test
    public void commandWithoutUidIsIgnored() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        MobileManagerService.Binder service = FirewallTestSupport.service();
        new FirewallCommandReceiver().onReceive(app, new Intent("asus.intent.action.SET_UID_INTERFACE")
                .putExtra("moduleId", 3).putExtra("reject", true));
        FirewallTestSupport.settle();
        assertTrue(service.uidIfaceRules.isEmpty());
    }

    @Test
    public void appRestoredBlockedOnTwoMobileInterfacesIsUnblockedWhole() {
        MobileManagerApplication app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        MobileManagerService.Binder service = FirewallTestSupport.service();
        service.uidIfaceRules.put(10124, new ArrayList<String>(Arrays.asList("rmnet0", "rmnet1")));
        app.getSharedPreferences("net", 0).edit().putBoolean("firewall_first_launch", true).commit();
        ReflectionHelpers.setStaticField(com.teltario.mobilemanager.net.NetworkManager.class, "sInstance", null);
        com.teltario.mobilemanager.net.NetworkManager nm = com.teltario.mobilemanager.net.NetworkManager.getInstance(app);
        Looper policyLooper = ReflectionHelpers.<android.os.Handler>getField(nm, "mHandler").getLooper();
        shadowOf(policyLooper).idle();
        assertEquals(Arrays.asList(1), nm.getBlockedModules(10124));

        nm.setUidBlocked(10124, 1, false);
        shadowOf(policyLooper).idle();
        assertTrue(nm.getBlockedModules(10124).isEmpty());
        assertEquals(null, service.uidIfaceRules.get(10124));
    }
}
