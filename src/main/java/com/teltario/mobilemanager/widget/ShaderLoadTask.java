package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.AsyncTask;

import com.teltario.mobilemanager.R;

/**
 * Builds the used and remaining wave shaders for the dashboard off the UI thread; execute with
 * width, then height.
 */
final class ShaderLoadTask extends AsyncTask<Integer,Void,Void> {

    final NetControlDashboard dashboard;

    ShaderLoadTask (NetControlDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    protected final Void doInBackground(Integer[] params) {
        Context context = dashboard.getContext();
        Resources res = context.getResources();
        WaveBitmapCache cache = WaveBitmapCache.getInstance(context);
        // Fewer than two params throws ArrayIndexOutOfBoundsException here.
        int width = params[0];
        int height = params[1];
        int startColorUsed = res.getColor(R.color.net_control_green_gradient_1);
        int endColorUsed = res.getColor(R.color.net_control_green_gradient_2);
        int startColorAvailable = res.getColor(R.color.net_control_red_gradient_1);
        int endColorAvailable = res.getColor(R.color.net_control_red_gradient_2);
        // Zero or negative limit and warning values are ignored; && binds tighter than ||, so
        // reaching either threshold is enough.
        boolean isOverLimit = dashboard.usageData.usageLimit > 0 &&
            dashboard.usageData.usage >= dashboard.usageData.usageLimit ||
            dashboard.usageData.usageWarning > 0 && dashboard.usageData.usage >= dashboard.usageData.usageWarning;
        boolean isLeisureOverLimit = dashboard.usageData.leisureUsage >= dashboard.usageData.leisureLimit;
        // Until the generated wave bitmap is cached, show the bundled wave image
        if (cache.isNotCached(width, height, startColorUsed, endColorUsed)) {
            dashboard.usedShader = NetControlDashboard.createShader(dashboard, isOverLimit ?
                    R.drawable.asus_wave_warning : R.drawable.asus_wave_normal);
            dashboard.usedPaint.setShader(dashboard.usedShader);
        }
        if (dashboard.usageData.leisureEnabled) {
            if (cache.isNotCached(width, height, startColorAvailable, endColorAvailable)) {
                dashboard.remainingShader = NetControlDashboard.createShader(dashboard, isLeisureOverLimit ?
                        R.drawable.asus_wave_warning : R.drawable.asus_wave_normal);
                dashboard.remainingPaint.setShader(dashboard.remainingShader);
            }
        }
        // Red colors when over limit, green otherwise; only isOverLimit picks the colors here.
        Bitmap bitmap = cache.getBitmap(width, height,
                isOverLimit ? startColorAvailable : startColorUsed,
                isOverLimit ? endColorAvailable : endColorUsed);
        // REPEAT tiles the wave across the width; CLAMP stretches the edge rows vertically.
        dashboard.usedShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        dashboard.usedPaint.setShader(dashboard.usedShader);
        if (dashboard.usageData.leisureEnabled) {
            // Colors follow the leisure limit; red when over it, green otherwise.
            bitmap = cache.getBitmap(width, height,
                    isLeisureOverLimit ? startColorAvailable : startColorUsed,
                    isLeisureOverLimit ? endColorAvailable : endColorUsed);
            dashboard.remainingShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            dashboard.remainingPaint.setShader(dashboard.remainingShader);
        }
        return null;
    }
}
