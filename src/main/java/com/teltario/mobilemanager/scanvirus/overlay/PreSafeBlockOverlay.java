/*
 * Shows and hides a full-screen blocking view, through one instance per process obtained from
 * getInstance. Before Android O the view is inflated here and added to the WindowManager. From O
 * on, drawing is handed to the bound IMobileManager service, and only when
 * safeChecker.isVersion1550500Alt holds. The service reference arrives through the ServiceListener
 * callbacks. It is also used to force the app's system-alert-window op on and later put the saved
 * mode back. blocking and blockCount carry state from showBlock to hideBlock.
 */
package com.teltario.mobilemanager.scanvirus.overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.ServiceVersionChecker;

public class PreSafeBlockOverlay implements ServiceListener {
    private static final String TAG = "a";
    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static PreSafeBlockOverlay instance = null;

    private Context context = null;
    private View blockView = null;
    private WindowManager windowManager = null;
    private Resources resources = null;
    private IMobileManager mobileManagerService;
    private boolean blocking;
    private int blockCount;
    /**
     * Holds the op mode read before the overlay op was forced on. A value of -1 means no mode was
     * saved, and restoreOverlayPermission then leaves the op alone.
     */
    private int savedOpMode;

    ServiceVersionChecker safeChecker;

    private PreSafeBlockOverlay(Context context) {
        // Keeps the application context because this instance lives as long as the process. The
        // listener registration below lets onConnected supply the service later.
        this.context = context.getApplicationContext();
        resources = context.getResources();
        windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);

        ((MobileManagerApplication) context.getApplicationContext()).addListener(this);

        blocking = false;
        blockCount = 0;
        savedOpMode = -1;
        safeChecker = new ServiceVersionChecker(this.context);
    }

    public static PreSafeBlockOverlay getInstance(Context context) {
        if (instance == null)
            instance = new PreSafeBlockOverlay(context);
        return instance;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSPARENT;
        // Uses TYPE_TOAST for API 19 through 24 and TYPE_PHONE otherwise. For example, API 25 gets
        // TYPE_PHONE, which is the level where showBlock first obtains the overlay op.
        params.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) ?
                WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        return params;
    }

    /**
     * Returns true only when the op index is configured, the service is bound and both service
     * calls succeed; any exception yields false. When called while already blocking, it keeps the
     * first saved mode rather than overwriting it with the already-allowed one.
     */
    private boolean enableOverlayPermission() {
        boolean setSuccess = false;
        try {
            if (AppFeatures.OpModes.opSystemAlertWindow > 0 && mobileManagerService != null) {
                int uid = Process.myUid();
                String packageName = context.getPackageName();
                // When not already blocking, the current mode is saved before mode 0 is forced so
                // that restoreOverlayPermission can put it back. It stays -1 if this call never
                // succeeded.
                if (!blocking)
                    savedOpMode = mobileManagerService.checkOp(
                            AppFeatures.OpModes.opSystemAlertWindow, uid, packageName);
                // set mode to allowed
                mobileManagerService.setAppOpMode(
                        AppFeatures.OpModes.opSystemAlertWindow, uid, packageName, AppOpsManager.MODE_ALLOWED);
                setSuccess = true;
            }
        } catch (Exception e) {
            Log.w(TAG, "setPermOn failed, err: " + e.getMessage());
        }
        return setSuccess;
    }

    /**
     * Writes the saved mode back only when one exists and the service is bound. savedOpMode is not
     * reset afterwards, so a later hide writes the same value again.
     */
    private void restoreOverlayPermission() {
        try {
            int uid = Process.myUid();
            String packageName = context.getPackageName();
            if (savedOpMode >= 0 && mobileManagerService != null) {
                try {
                    mobileManagerService.setAppOpMode(
                            AppFeatures.OpModes.opSystemAlertWindow, uid, packageName, savedOpMode);
                } catch (Exception e) {
                    Log.w(TAG, "Restore OP_SYSTEM_ALERT_WINDOW failed, err: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "setPermOff failed, err: " + e.getMessage());
        }
    }

    public int getBlockCount() {
        return blockCount;
    }

    @Override
    public void onConnected(IMobileManager service) {
       mobileManagerService = service;
    }

    @Override
    public void onServiceDisconnected() {
       mobileManagerService = null;
    }

    /**
     * On API 25, if the op cannot be set, the user is sent to the overlay settings screen. The
     * method then returns without setting blocking or counting.
     */
    public void showBlock(String title) {
        // On API level 25, ask the user for the overlay permission if it cannot be granted directly
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && !enableOverlayPermission()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
            return;
        }
        // Only the first call while not blocking shows anything. Later calls only raise
        // blockCount; for example, three calls give a count of 3 with one view on screen.
        if (!blocking) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If this check fails, nothing is shown, yet blocking and blockCount are still set
                // below. A null service throws and is handled by the catch.
                if(safeChecker.isVersion1550500Alt()){
                    try {
                        final int themeColor = resources.getColor(R.color.theme_color);
                        mobileManagerService.addPreSafeView(themeColor, title);
                    }
                    catch (Exception e) {
                        Log.w(TAG, "addPreSafeView failed, err:" + e);
                    }
                }
            } else {
                blockView = LayoutInflater.from(context).inflate(R.layout.pre_safe_block, null);

                ImageView iconView = (ImageView)blockView.findViewById(R.id.icon_view);
                // LightingColorFilter multiplies by white, which keeps the icon's colours, then
                // adds the theme colour, which tints the icon.
                iconView.getDrawable().setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                        resources.getColor(R.color.theme_color)));
                iconView.setElevation(4.0f);

                TextView titleText = (TextView) blockView.findViewById(R.id.text_title);
                titleText.setText(title);
                windowManager.addView(blockView, createLayoutParams());
            }
        }
        blocking = true;
        blockCount ++;
    }

    /**
     * Resets blocking and blockCount even when nothing was removed or the removal failed.
     */
    public void hideBlock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (safeChecker.isVersion1550500Alt()) {
                try{
                    mobileManagerService.removePreSafeView();
                }
                catch (Exception e) {
                    Log.w(TAG, "removePreSafeView failed, err:" + e);
                }
            }
        } else {
            // The op is restored only after the view has been removed. If removeView throws,
            // blockView stays set and the op keeps its forced mode.
            if (blockView != null) {
                try {
                    windowManager.removeView(blockView);
                    blockView = null;
                    restoreOverlayPermission();
                } catch (Exception e) {
                    Log.w(TAG, "hideBlock failed, err: " + e.getMessage());
                }
            }
        }
        blocking = false;
        blockCount = 0;
    }
}
