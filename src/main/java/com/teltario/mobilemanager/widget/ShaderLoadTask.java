package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.AsyncTask;

import com.teltario.mobilemanager.R;

/**
 * Builds the used and remaining wave shaders for the dashboard off the UI thread and hands them to
 * the dashboard on the UI thread; execute with width, then height.
 */
final class ShaderLoadTask extends AsyncTask<Integer,BitmapShader,BitmapShader[]> {

    final NetControlDashboard dashboard;

    ShaderLoadTask (NetControlDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    protected final BitmapShader[] doInBackground(Integer[] params) {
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
        // Used and remaining shaders, in that order; a null one leaves the dashboard's as it is.
        BitmapShader[] shaders = new BitmapShader[2];
        // Until the generated wave bitmap is cached, show the bundled wave image
        if (cache.isNotCached(width, height, startColorUsed, endColorUsed)) {
            shaders[0] = NetControlDashboard.createShader(dashboard, isOverLimit ?
                    R.drawable.asus_wave_warning : R.drawable.asus_wave_normal);
        }
        if (dashboard.usageData.leisureEnabled) {
            if (cache.isNotCached(width, height, startColorAvailable, endColorAvailable)) {
                shaders[1] = NetControlDashboard.createShader(dashboard, isLeisureOverLimit ?
                        R.drawable.asus_wave_warning : R.drawable.asus_wave_normal);
            }
        }
        publishProgress(shaders);
        shaders = new BitmapShader[2];
        // Red colors when over limit, green otherwise; only isOverLimit picks the colors here.
        Bitmap bitmap = cache.getBitmap(width, height,
                isOverLimit ? startColorAvailable : startColorUsed,
                isOverLimit ? endColorAvailable : endColorUsed);
        // REPEAT tiles the wave across the width; CLAMP stretches the edge rows vertically.
        shaders[0] = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        if (dashboard.usageData.leisureEnabled) {
            // Colors follow the leisure limit; red when over it, green otherwise.
            bitmap = cache.getBitmap(width, height,
                    isLeisureOverLimit ? startColorAvailable : startColorUsed,
                    isLeisureOverLimit ? endColorAvailable : endColorUsed);
            shaders[1] = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        }
        return shaders;
    }

    @Override
    protected final void onProgressUpdate(BitmapShader[] shaders) {
        // On the UI thread, where the dashboard draws with these fields and paints.
        if (shaders[0] != null) {
            dashboard.usedShader = shaders[0];
            dashboard.usedPaint.setShader(dashboard.usedShader);
        }
        if (shaders[1] != null) {
            dashboard.remainingShader = shaders[1];
            dashboard.remainingPaint.setShader(dashboard.remainingShader);
        }
    }

    @Override
    protected final void onPostExecute(BitmapShader[] shaders) {
        onProgressUpdate(shaders);
    }
}
