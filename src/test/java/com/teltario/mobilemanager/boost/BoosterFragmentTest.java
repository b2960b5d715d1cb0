package com.teltario.mobilemanager.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AutoStartActivity;
import com.teltario.mobilemanager.autostart.RealTabHost;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The memory boost screen as the home grid opens it (boost_first), and its protect list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BoosterFragmentTest {
    private Application app;
    private ActivityManager am;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.uid = 10077;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/com.example.game/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ApplicationsPool.getInstance(app).reload();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[] {"com.example.game"});
        game.uid = 10077;
        game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(game));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AutoStartActivity host(Fragment fragment) {
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void boostListsTheRunningAppAndStopsItThroughTheBoostService() {
        BoosterFragment booster = new BoosterFragment();
        Bundle args = new Bundle();
        args.putBoolean("boost_first", true);
        booster.setArguments(args);
        AutoStartActivity activity = host(booster);

        // The boost service stopped the app, and the list let it go.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        RecyclerView list = activity.findViewById(R.id.booster_list);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void memoryCleanerLinkBoostsTheRunningApps() {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mobilemanager://function/entry/MemoryCleaner"));
        android.app.Activity activity = Robolectric.buildActivity(
                com.teltario.mobilemanager.entry.FeatureActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The link boosts as the home grid's tile does: the boost service stopped the app.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof BoosterFragment);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void protectListKeepsAnAppOutOfSuperBoost() throws Exception {
        new BoostWhiteList(app).setSuperBoostEnabled(true);
        AutoStartActivity activity = host(new SuperCleanFragment());
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        boolean switched = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton check = list.getChildAt(i).findViewById(R.id.ignoreCheck);
            if (check != null && check.getTag() != null
                    && "com.example.game".equals(((AppInfoItem) check.getTag()).packageName)) {
                check.performClick();
                switched = true;
            }
        }
        assertTrue(switched);
        assertTrue(new BoostWhiteList(app).shouldIgnore("com.example.game"));
    }

    @Test
    public void enableCardShowsTheTutorialFirst() {
        AutoStartActivity activity = host(new BoosterFragment());
        activity.findViewById(R.id.superBoostEnablePanel).performClick();
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        // Paging through its three pages ends the tutorial with result 1: the protect list opens.
        TutorialActivity pages = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        for (int i = 0; i < 3; i++) {
            pages.findViewById(R.id.text_next).performClick();
        }
        assertTrue(pages.isFinishing());
        shadowOf(activity).receiveResult(tutorial, shadowOf(pages).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SuperCleanFragment);
    }

    @Test
    public void boostShortcutIsPinnedOnceAndConfirmed() {
        android.content.pm.ShortcutManager shortcuts = app.getSystemService(android.content.pm.ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        assertTrue(BoosterFragment.shouldCreateShortcut(app));

        BoosterFragment.createShortcut(app);
        assertEquals("boost", shortcuts.getPinnedShortcuts().get(0).getId());
        assertTrue(!BoosterFragment.shouldCreateShortcut(app));

        // The launcher confirms the pin through the request's broadcast.
        app.sendBroadcast(new Intent("asus.intent.action.CREATE_BOOST_SHORTCUT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.auto_start_notification_create_shortcut_content,
                app.getString(R.string.memory_cleaner)), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
