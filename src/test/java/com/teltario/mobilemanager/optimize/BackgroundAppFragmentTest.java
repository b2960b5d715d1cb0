package com.teltario.mobilemanager.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.powersaver.SystemOptimizeBatteryAppActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The battery whitelist checklist: apps the user exempted from battery optimisation. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAppFragmentTest {

    private static ArrayList<String> userWhitelist(Application app) {
        Cursor c = app.getContentResolver().query(BackgroundAppFragment.whitelistUri, null, null, null, null);
        ArrayList<String> list = (ArrayList<String>) c.getExtras().getSerializable("user_add_doze_list");
        c.close();
        return list;
    }

    @Test
    public void optimizingTheCheckedAppTakesItOffTheWhitelist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chat";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10088;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/com.example.chat/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(info.packageName, true);
        ApplicationsPool.getInstance(app).reload();
        assertTrue(userWhitelist(app).contains("com.example.chat"));

        SystemOptimizeBatteryAppActivity activity =
                Robolectric.buildActivity(SystemOptimizeBatteryAppActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getCount());

        CheckBox all = activity.findViewById(R.id.killCheckBox);
        if (!all.isChecked()) {
            all.performClick();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(activity.getString(R.string.optimizebatteryapp_kill_backgroundapp_btn_text, 1),
                ((android.widget.TextView) activity.findViewById(R.id.killBackgroundAppBtnText)).getText().toString());
        activity.findViewById(R.id.killBackgroundAppBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(!userWhitelist(app).contains("com.example.chat"));
    }
}
