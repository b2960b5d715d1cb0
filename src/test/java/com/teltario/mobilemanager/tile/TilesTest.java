package com.teltario.mobilemanager.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.service.quicksettings.TileService;

import com.teltario.mobilemanager.BoostServiceStub;
import com.teltario.mobilemanager.IBoostService;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TilesTest.PhoneApp.class)
public class TilesTest {
    /** The app on a phone that has the task widget's boost service installed. */
    public static class PhoneApp extends MobileManagerApplication {
        @Override
        public void onCreate() {
            Start.installStandIns(this);
            super.onCreate();
        }
    }

    private static long lastBoostTime(Application app) throws Exception {
        final IBinder[] bound = new IBinder[1];
        app.bindService(new Intent().setClassName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"),
                new ServiceConnection() {
                    public void onServiceConnected(ComponentName name, IBinder service) { bound[0] = service; }
                    public void onServiceDisconnected(ComponentName name) { }
                }, 1);
        ShadowLooper.idleMainLooper();
        return BoostServiceStub.asInterface(bound[0]).getLastBoostTime();
    }

    @Test
    public void memoryCleanerTileCleansThroughTheBoostService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        MemoryCleanerTileService tile = Robolectric.setupService(MemoryCleanerTileService.class);
        tile.onStartListening();
        ShadowLooper.idleMainLooper();
        tile.onClick();
        ShadowLooper.idleMainLooper();
        assertTrue(lastBoostTime(app) > 0);
        tile.onStopListening();
    }

    @Test
    public void longPressOpensEachTilesScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent prefs = new Intent(TileService.ACTION_QS_TILE_PREFERENCES)
                .setClassName(app, TileActivity.class.getName())
                .putExtra(Intent.EXTRA_COMPONENT_NAME, new ComponentName(app, SystemModesService.class));
        TileActivity activity = Robolectric.buildActivity(TileActivity.class, prefs).create().get();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("mobilemanager://powermaster/SystemModes?showBackKey=false", started.getDataString());
        assertTrue(activity.isFinishing());

        prefs.putExtra(Intent.EXTRA_COMPONENT_NAME,
                new ComponentName(app, "com.teltario.mobilemanager.autostart.AutoStartTileService"));
        Robolectric.buildActivity(TileActivity.class, prefs).create();
        assertEquals("mobilemanager://powermaster/AutoStart?showBackKey=false",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressOnMemoryCleanerCleansAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Intent prefs = new Intent(TileService.ACTION_QS_TILE_PREFERENCES)
                .setClassName(app, TileActivity.class.getName())
                .putExtra(Intent.EXTRA_COMPONENT_NAME, new ComponentName(app, MemoryCleanerTileService.class));
        TileActivity activity = Robolectric.buildActivity(TileActivity.class, prefs).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(lastBoostTime(app) > 0);
    }
}
