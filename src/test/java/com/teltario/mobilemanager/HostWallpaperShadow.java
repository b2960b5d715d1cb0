package com.teltario.mobilemanager;

import android.app.IWallpaperManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The system's wallpaper manager under the host, with no wallpaper service: no live wallpaper is
 * set. This android-all's WallpaperManager names a class the jar lacks
 * (android.app.wallpaper.WallpaperDescription) in its static initializer, and Robolectric's own
 * shadow names it in its methods, so neither can load.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperShadow {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(IWallpaperManager service, Context context, Handler handler) {
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}
