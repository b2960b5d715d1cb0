/*
 * Shows the function settings preferences, whose entries create home-screen shortcuts for boost
 * and for the power saver settings. onCreate loads the preference XML so that onActivityCreated
 * can look the entries up by key and attach click listeners. The power saver entry is removed when
 * its package info is not found. The two static helpers build and send the shortcut broadcasts.
 */
package com.teltario.mobilemanager.entry;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.task.BoostShortcut;

public final class FunctionSettingsFragment extends PreferenceFragment {

    // Asks the ASUS launcher to add a shortcut to the power saver settings
    static void createPowerSaverShortcut(Context context, PackageManager manager, PackageInfo info) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.powersaver", "com.teltario.powersaver.PowerSaverSettings"));
        // MAIN plus LAUNCHER makes the shortcut intent match an ordinary app launch.
        intent.setAction("android.intent.action.MAIN");
        intent.putExtra("forced_convert_to_application", "");
        intent.addCategory("android.intent.category.LAUNCHER");
        // The title is the installed app's label, read through the given PackageManager.
        String[] titles = {info.applicationInfo.loadLabel(manager).toString()};
        Intent[] intents = {intent};
        boolean[] stubFlags = {false};
        Intent installIntent = new Intent("com.teltario.launcher.action.INSTALL_SHORTCUT");
        // The extras are parallel one-element arrays matching shortcut_count of 1; title, intent
        // and stub flag at the same index describe one shortcut.
        installIntent.putExtra("shortcut_count", 1);
        installIntent.putExtra("shortcut_title_string_array", titles);
        installIntent.putExtra("shortcut_launch_intent_array", intents);
        installIntent.putExtra("shortcut_is_stub_array", stubFlags);
        context.sendBroadcast(installIntent);
    }

    // Asks the launcher to add a boost shortcut
    static void createBoostShortcut(Context context) {
        Resources res = context.getResources();
        Intent intent = new Intent();
        // The shortcut targets BoostShortcut inside this app's own package.
        intent.setComponent(new ComponentName(context, BoostShortcut.class.getName()));
        String name = res.getString(R.string.save_power);
        Bitmap icon = BitmapFactory.decodeResource(res, R.mipmap.asus_icon_boost);
        Intent shortcutIntent = new Intent();
        // These are the standard launcher shortcut extras: the launch intent, a display name and
        // an icon bitmap.
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(shortcutIntent);
        icon.recycle();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        actionBar.setTitle(R.string.auto_start_menu_settings);

        Resources res = activity.getResources();
        PreferenceScreen root = getPreferenceScreen();

        // Preference keys come from string resources, so they must match the keys in
        // R.xml.function_settings, or findPreference returns null.
        Preference boostShortcutPref = root.findPreference(res.getString(R.string.function_menu_settings_create_power_boost_shortcut));

        boostShortcutPref.setOnPreferenceClickListener(new CreateShortcutListener(this, activity, res));

        PackageManager manager = activity.getPackageManager();
        ApplicationsPool pool = ApplicationsPool.getInstance(activity);
        // A null PackageInfo is taken to mean the power saver is not installed.
        PackageInfo info = pool.getPackageInfo("com.teltario.powersaver");
        PreferenceCategory powerCategory = (PreferenceCategory)root.findPreference(
                res.getString(R.string.function_menu_settings_section));

        Preference saverShortcutPref = powerCategory.findPreference(
                res.getString(R.string.function_menu_settings_create_power_saver_shortcut));
        // Removing the entry hides the power saver shortcut option when there is no app to launch.
        if (info == null) {
            powerCategory.removePreference(saverShortcutPref);
        } else {
            saverShortcutPref.setOnPreferenceClickListener(new AppShortcutListener(this, activity, manager, info, res));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here so the preference screen exists before onActivityCreated searches it.
        addPreferencesFromResource(R.xml.function_settings);
    }
}
