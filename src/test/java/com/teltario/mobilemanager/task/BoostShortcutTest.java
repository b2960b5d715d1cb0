package com.teltario.mobilemanager.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teltario.mobilemanager.BoostServiceStub;
import com.teltario.mobilemanager.IBoostService;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoostShortcutTest {
    private static final ComponentName BOOST_SERVER =
            new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer");

    /** The launcher's shortcut intent, as the home screen sends it. */
    private static Activity tapShortcut() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(
                "com.teltario.mobilemanager", BoostShortcut.class.getName()));
        Activity activity = Robolectric.buildActivity(BoostShortcut.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static IBoostService boostService(Application app) {
        final IBinder[] bound = new IBinder[1];
        app.bindService(new Intent().setComponent(BOOST_SERVER), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { bound[0] = service; }
            public void onServiceDisconnected(ComponentName name) { }
        }, 1);
        ShadowLooper.idleMainLooper();
        return BoostServiceStub.asInterface(bound[0]);
    }

    @Test
    public void shortcutBoostsThroughTheBoostServiceAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.installStandIns(app);
        Activity activity = tapShortcut();
        assertTrue(activity.isFinishing());
        assertTrue(boostService(app).getLastBoostTime() > 0);
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
    }

    @Test
    public void disabledTaskWidgetGetsAToastAndNoBoost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.installStandIns(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.teltario.taskwidget")
                .applicationInfo.enabled = false;
        Activity activity = tapShortcut();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.disabled_app_toast, app.getString(R.string.memory_cleaner)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, boostService(app).getLastBoostTime());
    }

    @Test
    public void boostServiceThatCannotBeBoundGetsAToastAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Start.installStandIns(app);
        shadowOf(app).declareComponentUnbindable(BOOST_SERVER);
        Activity activity = tapShortcut();
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.disabled_app_toast, app.getString(R.string.memory_cleaner)),
                ShadowToast.getTextOfLatestToast());
    }
}
