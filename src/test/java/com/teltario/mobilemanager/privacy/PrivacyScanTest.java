package com.teltario.mobilemanager.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanager.scanvirus.EngineBehindGate;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultDataList;
import com.teltario.mobilemanager.scanvirus.dialogs.DialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScanTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        EngineBehindGate.stop(app);
    }

    /** Idles the main looper (and lets worker threads run) until the container holds the type. */
    public static Fragment await(Activity activity, Class<?> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Fragment f = activity.getFragmentManager().findFragmentById(R.id.container);
            if (type.isInstance(f)) return f;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    /** The home screen, then the scan as the function page's privacy item (entry.AppInstallChecker, item 5) opens it, up to its result. */
    public static FunctionActivity scanToResult() throws Exception {
        return scanToResult(Robolectric.buildActivity(FunctionActivity.class).setup().get());
    }

    static FunctionActivity scanToResult(FunctionActivity activity) throws Exception {
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new PrivacyScanningFragment())
                .addToBackStack(PrivacyScanningFragment.class.getSimpleName()).commit();
        await(activity, ScanResultFragment.class);
        return activity;
    }

    @Test
    public void scanFindsTheInfectedAppAndResolveUninstallsIt() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.app Test.Evil\n", null);
        EngineBehindGate.install(app, "com.bad.app");
        EngineBehindGate.install(app, "com.good.app");
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.chat.app/.Listener");
        FunctionActivity activity = scanToResult();
        // The settings checks: one app reads notifications (the suggestion at row 6).
        ListView cards = activity.findViewById(R.id.privacyList);
        TextView listeners = cards.getAdapter().getView(6, null, cards).findViewById(R.id.label);
        assertEquals("1 apps can read notifications", listeners.getText().toString());
        // The malicious-apps card lists what was found in the warning dialog.
        cards.getChildAt(2).findViewById(R.id.btnPanel).performClick();
        ShadowLooper.idleMainLooper();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("TYPE_MALICIOUS_ALL_APP", dialog.getAction());
        AsusScanResultDataList found = dialog.getParcelableExtra("asusScanList");
        assertEquals(1, found.getVirusCount());

        Button resolve = activity.findViewById(R.id.privacy_scan_result_btn);
        assertEquals(activity.getString(R.string.in_danger_button), resolve.getText().toString());

        resolve.performClick();
        for (int i = 0; i < 100 && !activity.getString(R.string.safe_button).contentEquals(resolve.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.safe_button), resolve.getText().toString());
        // The safe icon that replaced the danger one is drawn at the meter's scale, as the texts are.
        View meter = activity.findViewById(R.id.privacyMeter);
        float scale = ReflectionHelpers.getField(meter, "scale");
        assertEquals(Math.round(scale * 45f), ((Drawable) ReflectionHelpers.getField(meter, "icon")).getBounds().width());
        // The privileged service's stand-in removes a package by disabling it.
        PackageManager pm = app.getPackageManager();
        for (int i = 0; i < 100 && pm.getApplicationEnabledSetting("com.bad.app") != PackageManager.COMPONENT_ENABLED_STATE_DISABLED; i++) Thread.sleep(10);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.bad.app"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getApplicationEnabledSetting("com.good.app"));
    }

    @Test
    public void appsUninstalledFromTheWarningLeaveTheResultWhenItComesBack() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.one Evil\ninfected package com.bad.two Evil\n", null);
        EngineBehindGate.install(app, "com.bad.one");
        EngineBehindGate.install(app, "com.bad.two");
        ActivityController<FunctionActivity> home = Robolectric.buildActivity(FunctionActivity.class).setup();
        FunctionActivity activity = scanToResult(home.get());
        ((ListView) activity.findViewById(R.id.privacyList)).getChildAt(2).findViewById(R.id.btnPanel).performClick();
        ShadowLooper.idleMainLooper();
        Intent warning = shadowOf(app).getNextStartedActivity();
        home.pause();
        Robolectric.buildActivity(DialogActivity.class, warning).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        home.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.safe_button), ((Button) activity.findViewById(R.id.privacy_scan_result_btn)).getText().toString());
    }

    /** The lock-screen card's dialog, OK pressed without a choice: the mode (all content shown) stays. */
    @Test
    public void lockScreenDialogKeepsTheModeOnOk() throws Exception {
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_show_notifications", 1);
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_allow_private_notifications", 1);
        FunctionActivity activity = scanToResult();
        ListView cards = activity.findViewById(R.id.privacyList);
        cards.getAdapter().getView(9, null, cards).findViewById(R.id.cardPanel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "lock_screen_show_notifications"));
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "lock_screen_allow_private_notifications"));
    }
}
