/*
 * Settings screen built from an XML preference resource with four groups: home screen shortcuts
 * for the booster and the power saver, low battery switches backed by PowerSaverManager, pure mode
 * and clear memory switches stored in the "auto_start" shared preferences, and the app version.
 * onCreate loads the XML and removes groups that do not apply. onResume shows or hides the
 * shortcuts again, loads current values into the switches and attaches the listeners. After
 * binding, a pre-draw callback may anchor a one-time tip to the clear memory row, and onPause
 * dismisses it.
 */
package com.teltario.mobilemanager.entry;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroupAdapter;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.mobilemanager.boost.BoosterFragment;
import com.teltario.mobilemanager.powersaver.PowerSaverManager;
import com.teltario.mobilemanager.powersaver.PowerSaverUtils;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.text.TutorialPopup;

public class EntryFragment extends PreferenceFragment {
    /**
     * Keys must match those in the entry_settings XML; CLEAR_MEMORY_ENABLE also locates the row
     * that the tip is anchored to.
     */
    private static final String BOOST_SHORTCUT_PREF = "add_boost_shortcut";
    private static final String POWER_SHORTCUT_PREF = "add_power_shortcut";
    private static final String LOW_BAT_NOTIFY_ENABLE = "low_bat";
    private static final String PURE_MODE_ENABLE = "pure_mode";
    private static final String WARNING_NEW_ENABLE = "show_warning_actionbar";
    private static final String CLEAR_MEMORY_ENABLE = "enable_clear_memory";

    /**
     * Kept as fields because a preference removed from its group can no longer be found by key,
     * and these references let the update methods add it back.
     */
    private PreferenceCategory shortcutCategory;

    private Preference boostShortcutPref;
    private Preference powerShortcutPref;
    private PowerSaverManager powerSaverManager;

    /**
     * Non-null only while the tip is on screen; both onTipClosed and onPause dismiss it and reset
     * it to null.
     */
    private TutorialPopup tipPopup;

