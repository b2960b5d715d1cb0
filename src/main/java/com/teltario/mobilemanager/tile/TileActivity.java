/*
 * Short-lived activity that routes a launch to the screen of the tile service named in the
 * intent's component-name extra. For the auto-start, optimize and system modes tiles it opens a
 * browsable view link in a new task and finishes. For the memory cleaner tile it either shows a
 * disabled toast and finishes, or registers as a cleaner listener and waits until the application
 * hands it a CleanerTask, runs it once and finishes. onDestroy drops that registration.
 */
package com.teltario.mobilemanager.tile;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.CleanerTask;
import com.teltario.mobilemanager.boost.MemoryCleanerActivity;

public class TileActivity extends AppCompatActivity implements MobileManagerApplication.CleanerListener {

    /**
     * Set only when the launch came from the memory cleaner tile; it decides whether onCreate
     * keeps the activity open and whether onDestroy unregisters.
     */
    private boolean memoryCleanerTile = false;

//**********************************************************************************************
// CleanerListener
//**********************************************************************************************

    @Override
    public void setCleaner(CleanerTask cleaner) {
        // Any exception from clean is swallowed so the activity still finishes after a single run.
        try {
            cleaner.clean();
        } catch (Exception e) {
        }
        finish();
    }

    @Override
    public void clearCleaner() {
    }

//**********************************************************************************************
// override activity
//**********************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // launch activity based on the source tile service
        Intent intent = getIntent();
        if (null != intent) {
            // With no extra, or a class name matching no case, nothing is routed and the activity
            // simply finishes.
            ComponentName cn = intent.getParcelableExtra(Intent.EXTRA_COMPONENT_NAME);
            if (null != cn) {
                String service = cn.getClassName();
                switch (service) {
                    case "com.teltario.mobilemanager.autostart.AutoStartTileService":
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("mobilemanager://powermaster/AutoStart?showBackKey=false"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;

                    case "com.teltario.mobilemanager.tile.OptimizeTileService":
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("mobilemanager://function/entry/Optimize"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;

                    case "com.teltario.mobilemanager.tile.MemoryCleanerTileService":
                        memoryCleanerTile = true;
                        break;

                    case "com.teltario.mobilemanager.tile.SystemModesService":
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("mobilemanager://powermaster/SystemModes?showBackKey=false"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            }
        }

        if (memoryCleanerTile) {
            if (MemoryCleanerActivity.isTaskWidgetEnabled(this)) {
                MobileManagerApplication app = (MobileManagerApplication) getApplicationContext();
                app.addCleanerListener(this);
                // Skips finish: the activity stays open until the application calls setCleaner.
                return;
            } else {
                MemoryCleanerActivity.showDisabledToast(this);
            }
        }

        // Reached on every path except an enabled memory cleaner launch.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters whenever the source was the memory cleaner tile, including when onCreate did
        // not register because the widget setting was off.
        if (memoryCleanerTile) {
            MobileManagerApplication app = (MobileManagerApplication) getApplicationContext();
            app.removeCleanerListener(this);
        }
    }
}
