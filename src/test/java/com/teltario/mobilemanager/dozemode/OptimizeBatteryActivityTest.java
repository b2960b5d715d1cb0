package com.teltario.mobilemanager.dozemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.ArrayList;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The doze notification whitelist, as Settings' list provider hands it to the screen. */
@RunWith(RobolectricTestRunner.class)
public class OptimizeBatteryActivityTest {

    private static void install(Application app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(pkg, true);
    }

    private static ArrayList<String> whiteList(Application app) {
        Cursor c = app.getContentResolver().query(DozeModeController.APP_LIST_URI, null, null, null, null);
        ArrayList<String> list = (ArrayList<String>) c.getExtras().getSerializable("whiteList");
        c.close();
        return list;
    }

    @Test
    public void listsTheWhitelistAndSavesTheUsersChoice() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.chat", "Chat");
        install(app, "com.example.mail", "Mail");
        ApplicationsPool.getInstance(app).reload();

        ActivityController<OptimizeBatteryActivity> controller =
                Robolectric.buildActivity(OptimizeBatteryActivity.class).setup();
        shadowOf(((MobileManagerApplication) app).getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        OptimizeBatteryActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.app_listview);
        assertEquals(2, list.getAdapter().getCount());

        // Lay the rows out and move Chat to "optimize battery usage".
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            if ("Chat".contentEquals(title.getText())) {
                ((RadioButton) list.getChildAt(i).findViewById(R.id.btn_optimize_battery)).performClick();
                assertEquals(activity.getString(R.string.optimize_battery_usage),
                        ((TextView) list.getChildAt(i).findViewById(android.R.id.summary)).getText().toString());
            }
        }
        activity.findViewById(R.id.button_confirm).performClick();

        assertTrue(activity.isFinishing());
        ArrayList<String> saved = whiteList(app);
        assertFalse(saved.contains("com.example.chat"));
        assertTrue(saved.contains("com.example.mail"));
    }
}
