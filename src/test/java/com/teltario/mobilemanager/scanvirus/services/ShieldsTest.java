package com.teltario.mobilemanager.scanvirus.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.avast.android.sdk.engine.ScanResultStructure;
import com.teltario.mobilemanager.scanvirus.EngineBehindGate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShieldsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void engineOff() throws Exception {
        EngineBehindGate.stop(app);
    }

    private void launch(String pkg, long at) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setTimeStamp(at).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
    }

    private List<String> verdicts() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AsusAppExecShield"))
            if (item.msg.startsWith("handleScanResult")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void theEngineStartsBothShieldsWhichJudgeLaunchesAndDownloads() throws Exception {
        EngineBehindGate.start(app, "version 1\ninfected package com.bad.app Android:Evil-A\ninfected contains EVIL-PAYLOAD Test.Evil\n", null);
        EngineBehindGate.install(app, "com.bad.app");
        EngineBehindGate.install(app, "com.good.app");
        // The system runs the services the engine started.
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            String name = next.getComponent().getClassName();
            if (!name.startsWith("com.teltario.mobilemanager.scanvirus")) continue;
            started.add(name);
            Service shield = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create().get();
            assertEquals(Service.START_STICKY, shield.onStartCommand(next, 0, 1));
        }
        assertEquals(List.of(AsusAppExecShieldService.class.getName(), AsusFileShieldService.class.getName()), started);

        // Usage events carry wall-clock times: these fall between the start and the next look.
        long now = System.currentTimeMillis();
        launch("com.bad.app", now);
        launch("com.good.app", now + 1);
        File f = EngineBehindGate.writeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "x.bin", "EVIL-PAYLOAD");
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

        List<String> verdicts = verdicts();
        assertEquals(2, verdicts.size());
        assertTrue(verdicts.get(0), verdicts.get(0).contains("com.bad.app result: RESULT_INFECTED"));
        assertTrue(verdicts.get(1), verdicts.get(1).contains("com.good.app result: RESULT_OK"));
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals("TYPE_MALICIOUS_FILE", warning.getAction());
        assertEquals(f.getAbsolutePath(), warning.getStringExtra("filePath"));
    }

    @Test
    public void shieldStaysDownWhileEngineIsOffOrPreSafeIsOff() throws Exception {
        AsusAppExecShieldService shield = Robolectric.setupService(AsusAppExecShieldService.class);
        assertEquals(0, shield.onStartCommand(new Intent(), 0, 1));

        EngineBehindGate.start(app, "version 1\n", null);
        app.getSharedPreferences("scanVirus", Context.MODE_PRIVATE).edit().putBoolean("preSafeEnabled", false).commit();
        assertEquals(0, shield.onStartCommand(new Intent(), 0, 2));
        EngineBehindGate.install(app, "com.bad.app");
        launch("com.bad.app", System.currentTimeMillis());
        Thread.sleep(20);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(verdicts().isEmpty());
    }

    @Test
    public void anInfectedEntryAfterTheFirstStillMarksTheApp() {
        AsusAppExecShieldService shield = Robolectric.setupService(AsusAppExecShieldService.class);
        assertTrue(shield.onAppScanResult(app, "com.bad.app", List.of(new ScanResultStructure(),
                new ScanResultStructure(ScanResultStructure.ScanResult.RESULT_INFECTED, "Android:Evil-A"))));
        assertFalse(shield.onAppScanResult(app, "com.good.app", List.of(new ScanResultStructure())));
    }
}
