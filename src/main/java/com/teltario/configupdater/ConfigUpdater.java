package com.teltario.configupdater;

import android.content.Context;
import android.content.Intent;

import com.teltario.mobilemanager.Initializer;

/**
 * Applies the configuration files from the CDN: the initializer service re-reads the pure-mode and
 * advanced-mode lists, sets each installed app's auto start by them and reloads the app list.
 */
public final class ConfigUpdater {
    private final Context context;

    private ConfigUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConfigUpdater getInstance(Context context) {
        return new ConfigUpdater(context);
    }

    public void update() {
        Intent intent = new Intent(context, Initializer.InitializerService.class);
        intent.setAction("asus.intent.action.CDN_FILE_UPDATED");
        context.startService(intent);
    }
}
