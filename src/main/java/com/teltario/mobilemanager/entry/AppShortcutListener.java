/*
 * Registers a preference click that creates a power-saver shortcut for the package given to the
 * constructor, then shows a short confirmation toast. All collaborators arrive through the
 * constructor and are kept in final fields, so one listener serves one package.
 */
package com.teltario.mobilemanager.entry;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.Preference;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

final class AppShortcutListener implements Preference.OnPreferenceClickListener {
    final FunctionSettingsFragment owner;
    final Activity activity;
    final PackageManager packageManager;
    final PackageInfo packageInfo;
    final Resources resources;

    AppShortcutListener(FunctionSettingsFragment owner,
            Activity activity, PackageManager packageManager, PackageInfo packageInfo,
            Resources resources) {
        this.owner = owner;
        this.activity = activity;
        this.packageManager = packageManager;
        this.packageInfo = packageInfo;
        this.resources = resources;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FunctionSettingsFragment.createPowerSaverShortcut(this.activity, this.packageManager,
                this.packageInfo);

        Toast.makeText(
                this.activity,
                this.resources.getString(
                        R.string.auto_start_notification_create_shortcut_content,
                        this.packageInfo.applicationInfo
                                .loadLabel(this.packageManager).toString()),
                Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
