/*
 * Quick Settings tile that cleans memory on tap. While the tile is listening, the service
 * registers itself with the application as a cleaner listener, and the application supplies or
 * withdraws a CleanerTask through setCleaner and clearCleaner. A tap waits for device unlock, then
 * either shows a disabled toast when the task widget setting is off or runs the stored cleaner.
 * Both paths post a broadcast half a second later asking the status bar to collapse the panel.
 */
package com.teltario.mobilemanager.tile;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.CleanerTask;
import com.teltario.mobilemanager.boost.MemoryCleanerActivity;

public class MemoryCleanerTileService extends TileService implements MobileManagerApplication.CleanerListener {

    private CleanerTask cleaner;

    private void scheduleCollapse() {
        Handler handler = new Handler(getMainLooper());
        // Runs the collapse broadcast 500 ms later on the main thread, so the cleaner or toast
        // that follows starts first.
        handler.postDelayed(this::sendCollapseBroadcast, 500);
    }

    private void sendCollapseBroadcast() {
        Intent intent = new Intent("com.teltario.systemui.statusbar.COLLAPSE_QS");
        intent.putExtra("package_name", "com.teltario.mobilemanager");
        getApplicationContext().sendBroadcast(intent);
    }

    private void startCleanerActivity() {
        scheduleCollapse();
        MemoryCleanerActivity.showDisabledToast(this);
    }

    private void runCleaner() {
        scheduleCollapse();
        try {
            // cleaner is null until the application calls setCleaner and again after clearCleaner;
            // the resulting exception, like any thrown by clean, is only logged.
            cleaner.clean();
        } catch (Exception e) {
            Log.w("MemCleanerTileSvc", "err: " + e);
        }
    }

//**********************************************************************************************
// CleanerListener
//**********************************************************************************************

    @Override
    public void setCleaner(CleanerTask c) {
        cleaner = c;
    }

    @Override
    public void clearCleaner() {
        cleaner = null;
    }

//**********************************************************************************************
// override TileService
//**********************************************************************************************

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = null;
        try {
            // A failure while binding is logged and null is returned instead of propagating.
            binder = super.onBind(intent);
        } catch (Exception e) {
                Log.w("MemCleanerTileSvc", "onBind failed, err:" + e);
        }
        return binder;
    }

    @Override
    public void onClick() {
        super.onClick();
        Runnable next;
        if (false == MemoryCleanerActivity.isTaskWidgetEnabled(this)) {
            next = this::startCleanerActivity;
        } else {
            next = this::runCleaner;
        }
        // unlockAndRun asks for a device unlock first when the device is locked, then runs the
        // chosen action.
        unlockAndRun(next);
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        MobileManagerApplication app = (MobileManagerApplication) getApplicationContext();
        // Registration lasts only while the tile is visible; onStopListening removes it.
        app.addCleanerListener(this);
        Tile tile = getQsTile();
        if (null != tile) {
            tile.setState(Tile.STATE_INACTIVE);
            tile.setLabel(getResources().getString(R.string.memory_cleaner));
            tile.updateTile();
        }
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        MobileManagerApplication app = (MobileManagerApplication) getApplicationContext();
        app.removeCleanerListener(this);
    }

}
