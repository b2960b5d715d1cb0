package com.teltario.mobilemanager.scanvirus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.app.Service;
import android.net.Uri;

import com.android.internal.telephony.GsmAlphabet;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.scanvirus.services.PreSafeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/** Pre-install, post-install and SMS scans, each from the intent the system delivers to the app. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    MobileManagerApplication app;

    @Before
    public void setUp() {
        app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        EngineBehindGate.stop(app);
    }

    private Intent waitActivity() throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(30);
        }
        return null;
    }

    /** Hands the intent to the service the manifest declares for it, as the system does. */
    private void startService(Intent intent) throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent(intent).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        Robolectric.buildService(Class.forName(found.get(0).serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
    }

    @Test
    public void preInstall() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected contains EVIL-PAYLOAD Test.Evil\n", null);
        shadowOf(app.getPackageManager()).setSystemFeature("asus.software.presafe", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File apk = EngineBehindGate.writeFile(app.getCacheDir(), "evil.apk", "PK..EVIL-PAYLOAD..");
        // The installer's intent for the APK, handed on by the system's package installer.
        startService(new Intent("actionOnPackageInstalledN").putExtra("info", new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(apk))));
        Intent next = waitActivity();
        assertNotNull(next);
        assertEquals("TYPE_MALICIOUS_APK", next.getAction());
        assertEquals(Uri.fromFile(apk).toString(), next.getStringExtra("filePath"));
        // A clean one passes without a warning.
        File clean = EngineBehindGate.writeFile(app.getCacheDir(), "clean.apk", "PK..");
        startService(new Intent("actionOnPackageInstalledN").putExtra("info", new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(clean))));
        assertNull(waitActivity());
    }

    /** The system's broadcast, handed to the receiver the manifest declares for it (as Start does). */
    private void broadcast(Intent intent) throws Exception {
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(new Intent(intent).setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        Class.forName(found.get(0).activityInfo.name).asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance().onReceive(app, intent);
    }

    @Test
    public void postInstall() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.app Test.Evil\n", null);
        EngineBehindGate.install(app, "com.bad.app");
        broadcast(new Intent("asus.intent.action.PACKAGE_ADDED", Uri.parse("package:com.bad.app")));
        Intent svc = null;
        for (int i = 0; i < 100 && svc == null; i++) {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; )
                if (next.getComponent().getClassName().equals(PreSafeService.class.getName())) svc = next;
            Thread.sleep(30);
        }
        assertEquals("actionOnPackageInstalledResult", svc.getAction());
        Robolectric.buildService(PreSafeService.class, svc).create().startCommand(0, 1);
        Intent next = waitActivity();
        assertEquals("TYPE_MALICIOUS_APP", next.getAction());
        assertEquals("com.bad.app", next.getStringExtra("packageName"));
    }

    public static byte[] deliverPdu(String sender, String text) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0); o.write(0x04);
        String digits = sender.replace("+", "");
        o.write(digits.length()); o.write(0x91);
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) o.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        o.write(0); o.write(0);
        for (int i = 0; i < 7; i++) o.write(i == 6 ? 0 : 0x11);
        byte[] ud = GsmAlphabet.stringToGsm7BitPacked(text);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    @Test
    public void sms() throws Exception {
        EngineBehindGate.start(app, "version 1\nphishing url bad.example.com\n", null);
        Intent sms = new Intent("asus.intent.action.ACTION_SMS_RECEIVED").putExtra("pdus", new Object[] {deliverPdu("+15550100", "Login at http://bad.example.com now")});
        broadcast(sms);
        Intent next = waitActivity();
        assertNotNull(next);
        assertEquals("TYPE_MALICIOUS_MESSAVGE", next.getAction());
        assertEquals("+15550100", next.getStringExtra("number"));
    }

    @Test
    public void preSafeOffLetsApksAndMessagesThrough() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected contains EVIL-PAYLOAD Test.Evil\nphishing url bad.example.com\n", null);
        shadowOf(app.getPackageManager()).setSystemFeature("asus.software.presafe", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.getSharedPreferences("scanVirus", 0).edit().putBoolean("preSafeEnabled", false).commit();
        File apk = EngineBehindGate.writeFile(app.getCacheDir(), "evil.apk", "PK..EVIL-PAYLOAD..");
        startService(new Intent("actionOnPackageInstalledN").putExtra("info", new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(apk))));
        broadcast(new Intent("asus.intent.action.ACTION_SMS_RECEIVED").putExtra("pdus", new Object[] {deliverPdu("+15550100", "Login at http://bad.example.com now")}));
        assertNull(waitActivity());
    }
}
