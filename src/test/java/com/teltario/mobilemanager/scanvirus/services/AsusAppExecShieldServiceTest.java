package com.teltario.mobilemanager.scanvirus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.teltario.mobilemanager.scanvirus.EngineBehindGate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsusAppExecShieldServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void engineOff() throws Exception {
        EngineBehindGate.stop(app);
    }

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = EngineBehindGate.writeFile(new File(app.getCacheDir(), pkg), "base.apk", "PK apk of " + pkg).getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void launch(String pkg, long at) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setTimeStamp(at).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
    }

    private List<String> verdicts() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AsusAppExecShield")) {
            if (item.msg.startsWith("handleScanResult")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    @Test
    public void launchedAppsAreScannedAndJudgedByTheDefinitions() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.app Android:Evil-A\n", null);
        install("com.bad.app");
        install("com.good.app");
        AsusAppExecShieldService shield = Robolectric.setupService(AsusAppExecShieldService.class);
        assertEquals(Service.START_STICKY, shield.onStartCommand(new Intent(), 0, 1));

        // Usage events carry wall-clock times: these fall between the start and the next look.
        long now = System.currentTimeMillis();
        launch("com.bad.app", now);
        launch("com.good.app", now + 1);
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);

        List<String> verdicts = verdicts();
        assertEquals(2, verdicts.size());
        assertTrue(verdicts.get(0), verdicts.get(0).contains("com.bad.app result: RESULT_INFECTED"));
        assertTrue(verdicts.get(1), verdicts.get(1).contains("com.good.app result: RESULT_OK"));
    }

    @Test
    public void shieldStaysDownWhileEngineIsOffOrPreSafeIsOff() throws Exception {
        AsusAppExecShieldService shield = Robolectric.setupService(AsusAppExecShieldService.class);
        assertEquals(0, shield.onStartCommand(new Intent(), 0, 1));

        EngineBehindGate.start(app, "version 1\n", null);
        app.getSharedPreferences("scanVirus", Context.MODE_PRIVATE).edit().putBoolean("preSafeEnabled", false).commit();
        assertEquals(0, shield.onStartCommand(new Intent(), 0, 2));
        install("com.bad.app");
        launch("com.bad.app", System.currentTimeMillis());
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(verdicts().isEmpty());
    }
}