    /**
     * Resolves which activity would answer a HOME intent and returns its package, meaning the
     * current default launcher.
     */
    private String getHomePackageName(PackageManager pm) {
        final Intent homeIntent = new Intent();
        homeIntent.setAction(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.activityInfo.packageName;
    }

    /**
     * Broadcasts an install-shortcut request to the launcher's receiver. The title, intent and
     * stub arrays are parallel, and each holds one element to match shortcut_count 1. The title
     * comes from the power saver's application label, so info must not be null.
     */
    private void createPowerSaverShortcut(Context context, PackageManager pm, PackageInfo info) {
        Intent launchIntent = new Intent();
        launchIntent.setComponent(new ComponentName("com.teltario.powersaver","com.teltario.powersaver.PowerSaverSettings"));
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.putExtra("forced_convert_to_application", "");
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        String[] shortcutName = {info.applicationInfo.loadLabel(pm).toString()};
        Intent[] shortcutIntent = {launchIntent};
        boolean[] shortcutIsStub = {false};

        Intent launcherIntent = new Intent("com.teltario.launcher.action.INSTALL_SHORTCUT");
        launcherIntent.setComponent(new ComponentName("com.teltario.launcher","com.teltario.launcher.AsusInstallShortcutReceiver"));
        launcherIntent.putExtra("shortcut_count", 1);
        launcherIntent.putExtra("shortcut_title_string_array", shortcutName);
        launcherIntent.putExtra("shortcut_launch_intent_array", shortcutIntent );
        launcherIntent.putExtra("shortcut_is_stub_array", shortcutIsStub);
        context.sendBroadcast(launcherIntent);
    }

    private void updateBoostShortcut(Context context) {
        if (!BoosterFragment.shouldCreateShortcut(context)) {
            shortcutCategory.removePreference(boostShortcutPref);
        } else {
            shortcutCategory.addPreference(boostShortcutPref);
        }
    }

    /**
     * Shows the power shortcut only when the power saver package is known to ApplicationsPool and
     * the default launcher is the package that receives the broadcast from
     * createPowerSaverShortcut.
     */
    private void updatePowerShortcut(Context context) {
        Context appContext = context.getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        PackageInfo powerSaverInfo = ApplicationsPool.getInstance(appContext)
                .getPackageInfo("com.teltario.powersaver");

        if (powerSaverInfo == null || !getHomePackageName(pm).equals("com.teltario.launcher")) {
            shortcutCategory.removePreference(powerShortcutPref);
        } else {
            shortcutCategory.addPreference(powerShortcutPref);
        }
    }

    /**
     * Hides the whole category when both shortcut preferences were removed, so it must run after
     * the two update calls.
     */
    private void updateShortcutCategory(PreferenceScreen prefScreen) {
        if (shortcutCategory.getPreferenceCount() == 0) {
            prefScreen.removePreference(shortcutCategory);
        } else {
            prefScreen.addPreference(shortcutCategory);
        }
    }

    private void refreshShortcuts(Context context, PreferenceScreen prefScreen) {
        updateBoostShortcut(context);
        updatePowerShortcut(context);
        updateShortcutCategory(prefScreen);
    }

    /**
     * Starts a short toast and cancels it after the given delay. With 1000 the toast is removed
     * after one second if it has not already closed. The Handler is tied to the calling thread's
     * looper.
     */
    private void showDelayedToast(Context context, String message, int milliseconds) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, milliseconds);
    }

    private void showClearMemoryTip() {
        // Skips the tip when the fragment is not in front or when the arguments do not ask for it
        // with show_tip set to true.
        if (!isResumed()) return;

        Bundle bundle = getArguments();
        boolean showTip = bundle != null && bundle.getBoolean("show_tip", false);
        if (!showTip) return;

        ListView listView = getListView();
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) listView.getAdapter();
        View view = null;
        // Finds the adapter position of the clear memory row and takes the list child at that
        // index; getChildAt gives null when no child has that index, and then no tip is shown.
        for (int i = 0; i < adapter.getCount(); i++) {
            Preference pref = adapter.getItem(i);
            if (CLEAR_MEMORY_ENABLE.equals(pref.getKey())) {
                view = listView.getChildAt(i);
                break;
            }
        }

        if (view == null) return;

        // Captured as final for the listener. When the tip is closed it stores
        // enable_clear_memory_notifications as false, then dismisses and forgets the popup.
        final SharedPreferences preferences = getActivity().getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        tipPopup = TutorialPopup.showTip(this, view,
                getResources().getString(R.string.auto_start_menu_enable_clear_memory_tip),
                new TutorialPopup.TutorialDismissListener() {
                    @Override
                    public void onTipClosed() {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("enable_clear_memory_notifications", false);
                        editor.apply();

                        tipPopup.dismiss();
                        tipPopup = null;
                    }
                });
    }

    /**
     * Writes to the same file and key that onResume reads, so the switch keeps its state the next
     * time the screen opens.
     */
    private void setPureMode(boolean enabled) {
        SharedPreferences preferences = getActivity().getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PURE_MODE_ENABLE, enabled);
        editor.apply();
    }

    /**
     * Removes itself on the first call so the tip check runs once per binding. By pre-draw the
     * rows are laid out, so the row for the tip can be found. Returning true lets the frame draw.
     */
    ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getListView().getViewTreeObserver().removeOnPreDrawListener(this);
            showClearMemoryTip();
            return true;
        }
    };

    @Override
    protected void onBindPreferences() {
        // Runs whenever preferences are bound to the list, which arms the one-time tip check.
        getListView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle(R.string.auto_start_menu_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getActivity();
        powerSaverManager = PowerSaverManager.getInstance(context);

            // Must load first, since every findPreference below relies on the inflated hierarchy.
            addPreferencesFromResource(R.xml.entry_settings);
        final PreferenceScreen prefScreen = getPreferenceScreen();

        shortcutCategory = (PreferenceCategory) prefScreen.findPreference("shortcut_category");
        boostShortcutPref = prefScreen.findPreference(BOOST_SHORTCUT_PREF);
        powerShortcutPref = prefScreen.findPreference(POWER_SHORTCUT_PREF);
        // Prunes the shortcuts before the screen is first shown; onResume repeats this because the
        // conditions can change while the screen is paused.
        refreshShortcuts(context, prefScreen);

        PreferenceCategory mLowBatCategory = (PreferenceCategory) prefScreen.findPreference("low_bat_category");
        SwitchPreference mLowBatEnable = (SwitchPreference) prefScreen.findPreference(LOW_BAT_NOTIFY_ENABLE);
        SwitchPreference mWarningActionbar = (SwitchPreference) prefScreen.findPreference(WARNING_NEW_ENABLE);
        ServiceVersionChecker versionChecker = new ServiceVersionChecker(context.getApplicationContext());

        // Drops both low battery switches and their category unless the user handle's hash code is
        // 0 and the version checker reports power saver features. After this, findPreference
        // returns null for them, which is why onResume checks for null.
        if (Process.myUserHandle().hashCode() != 0 || !versionChecker.hasPowerSaverFeatures()) {
            mLowBatCategory.removePreference(mLowBatEnable);
            mLowBatCategory.removePreference(mWarningActionbar);
            prefScreen.removePreference(mLowBatCategory);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Prevents the tip popup from staying on screen over a paused fragment.
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final Context context = getActivity();
        final Resources res = context.getResources();

        PreferenceScreen prefScreen = getPreferenceScreen();
        // Run again because the booster condition, the power saver package and the default
        // launcher may all have changed since the last display.
        refreshShortcuts(context, prefScreen);

        // One listener serves every clickable preference; it returns true for the keys it handles
        // and false for any other key.
        Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                String key = preference.getKey();
                Context c = preference.getContext();

                if (BOOST_SHORTCUT_PREF.equals(key)) {

                    BoosterFragment.createShortcut(c);

                } else if (POWER_SHORTCUT_PREF.equals(key)) {

                    PackageManager pm = c.getPackageManager();
                    // Fetched again at click time. The preference is only shown when this lookup
                    // gave a package, as checked in the refresh earlier in this onResume.
                    PackageInfo powerSaverInfo = ApplicationsPool.getInstance(c).getPackageInfo("com.teltario.powersaver");

                    createPowerSaverShortcut(c, pm, powerSaverInfo);

                    String name = powerSaverInfo.applicationInfo.loadLabel(pm).toString();
                    String message = res.getString(R.string.auto_start_notification_create_shortcut_content, name);

                    showDelayedToast(c, message, 1000);

                }  else if (LOW_BAT_NOTIFY_ENABLE.equals(key)) {
                    final Activity activity = getActivity();
                    // A positive trigger level keeps the switch held on, and the change listener
                    // refuses to turn it off. The dialog offers to open the power saver settings
                    // instead, and only when the fragment is still attached to an activity.
                    int triggerLevel = powerSaverManager.getTriggerLevel();

                    if (triggerLevel > 0 && activity != null) {
                        AlertDialog.Builder lowBatDialog = new AlertDialog.Builder(activity);

                        lowBatDialog.setTitle(null);
                        lowBatDialog.setMessage(R.string.dialog_disable_switch_by_battery_level);
                        lowBatDialog.setCancelable(false);
                        lowBatDialog.setNegativeButton(android.R.string.cancel, null);
                        lowBatDialog.setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The dialog can outlive the resumed state, so the
                                        // activity is not started once the fragment has paused.
                                        if (!isResumed()) {
                                            return;
                                        }

                                        Intent intent = new Intent();
                                        intent.setComponent(new ComponentName("com.teltario.mobilemanager", "com.teltario.mobilemanager.powersaver.PowerSaverSettings"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                        AlertDialog dialog = lowBatDialog.create();
                        dialog.show();
                    }
                } else {
                    return false;
                }

                return true;
            }
        };

        // Returning false rejects the new value and leaves the switch as it was. newValue is read
        // through toString, so a Boolean value gives true or false.
        Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String key = preference.getKey();
                boolean enabled = Boolean.valueOf(newValue.toString());

                if (LOW_BAT_NOTIFY_ENABLE.equals(key)) {

                    int triggerLevel = powerSaverManager.getTriggerLevel();
                    // Matches onResume, which shows the switch as checked whenever the trigger
                    // level is positive; a change is therefore refused and nothing is stored.
                    if (triggerLevel > 0) {
                        return false;
                    } else {
                        powerSaverManager.updateIsShowWarningNotification(enabled);
                    }

                } else if (WARNING_NEW_ENABLE.equals(key)) {
                    // The setting is stored as an int, with 1 for on and 0 for off.
                    powerSaverManager.updatePowerSavingWarningActionbarEnabled(enabled?1:0);
                } else if (PURE_MODE_ENABLE.equals(key)) {
                    setPureMode(enabled);
                } else if (CLEAR_MEMORY_ENABLE.equals(key)) {
                    AutoStartDefaults.setClearMemoryEnabled(preference.getContext(), enabled);
                } else {
                    return false;
                }

                return true;
            }
        };

        Preference pref = null;
        pref = prefScreen.findPreference(BOOST_SHORTCUT_PREF);
        if (pref != null) {
            pref.setOnPreferenceClickListener(clickListener);
        }

        pref = prefScreen.findPreference(POWER_SHORTCUT_PREF);
        if (pref != null) {
            pref.setOnPreferenceClickListener(clickListener);
            
            // The power shortcut gets a different title when power master is enabled.
            if (PowerSaverUtils.isPowerMasterEnabled(getActivity())) {
                String title = getResources().getString(R.string.function_menu_settings_create_power_saver_shortcut);
                pref.setTitle(title);
            }
        }

        SwitchPreference swLowBat = (SwitchPreference) prefScreen.findPreference(LOW_BAT_NOTIFY_ENABLE);
        // Null when onCreate removed the low battery category.
        if (swLowBat != null) {
            int triggerLevel = powerSaverManager.getTriggerLevel();
            // The checked state follows the trigger level first and the stored notification flag
            // second.
            if (triggerLevel > 0) {
                swLowBat.setChecked(true);
            } else {
                swLowBat.setChecked(powerSaverManager.getIsShowWarningNotification());
            }

            swLowBat.setOnPreferenceClickListener(clickListener);
            swLowBat.setOnPreferenceChangeListener(changeListener);
        }

        SwitchPreference swWarnActionbar = (SwitchPreference) prefScreen.findPreference(WARNING_NEW_ENABLE);
        if (swWarnActionbar != null) {
            // The first time, the switch is forced off, 0 is stored and the setting is marked
            // initialized. Later, any stored value other than 0 shows the switch as on.
            if (!powerSaverManager.getIsWarningActionBarInitialized()) {
                swWarnActionbar.setChecked(false);
                powerSaverManager.updatePowerSavingWarningActionbarEnabled(0);
                powerSaverManager.updateIsWarningActionBarInitialized(true);
            } else {
                boolean warnActionbar = (powerSaverManager.getPowerSavingWarningActionbarEnabled() == 0)?false:true;
                swWarnActionbar.setChecked(warnActionbar);
            }
            swWarnActionbar.setOnPreferenceChangeListener(changeListener);
        }

        String key = null;

        // Reads from the same file that setPureMode writes; when a key is absent, the defaults in
        // AutoStartDefaults apply. These two switches are never removed in onCreate, so they are
        // used without a null check.
        SharedPreferences preferences = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        key = PURE_MODE_ENABLE;
        boolean pureMode = preferences.getBoolean(key, AutoStartDefaults.pureMode);
        SwitchPreference swPureMode = (SwitchPreference) prefScreen.findPreference(key);
        swPureMode.setChecked(pureMode);
        swPureMode.setOnPreferenceChangeListener(changeListener);

        key = CLEAR_MEMORY_ENABLE;
        boolean clearMemory = preferences.getBoolean(key, AutoStartDefaults.lowMemory);
        SwitchPreference swClearMemory = (SwitchPreference) prefScreen.findPreference(key);
        swClearMemory.setChecked(clearMemory);
        swClearMemory.setOnPreferenceChangeListener(changeListener);

        // The version summary shows this app's own versionName as reported by ApplicationsPool.
        PackageInfo pkgInfo = ApplicationsPool.getInstance(context).getPackageInfo("com.teltario.mobilemanager");
        Preference prefVersionName = prefScreen.findPreference("version_name");
        prefVersionName.setSummary(pkgInfo.versionName);
    }

}
