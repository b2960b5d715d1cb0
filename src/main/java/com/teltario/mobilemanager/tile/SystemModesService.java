/*
 * Quick Settings tile that shows the current system mode as its subtitle and opens the system
 * modes screen on tap. onCreate fetches the mode manager. While the tile is listening, the service
 * is registered with the application as a power state listener, and each update redraws the tile
 * from that manager. A tap launches a browsable view link in a new task through an immutable
 * pending intent and collapses the panel.
 */
package com.teltario.mobilemanager.tile;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import com.teltario.mobilemanager.powersaver.BatteryEvent;
import com.teltario.mobilemanager.systemmode.SystemModeManager;

public class SystemModesService extends TileService implements MobileManagerApplication.PowerStateListener {
    private SystemModeManager modes;

    /**
     * The power saver state passed in is ignored and the subtitle comes from the manager's current mode, which
     * relies on modes having been set in onCreate.
     */
    @Override
    public void onStateUpdated(BatteryEvent mode) {
        Resources res = getResources();

        Tile tile = getQsTile();
        if (null != tile) {
            // Icon, label and inactive state are reset on every update; only the subtitle follows
            // the mode.
            tile.setIcon(Icon.createWithResource(this, R.drawable.asus_ic_system_modes));
            tile.setLabel(res.getString(R.string.system_modes));
            tile.setSubtitle(modes.getModeLabel(this, modes.getCurrentMode()));
            tile.setState(Tile.STATE_INACTIVE);
            tile.updateTile();
        }
    }

    @Override
    public void onDisconnected() {

    }

//**********************************************************************************************
// override TileService
//**********************************************************************************************

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        try {
            // Binding errors are logged and null is returned instead of propagating.
            binder = super.onBind(intent);
        } catch (Exception e) {
                Log.w("SystemModesTileSvc", "onBind failed, err:" + e);
        }
        return binder;
    }

    @Override
    public void onClick() {
        super.onClick();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("mobilemanager://powermaster/SystemModes?showBackKey=false"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for pending intents on recent Android releases;
        // FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent and refreshes its
        // contents.
        startActivityAndCollapse(PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        modes = SystemModeManager.getInstance(this);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        MobileManagerApplication app = (MobileManagerApplication) getApplication();
        // Registration lasts only while the tile is visible; onStopListening removes it.
        app.registerPowerStateListener(this);
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        MobileManagerApplication app = (MobileManagerApplication) getApplication();
        app.unregisterPowerStateListener(this);
    }
}
