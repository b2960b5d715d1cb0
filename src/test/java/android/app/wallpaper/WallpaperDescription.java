/*
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names android.app.wallpaper
 * .WallpaperDescription (Android 16), which the Android 15 jar lacks, so the shadow cannot load
 * under sdk 35. This empty description lets it load; the app never uses it.
 */
package android.app.wallpaper;

import android.util.SparseArray;

public final class WallpaperDescription {
    public SparseArray getCropHints() {
        return new SparseArray();
    }
}
