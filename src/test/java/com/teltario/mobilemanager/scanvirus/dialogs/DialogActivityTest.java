package com.teltario.mobilemanager.scanvirus.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.avast.android.sdk.engine.ScanResultStructure.ScanResult;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.scanvirus.EngineBehindGate;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultData;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultDataList;
import com.teltario.mobilemanager.scanvirus.manualscan.ManualScanner;
import com.teltario.mobilemanager.scanvirus.services.PreSafeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The warning dialog of each type, started with the intent its sender (PreSafeService, a shield, SmsController, the privacy scan) sends, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final PackageManager pm = app.getPackageManager();

    private DialogActivity show(Intent intent) {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent.setClass(app, DialogActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void awaitDisabled(String pkg) throws Exception {
        for (int i = 0; i < 100 && pm.getApplicationEnabledSetting(pkg) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED; i++) Thread.sleep(10);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting(pkg));
    }

    @Test
    public void allAppsUninstallsEveryInfectedOneAndTellsTheResultScreen() throws Exception {
        EngineBehindGate.install(app, "com.bad.one");
        EngineBehindGate.install(app, "com.bad.two");
        EngineBehindGate.install(app, "com.good.app");
        AsusScanResultDataList scan = new AsusScanResultDataList();
        scan.addResult(new AsusScanResultData("com.bad.one", ScanResult.RESULT_INFECTED.getResult()));
        scan.addResult(new AsusScanResultData("com.good.app", ScanResult.RESULT_OK.getResult()));
        scan.addResult(new AsusScanResultData("com.bad.two", ScanResult.RESULT_SUSPICIOUS.getResult()));
        final List<Intent> told = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { told.add(i); }
        }, new IntentFilter(ManualScanner.updatePackageDeleteAction), Context.RECEIVER_NOT_EXPORTED);
        show(new Intent("TYPE_MALICIOUS_ALL_APP").putExtra("asusScanList", scan));
        press(AlertDialog.BUTTON_POSITIVE);
        awaitDisabled("com.bad.one");
        awaitDisabled("com.bad.two");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getApplicationEnabledSetting("com.good.app"));
        assertEquals(2, told.get(0).getBundleExtra("package").getParcelableArrayList("deleteList").size());
    }

    @Test
    public void appUninstallsAndIgnoreLeavesIt() throws Exception {
        EngineBehindGate.install(app, "com.bad.app");
        DialogActivity first = show(new Intent("TYPE_MALICIOUS_APP").putExtra("packageName", "com.bad.app"));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getApplicationEnabledSetting("com.bad.app"));
        show(new Intent("TYPE_MALICIOUS_APP").putExtra("packageName", "com.bad.app"));
        press(AlertDialog.BUTTON_POSITIVE);
        awaitDisabled("com.bad.app");
        assertEquals(app.getString(R.string.presafe_malware_uninstall_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkAndFileAreDeleted() throws Exception {
        File apk = EngineBehindGate.writeFile(app.getCacheDir(), "evil.apk", "PK..");
        show(new Intent("TYPE_MALICIOUS_APK").putExtra("filePath", Uri.fromFile(apk).toString()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(apk.exists());
        File file = EngineBehindGate.writeFile(app.getCacheDir(), "bad.bin", "x");
        show(new Intent("TYPE_MALICIOUS_FILE").putExtra("filePath", file.getPath()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(app.getString(R.string.presafe_malware_delete_finish), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeSetupIsCompleteNoDialogShowsAndTheScreenCloses() {
        Settings.Secure.putInt(app.getContentResolver(), "user_setup_complete", 0);
        DialogActivity activity = show(new Intent("TYPE_MALICIOUS_APP").putExtra("packageName", "com.bad.app"));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageNamesTheSenderAndOpensTheSmsApp() {
        Intent smsApp = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.sms.app", "com.sms.app.Main");
        shadowOf(pm).addActivityIfNotPresent(smsApp.getComponent());
        shadowOf(pm).addIntentFilterForActivity(smsApp.getComponent(), new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        Settings.Secure.putString(app.getContentResolver(), "sms_default_application", "com.sms.app");
        show(new Intent("TYPE_MALICIOUS_MESSAVGE").putExtra("number", "+15550100").putExtra("message", "Login at http://bad.example.com now").putExtra("date", "today"));
        String text = ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(text, text.contains("+15550100"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("com.sms.app", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void permissionRequestStartsThePreInstallScanOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent installer = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Download/x.apk"));
        DialogActivity activity = show(new Intent("TYPE_REQUEST_PERMISSION").putExtra("info", installer));
        press(AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The system's answer: granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(app).getNextStartedService();
        while (scan != null && !scan.getComponent().getClassName().equals(PreSafeService.class.getName())) scan = shadowOf(app).getNextStartedService();
        assertEquals(installer, scan.getParcelableExtra("info"));
    }
}
