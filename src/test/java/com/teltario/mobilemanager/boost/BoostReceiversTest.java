package com.teltario.mobilemanager.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;


import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The boost handlers that the platform and the task widget send to: OptiFlex, super clean. */
@RunWith(RobolectricTestRunner.class)
public class BoostReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent broadcast(String action) {
        return new Intent(action).setPackage("com.teltario.mobilemanager");
    }

    @Test
    public void optiFlexBoostKeepsTheLatestUidsOutOfBoosts() {
        new OptiFlexReceiver().onReceive(app, broadcast("asus.intent.action.OPTIFLEX_BOOST")
                .putExtra("OptiFlexBoostUid", new int[] {10050, 10051}));
        new OptiFlexReceiver().onReceive(app, broadcast("asus.intent.action.OPTIFLEX_BOOST")
                .putExtra("OptiFlexBoostUid", new int[] {10051, 10052}));
        // A broadcast without uids changes nothing.
        new OptiFlexReceiver().onReceive(app, broadcast("asus.intent.action.OPTIFLEX_BOOST"));

        BoostWhiteList list = new BoostWhiteList(app);
        assertFalse(list.isUidIgnored(10050));
        assertTrue(list.isUidIgnored(10051));
        assertTrue(list.isUidIgnored(10052));
    }

    @Test
    public void superCleanPolicyFollowsSettingsLocksAndFixedExclusions() throws Exception {
        IBinder binder = Robolectric.buildService(SuperCleanService.class).create().get()
                .onBind(new Intent());
        SuperCleanInterface policy = SuperCleanInterface.SuperCleanStub.asInterface(binder);
        app.getSharedPreferences("auto_start", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_clear_memory", true).commit();

        assertTrue(policy.canCleanMemory("com.example.game", 10077));
        // Background clean is the super boost mode, off until switched on.
        assertFalse(policy.canCleanBackground("com.example.game", 10077));
        new BoostWhiteList(app).setSuperBoostEnabled(true);
        assertTrue(policy.canCleanBackground("com.example.game", 10077));

        // A package whitelisted for the uid's user is locked for both kinds of clean.
        new BoostController(app).setWhitelisted("com.example.game", 0, true);
        assertFalse(policy.canCleanMemory("com.example.game", 10077));
        assertFalse(policy.canCleanBackground("com.example.game", 10077));
        // ...but only for that user.
        assertTrue(policy.canCleanMemory("com.example.game", 1010077));

        assertFalse(policy.canCleanMemory("com.teltario.mobilemanager", 10001));
        assertFalse(policy.canCleanMemory("com.android.systemui", 10002));
        assertFalse(policy.canCleanMemory(null, 10003));
    }

    @Test
    public void superCleanRequestRunsOnlyWhenBackgroundCleanIsOn() {
        Intent fromRecents = broadcast("asus.intent.action.USE_SUPER_CLEAN")
                .putExtra("boostFromRecentApp", true);
        while (shadowOf(app).getNextStartedService() != null) {
            // the stand-ins' own bindings
        }
        new SuperCleanReceiver().onReceive(app, fromRecents);
        assertNull(shadowOf(app).getNextStartedService());

        new BoostWhiteList(app).setSuperBoostEnabled(true);
        new SuperCleanReceiver().onReceive(app, fromRecents);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SuperBoostService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void memoryCleanerForwardsToTheCleanerOnlyWhileTheTaskWidgetIsOn() {
        MemoryCleanerActivity activity = Robolectric.buildActivity(MemoryCleanerActivity.class).setup().get();
        assertEquals("mobilemanager://function/entry/MemoryCleaner",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        app.getPackageManager().setApplicationEnabledSetting("com.teltario.taskwidget",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        ApplicationsPool.getInstance(app).reload();
        activity = Robolectric.buildActivity(MemoryCleanerActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.disabled_app_toast, app.getString(R.string.memory_cleaner)),
                ShadowToast.getTextOfLatestToast());
    }
}
