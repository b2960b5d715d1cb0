/*
 * A Quick Settings tile that is always drawn as active with the auto-start label and, when tapped,
 * opens AutoStartActivity and collapses the panel. The state and label are applied again each time
 * the tile starts listening.
 */
package com.teltario.mobilemanager.autostart;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.teltario.mobilemanager.R;

public class AutoStartTileService extends TileService {
    @Override
    public void onClick() {
        super.onClick();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, AutoStartActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAndCollapse(PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE));
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        Tile tile = getQsTile();
        // The tile has no on/off meaning here, so it is always shown as active; updateTile is
        // needed for the new state and label to appear.
        tile.setState(Tile.STATE_ACTIVE);
        Resources res = getResources();
        String label = res.getString(R.string.auto_start);
        tile.setLabel(label);
        tile.updateTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        getQsTile();
    }

    @Override
    public void onTileRemoved() {
        super.onTileRemoved();
    }
}
