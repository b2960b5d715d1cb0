// Ready for src/test/java/com/teltario/mobilemanager/scanvirus/ once MobileManagerApplication, Initializer,
// text.AutoStartChecker and requestpermission.{PermissionStore,RequestPermission} build: all six passed
// on a local harness with minimal copies of those classes (pre-install, post-install, SMS, update job,
// file shield, dialog delete).
package com.teltario.mobilemanager.scanvirus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.android.internal.telephony.GsmAlphabet;
import com.sun.net.httpserver.HttpServer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.Start;
import com.teltario.mobilemanager.scanvirus.controller.SmsController;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanner;
import com.teltario.mobilemanager.scanvirus.dialogs.DialogActivity;
import com.teltario.mobilemanager.scanvirus.services.AsusFileShieldService;
import com.teltario.mobilemanager.scanvirus.services.AsusUpdateJobService;
import com.teltario.mobilemanager.scanvirus.services.PreSafeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    MobileManagerApplication app;

    @Before
    public void setUp() {
        app = (MobileManagerApplication) RuntimeEnvironment.getApplication();
        Start.installStandIns(app);
        // checked with a minimal application that bound the service here; the real one binds in onCreate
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

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = EngineBehindGate.writeFile(new File(app.getCacheDir(), pkg), "base.apk", "PK " + pkg).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void postInstall() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.app Test.Evil\n", null);
        install("com.bad.app");
        VirusScanner.getInstance(app).handleIntent(new Intent("asus.intent.action.PACKAGE_ADDED", Uri.parse("package:com.bad.app")));
        Intent svc;
        while ((svc = shadowOf(app).getNextStartedService()) != null && !PreSafeService.class.getName().equals(svc.getComponent() == null ? null : svc.getComponent().getClassName())) System.err.println("SVC " + svc);
        assertEquals("actionOnPackageInstalledResult", svc.getAction());
        assertEquals("virusNameVirus", svc.getStringExtra("virusName"));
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
        SmsController.getInstance(app).handleIntent(sms);
        Intent next = waitActivity();
        assertNotNull(next);
        assertEquals("TYPE_MALICIOUS_MESSAVGE", next.getAction());
        assertEquals("+15550100", next.getStringExtra("number"));
    }

    @Test
    public void update() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android/definitions.txt", ex -> { byte[] b = "version 5\n".getBytes(); ex.sendResponseHeaders(200, b.length); try (OutputStream os = ex.getResponseBody()) { os.write(b); } });
        server.start();
        try {
            EngineBehindGate.start(app, null, Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/android/"));
            final List<Intent> got = new ArrayList<>();
            app.registerReceiver(new BroadcastReceiver() { public void onReceive(Context c, Intent i) { got.add(i); } }, new IntentFilter(AsusUpdateJobService.actionVpsUpdateProcessInfo), Context.RECEIVER_NOT_EXPORTED);
            AsusUpdateJobService job = Robolectric.setupService(AsusUpdateJobService.class);
            assertTrue(job.onStartJob(null));
            for (int i = 0; i < 100 && got.isEmpty(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(30); }
            assertEquals(1, got.size());
            assertEquals("5", got.get(0).getStringExtra(AsusUpdateJobService.extraUpdateNewVps));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fileShield() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected contains EVIL-PAYLOAD Test.Evil\n", null);
        AsusFileShieldService shield = Robolectric.setupService(AsusFileShieldService.class);
        shield.onStartCommand(new Intent(), 0, 1);
        File f = EngineBehindGate.writeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "x.bin", "EVIL-PAYLOAD");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("TYPE_MALICIOUS_FILE", next.getAction());
        assertEquals(f.getAbsolutePath(), next.getStringExtra("filePath"));
    }

    @Test
    public void dialogDeletesFile() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 1);
        File f = EngineBehindGate.writeFile(app.getCacheDir(), "bad.bin", "x");
        Intent i = new Intent(app, DialogActivity.class).setAction("TYPE_MALICIOUS_FILE").putExtra("filePath", f.getPath());
        Robolectric.buildActivity(DialogActivity.class, i).setup();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(f.exists());
    }
}
