/*
 * Answers the system settings search with entries for this app's features. queryRawData builds a
 * fresh MatrixCursor of ten hand-written rows, each giving a title, keywords, a key and the intent
 * that search result launches. The XML-resource query and the non-indexable-key query both return
 * empty cursors with the contract's columns, so nothing comes from XML and no key is excluded. The
 * first four rows open FunctionActivity with ACTION_MAIN and carry icons. The other six open
 * separate activities with the settings extra action and share a power-settings screen title.
 */
package com.teltario.mobilemanager.provider;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import com.teltario.mobilemanager.R;

import com.teltario.mobilemanager.utils.DrawableUtils;

public class SettingsSearchIndexablesProvider extends SearchIndexablesProvider {

    @Override
    public boolean onCreate() {
        // No setup is needed, so the provider reports that it loaded.
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        return new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        Resources res = getContext().getResources();
        // Despite its name this holds a string resource; it is both the keywords and the screen
        // title of the first four rows, so searching that string finds all four.
        String packageName = res.getString(R.string.asus_mobile_manager);
        // RowBuilder.add matches by column name: a column that no row sets, such as the summaries,
        // stays null, and a name missing from INDEXABLES_RAW_COLUMNS is dropped without an error,
        // so a misspelt name fails silently.
        MatrixCursor cur = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        // All ten rows share rank 0 and each has its own key; this row and the next three differ
        // only in title, key and icon, and all four open FunctionActivity with ACTION_MAIN.
        cur.newRow()
                .add("rank", 0)
                .add("title", res.getString(R.string.function_entry_data_saver))
                .add("keywords", packageName)
                .add("key", "dataUsage")
                .add("iconResId", R.drawable.asus_ic_data)
                .add("screenTitle", packageName)
                .add("intentAction", Intent.ACTION_MAIN)
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.entry.FunctionActivity");
        cur.newRow()
                .add("rank", 0)
                .add("title", res.getString(R.string.memory_cleaner))
                .add("keywords", packageName)
                .add("key", "memoryCleaner")
                .add("iconResId", R.drawable.asus_ic_memory)
                .add("screenTitle", packageName)
                .add("intentAction", Intent.ACTION_MAIN)
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.entry.FunctionActivity");
        cur.newRow()
                .add("rank", 0)
                .add("title", res.getString(R.string.function_entry_cleanup))
                .add("keywords", packageName)
                .add("key", "cleanup")
                .add("iconResId", R.drawable.asus_ic_cleanup)
                .add("screenTitle", packageName)
                .add("intentAction", Intent.ACTION_MAIN)
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.entry.FunctionActivity");
        cur.newRow()
                .add("rank", 0)
                .add("title", res.getString(R.string.function_entry_privacy))
                .add("keywords", packageName)
                .add("key", "privacyAndSecurity")
                .add("iconResId", R.drawable.asus_ic_security)
                .add("screenTitle", packageName)
                .add("intentAction", Intent.ACTION_MAIN)
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.entry.FunctionActivity");
        // This string comes from DrawableUtils by the name given here, not from this app's R; it
        // becomes the screen title of all six rows below, placing them under one heading.
        String powerSettingsTitle = DrawableUtils.getResourceString(getContext(), "power_usage_summary_title");
        String systemMode = res.getString(R.string.system_modes);
        // From here on each row uses its own title as its keywords, sets no icon, and targets a
        // separate activity with the settings EXTRA_SETTINGS action instead of ACTION_MAIN.
        cur.newRow()
                .add("rank", 0)
                .add("title", systemMode)
                .add("keywords", systemMode)
                .add("key", "systemModes")
                .add("screenTitle", powerSettingsTitle)
                .add("intentAction", "com.android.settings.action.EXTRA_SETTINGS")
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.powersaver.SystemModesActivity");
        String lowBatteryTitle = res.getString(R.string.smart_switch_battery);
        cur.newRow()
                .add("rank", 0)
                .add("title", lowBatteryTitle)
                .add("keywords", lowBatteryTitle)
                .add("key", "lowBatteryPowerSaving")
                .add("screenTitle", powerSettingsTitle)
                .add("intentAction", "com.android.settings.action.EXTRA_SETTINGS")
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.powersaver.LowBatteryPowerSavingActivity");
        String scheduledTitle = res.getString(R.string.smart_switch_scheduled);
        cur.newRow()
                .add("rank", 0)
                .add("title", scheduledTitle)
                .add("keywords", scheduledTitle)
                .add("key", "scheduledPowerSaving")
                .add("screenTitle", powerSettingsTitle)
                .add("intentAction", "com.android.settings.action.EXTRA_SETTINGS")
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.powersaver.ScheduledPowerSavingActivity");
        // Like its neighbours this title is read at query time, so it follows the current locale.
        String caretitle = res.getString(R.string.battery_care_page_title);
        cur.newRow()
                .add("rank", 0)
                .add("title", caretitle)
                .add("keywords", caretitle)
                .add("key", "batteryCare")
                .add("screenTitle", powerSettingsTitle)
                .add("intentAction", "com.android.settings.action.EXTRA_SETTINGS")
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.powersaver.BatteryCareActivity");
        String drainingTitle = res.getString(R.string.battery_draining_title);
        cur.newRow()
                .add("rank", 0)
                .add("title", drainingTitle)
                .add("keywords", drainingTitle)
                .add("key", "detectBatteryDrainingApps")
                .add("screenTitle", powerSettingsTitle)
                .add("intentAction", "com.android.settings.action.EXTRA_SETTINGS")
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.powersaver.DetectBatteryDrainingAppsActivity");
        String autoStartTitle = res.getString(R.string.auto_start);
        cur.newRow()
                .add("rank", 0)
                .add("title", autoStartTitle)
                .add("keywords", autoStartTitle)
                .add("key", "autoStart")
                .add("screenTitle", powerSettingsTitle)
                .add("intentAction", "com.android.settings.action.EXTRA_SETTINGS")
                .add("intentTargetPackage", "com.teltario.mobilemanager")
                .add("intentTargetClass", "com.teltario.mobilemanager.powersaver.AutoStartManagerActivity");
        // Nothing caches the cursor, so each query rebuilds all ten rows and reads the strings
        // again.
        return cur;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        return new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
    }
}
