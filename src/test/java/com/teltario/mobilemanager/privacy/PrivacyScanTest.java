package com.teltario.mobilemanager.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.FunctionActivity;
import com.teltario.mobilemanager.scanvirus.EngineBehindGate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyScanTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        EngineBehindGate.stop(app);
    }

    static void install(Application app, String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = EngineBehindGate.writeFile(new File(app.getCacheDir(), pkg), "base.apk", "PK " + pkg).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Idles the main looper (and lets worker threads run) until the container holds the type. */
    static Fragment await(Activity activity, Class<?> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            Fragment f = activity.getFragmentManager().findFragmentById(R.id.container);
            if (type.isInstance(f)) return f;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    @Test
    public void scanFindsTheInfectedAppAndResolveUninstallsIt() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.app Test.Evil\n", null);
        install(app, "com.bad.app");
        install(app, "com.good.app");
        FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        // As the function page's privacy item (entry.AppInstallChecker, item 5) opens it.
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new PrivacyScanningFragment())
                .addToBackStack(PrivacyScanningFragment.class.getSimpleName()).commit();
        await(activity, ScanResultFragment.class);
        Button resolve = activity.findViewById(R.id.privacy_scan_result_btn);
        assertEquals(activity.getString(R.string.in_danger_button), resolve.getText().toString());

        resolve.performClick();
        for (int i = 0; i < 100 && !activity.getString(R.string.safe_button).contentEquals(resolve.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(activity.getString(R.string.safe_button), resolve.getText().toString());
        // The privileged service's stand-in removes a package by disabling it.
        PackageManager pm = app.getPackageManager();
        for (int i = 0; i < 100 && pm.getApplicationEnabledSetting("com.bad.app") != PackageManager.COMPONENT_ENABLED_STATE_DISABLED; i++) Thread.sleep(10);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getApplicationEnabledSetting("com.bad.app"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getApplicationEnabledSetting("com.good.app"));
    }
}
