/*
 * Builds a settings screen of shortcut actions and on/off switches, backed by the `auto_start` and
 * `soc` shared-preference files and by `PowerSaverManager`. `onCreate` loads the preference XML
 * and the power-saver manager, and `onStart` then reads the stored values into the switches and
 * attaches one shared click listener and one shared change listener. Those listeners dispatch on
 * the preference key and write each change straight back to storage. After the list is bound, a
 * one-time pre-draw hook may anchor a tip dialog to the clear-memory row, and `onPause` dismisses
 * that dialog. The feedback entry can show a consent dialog before starting the UserVoice SDK.
 */
package com.teltario.mobilemanager.entry;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.preference.TwoStatePreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroupAdapter;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.BuildVariables;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.autostart.AppAutoStart;
import com.teltario.mobilemanager.boost.BoostFragment;
import com.teltario.mobilemanager.powersaver.PowerSaverManager;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;
import com.teltario.mobilemanager.utils.TipDialog;
import com.uservoice.uservoicesdk.ConfigInterface;
import com.uservoice.uservoicesdk.UserVoice;

public class FunctionSettings extends PreferenceFragment {

    /**
     * Obtained in `onCreate`, so it is ready before `onStart` reads the trigger level and the
     * warning-notification flag through it.
     */
    private PowerSaverManager mPSManager;
    /**
     * Holds the tip dialog that is currently showing, or null; it is cleared both by `onPause` and
     * by the dialog's own button.
     */
    private TipDialog mTipDialog;
    
    /**
     * Runs only as a one-way latch: if `boost_shortcut_enable` is still true (the default when
     * absent), it is set to false; if it is already false, nothing is written.
     */
    private void recordBoostShortcut(Context context) {
        SharedPreferences sp = context.getSharedPreferences("system_optimize", Context.MODE_PRIVATE);
        boolean shouldCreate = sp.getBoolean("boost_shortcut_enable", true);
        if (shouldCreate) {
            Editor ed = sp.edit();
            ed.putBoolean("boost_shortcut_enable", false);
            ed.commit();
        }
    }

    /**
     * The flag is latched before `BoostFragment.createBoostShortcut` is asked to build the
     * shortcut, passing false as its second argument.
     */
    private void addPowerAndBoostShortcut(Context context) {
        recordBoostShortcut(context);
        BoostFragment.createBoostShortcut(context, false);
    }

    /**
     * Builds an explicit launcher intent for the power-saver package's settings activity and
     * broadcasts it as a custom install-shortcut request. `pkgInfo` must be non-null, because its
     * label becomes the shortcut title.
     */
    private void addPowerSaverShortcut(Context context, PackageManager pm,
            PackageInfo pkgInfo) {
        Intent intent = new Intent();

        intent.setComponent(new ComponentName("com.teltario.powersaver",
                "com.teltario.powersaver.PowerSaverSettings"));
        intent.setAction(Intent.ACTION_MAIN);
        // An empty-string extra is sent under this key; only its presence is set here.
        intent.putExtra("forced_convert_to_application", "");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        String applicationName = pkgInfo.applicationInfo
                .loadLabel(pm).toString();

        // Titles, launch intents and stub flags are parallel arrays, one entry each, so index 0 of
        // every array describes the single shortcut announced by `shortcut_count` = 1.
        String[] titles = new String[] {
            applicationName
        };
        Intent[] intents = new Intent[]{
            intent
        };

        boolean[] isStubs = new boolean[] {
            false
        };
        // Delivered as a plain broadcast, so this method gets no result back; the toast shown
        // afterwards does not confirm that a shortcut was created.
        Intent ashcuts = new Intent("com.teltario.launcher.action.INSTALL_SHORTCUT");
        ashcuts.putExtra("shortcut_count", 1);
        ashcuts.putExtra("shortcut_title_string_array", titles);
        ashcuts.putExtra("shortcut_launch_intent_array", intents);
        ashcuts.putExtra("shortcut_is_stub_array", isStubs);
        context.sendBroadcast(ashcuts);
    }

    /**
     * Writes `enable_clear_memory` with a synchronous `commit()`; this is the same key and file
     * that `onStart` reads to set the switch.
     */
    private void enableClearMemory(boolean  isSet) {
        SharedPreferences sp = getActivity().getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean("enable_clear_memory", isSet);
        ed.commit();
    }

    /**
     * Stores the notifications switch under `enable_notifications` in `auto_start`; an absent
     * value reads back as true in `onStart`.
     */
    private void enableAutoStartNotifications (boolean value) {
        SharedPreferences sp = getActivity().getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean("enable_notifications", value);
        ed.commit();
    }
    
    /**
     * Stores `pure_mode` in `auto_start`; when the key is absent, `onStart` falls back to
     * `AppAutoStart.DEFAULT_PURE_MODE`.
     */
    private void enablePureMode(boolean value) {
    	SharedPreferences sp = getActivity().getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean("pure_mode", value);
        ed.commit();
	}
    
    /**
     * The stored flag is the inverse of the switch: turning the alert on writes
     * `soc_dont_show_high_usage_app_installed` = false, and `onStart` negates it back, so an
     * absent key (false) shows the switch checked.
     */
    private void enableHighDataUsageAppAlert(boolean value) {
        SharedPreferences sp = getActivity().getSharedPreferences("soc", Context.MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putBoolean("soc_dont_show_high_usage_app_installed", !value);
        ed.commit();
    }

    /**
     * Only sets the action bar title; this assumes the hosting activity has an action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity ctx = getActivity();
        ActionBar actionBar = ctx.getActionBar();
        actionBar.setTitle(R.string.auto_start_menu_settings);
    }

    /**
     * Rebinds all preferences on every start, so values that changed while the screen was hidden
     * are shown fresh. Each `findPreference` result except the power-saver shortcut and `low_bat`
     * is used without a null check, so the XML must define those keys.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Activity ctx = getActivity();
        final Resources res = ctx.getResources();
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        // One listener serves all clickable entries. Returning true marks the click as handled,
        // and unknown keys fall through to false.
        OnPreferenceClickListener prefClickListener = new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                String key = preference.getKey();
                Context context = preference.getContext();
                if ("add_boost_shortcut".equals(key)) {
                    addPowerAndBoostShortcut(context);
                    // The toast text is always built around the `save_power` string, even though
                    // this entry creates the boost shortcut.
                    showToast(context, res
                            .getString(R.string.auto_start_notification_create_shortcut_content,
                                    res.getString(R.string.save_power)), 1000);
                    return true;
                } else if ("add_power_shortcut".equals(key)) {
                    // The package info is fetched again here, so the title passed to the shortcut
                    // and the label in the toast both come from the same `loadLabel` call pattern.
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pkgInfo = ApplicationsPool.getInstance(context).getPackageInfo("com.teltario.powersaver");
                    addPowerSaverShortcut(context, pm, pkgInfo);
                    String label = pkgInfo.applicationInfo
                            .loadLabel(pm).toString();
                    showToast(context, res.getString(R.string.
                            auto_start_notification_create_shortcut_content,
                            label), 1000);
                    return true;
                } 
                else if ("low_bat".equals(key)) {
                    final Activity activity = getActivity();
                    // A positive trigger level means the switch is locked on. Tapping it then
                    // offers a dialog that sends the user to the power-saver settings, where that
                    // level can be changed; with a level of zero the click does nothing beyond the
                    // normal toggle.
                    if (mPSManager.getTriggerLevel() > 0) {
                        // `getActivity()` returns null once the fragment is detached, and the
                        // dialog is skipped in that case.
                        if (activity != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(null);
                            builder.setMessage(R.string.dialog_disable_switch_by_battery_level);
                            builder.setCancelable(false);
                            // Cancel has no listener, so it only closes the dialog and leaves the
                            // switch as it was.
                            builder.setNegativeButton(android.R.string.cancel, null);
                            builder.setPositiveButton(android.R.string.ok
                                    , new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    ComponentName mPowerSaverSettings = new ComponentName(
                                        "com.teltario.mobilemanager"
                                        , "com.teltario.mobilemanager.powersaver.PowerSaverSettings");
                                    intent.setComponent(mPowerSaverSettings);
                                    // NEW_TASK together with CLEAR_TOP reuses an existing
                                    // power-saver settings activity, clearing anything stacked
                                    // above it, rather than stacking a duplicate.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                    // Returns true even when no dialog was shown, so the click counts as handled
                    // in both branches.
                    return true;
                } 
                else if ("user_voice".equals(key)) {
                    launchUserVoice();
                    return true;
                }
                return false;
            }
        };

        // Each branch persists the new value and returns true to let the switch change. `low_bat`
        // is the exception: it can return false, which keeps the switch in its old state.
        OnPreferenceChangeListener prefChangeListener = new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String key = preference.getKey();
                // The new value is parsed from its string form, so any value whose text is not
                // "true" (ignoring case) becomes false.
                boolean value = Boolean.valueOf(newValue.toString());
                if ("low_bat".equals(key)) {
                    boolean isOkSetState = true;
                    // Example: with a trigger level of 1 or more, the change is rejected and the
                    // switch stays checked; with a level of 0, the new value is saved as the
                    // warning-notification flag and accepted.
                    if (mPSManager.getTriggerLevel() > 0) {
                        isOkSetState = false;
                    } else {
                        mPSManager.updateIsShowWarningNotification(value);
                    }
                    return isOkSetState;
            	}
            	else if ("pure_mode".equals(key)) {
            		enablePureMode(value);
            		return true;
            	} 
                else if ("enable_notifications".equals(key)) {
                    enableAutoStartNotifications(value);
                    return true;
                } 
                else if ("enable_clear_memory".equals(key)) {
                    enableClearMemory(value);
                    return true;
                }
                else if ("high_data_usage_alert".equals(key)) {
                    enableHighDataUsageAppAlert(value);
                    return true;
                }
                // Keys not listed here are refused, so their switches would not change state.
                return false;
            }
        };

        Preference powerAndBoostPref = preferenceScreen.findPreference("add_boost_shortcut");
        powerAndBoostPref.setOnPreferenceClickListener(prefClickListener);

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pkgInfo = ApplicationsPool.getInstance(ctx).getPackageInfo("com.teltario.powersaver");
        Preference powerSaverPref =  preferenceScreen.findPreference("add_power_shortcut");
        // Without the power-saver package the shortcut entry is removed; otherwise its click
        // listener is attached, which guarantees `pkgInfo` is non-null when the click handler
        // later runs.
        if (pkgInfo == null) {
            if (powerSaverPref != null) {
                preferenceScreen.removePreference(powerSaverPref);
            }
        } else {
            powerSaverPref.setOnPreferenceClickListener(prefClickListener);
        }

        TwoStatePreference lowbatPref = (TwoStatePreference) preferenceScreen.findPreference("low_bat");
        AvailableFunctionChecker funChecker = new AvailableFunctionChecker(ctx.getApplicationContext());
        //below low battery notification is for owner
        if ((android.os.Process.myUserHandle().hashCode() == 0) &&
                funChecker.isPowerSaverAvailable()) {
            // A positive trigger level forces the switch to show checked, whatever the stored
            // warning-notification flag says.
            if (mPSManager.getTriggerLevel() > 0) {
                lowbatPref.setChecked(true);
            } else {
                lowbatPref.setChecked(mPSManager.getIsShowWarningNotification());
            }
            lowbatPref.setOnPreferenceClickListener(prefClickListener);
            lowbatPref.setOnPreferenceChangeListener(prefChangeListener);
        } else if (lowbatPref != null) {
            preferenceScreen.removePreference(lowbatPref);
        }

        // The three switches below all read from the `auto_start` file, each with its own default
        // when the key is absent.
        SharedPreferences sp = ctx.getSharedPreferences("auto_start", Context.MODE_PRIVATE);

        boolean enablePureMode = sp.getBoolean("pure_mode",
                AppAutoStart.DEFAULT_PURE_MODE);
        final TwoStatePreference enablePrefPure = (TwoStatePreference) preferenceScreen
                .findPreference("pure_mode");
        enablePrefPure.setChecked(enablePureMode);
        enablePrefPure.setOnPreferenceChangeListener(prefChangeListener);
        
        boolean enableNotifications = sp.getBoolean("enable_notifications",
                true);
        final TwoStatePreference enablePref = (TwoStatePreference) preferenceScreen
                .findPreference("enable_notifications");
        enablePref.setChecked(enableNotifications);
        enablePref.setOnPreferenceChangeListener(prefChangeListener);

        boolean clearMemory = sp.getBoolean("enable_clear_memory",
                AppAutoStart.CLEAR_MEMORY_DEFAULT);
        final TwoStatePreference clearPref = (TwoStatePreference) preferenceScreen
                .findPreference("enable_clear_memory");
        clearPref.setChecked(clearMemory);
        clearPref.setOnPreferenceChangeListener(prefChangeListener);

        // `sp` is reassigned to the `soc` file because the high-data-usage flag is stored there,
        // not in `auto_start`.
        sp = ctx.getSharedPreferences("soc", Context.MODE_PRIVATE);
        boolean showAlert = !sp
                .getBoolean("soc_dont_show_high_usage_app_installed", false);
        final TwoStatePreference highDataUsageAlertPref = (TwoStatePreference) preferenceScreen
                .findPreference("high_data_usage_alert");
        highDataUsageAlertPref.setChecked(showAlert);
        highDataUsageAlertPref.setOnPreferenceChangeListener(prefChangeListener);

        Preference userVoicePref = preferenceScreen.findPreference("user_voice");
        userVoicePref.setOnPreferenceClickListener(prefClickListener);
    }

    /**
     * Hooks into list binding so the tip can be placed only after the rows have real views.
     */
    @Override
    protected void onBindPreferences() {
        ListView list = getListView();
        list.getViewTreeObserver().addOnPreDrawListener(mOnListViewPreDrawListener);
    }

    /**
     * Runs once: the listener removes itself on the first pre-draw, so later redraws do not show
     * the tip again. Returning true lets that frame draw normally.
     */
    ViewTreeObserver.OnPreDrawListener mOnListViewPreDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    ListView list = getListView();
                    list.getViewTreeObserver().removeOnPreDrawListener(this);
                    showClearMemoryTip();
                    return true;
                }
            };

    /**
     * `mPSManager` must be set before `onStart`, which dereferences it without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPSManager = PowerSaverManager.getInstance(getActivity());
        addPreferencesFromResource(R.xml.function_settings_page);
    }

    /**
     * Dismissing here keeps the tip from outliving the visible fragment, since
     * `showClearMemoryTip` only shows it while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mTipDialog != null) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
    }

    /**
     * The toast is created with `LENGTH_SHORT` and then cancelled by a handler after `duration`
     * ms, so 1000 gives about a one-second toast. The Handler binds to the calling thread's
     * looper, so this must be called from a looper thread such as the UI thread.
     */
    private void showToast(Context context, String content, int duration) {
        final Context con = context;
        final Toast toast = Toast.makeText(con, content,
                Toast.LENGTH_SHORT);
        toast.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }

    /**
     * Shows the tip only when the fragment is resumed and its arguments carry `show_tip` = true;
     * otherwise it returns silently.
     */
    private void showClearMemoryTip() {
        if (!isResumed()) {
            return;
        }

        Bundle args = getArguments();
        if (args == null || !args.getBoolean("show_tip", false)) {
            return;
        }

        View v = null;
        ListView list = getListView();
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) list.getAdapter();
        // Scans adapter positions for the clear-memory key and takes the list child at that same
        // index as the tip's anchor. If no row matches or the child is missing, no tip is shown.
        for (int n = 0; n < adapter.getCount(); n++) {
            if ("enable_clear_memory".equals(adapter.getItem(n).getKey())) {
                v = list.getChildAt(n);
                break;
            }
        }
        if (v == null) {
            return;
        }

        final SharedPreferences pref = getActivity()
                .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        // Pressing the tip's button writes `enable_clear_memory_notifications` = false to
        // `auto_start` and clears the dialog reference, so `onPause` will not dismiss it a second
        // time.
        mTipDialog = TipDialog.showTip(this, v, getResources().getString(
                R.string.auto_start_menu_enable_clear_memory_tip),
                new TipDialog.OnGotItButtonClickListener() {
                    public void onClick() {
                        Editor ed = pref.edit();
                        ed.putBoolean("enable_clear_memory_notifications", false);
                        ed.commit();
                        mTipDialog.dismiss();
                        mTipDialog = null;
                    }
                });
    }

    /**
     * Under monkey testing, the launch is skipped unless the system property
     * `sys.monkey.uservoice` is true.
     */
    private void launchUserVoice() {
        if (ActivityManager.isUserAMonkey()) {
            boolean test = SystemProperties.getBoolean(
                    "sys.monkey.uservoice", false);
            if ( ! test ) {
                Log.i("FunctionSettings", "User is monkey, skip lunch user voice");
                return;
            }
        }

        // Both this launch and the dialog need a resumed fragment with an attached activity.
        if (!isResumed()) {
            return;
        }

        final Context context = getActivity();

        SharedPreferences sp = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        // The notice appears only when both the stored `security_notice` flag (true when absent)
        // and `BuildVariables.CTA` are true; otherwise UserVoice starts directly.
        final boolean shouldShowMsg = sp.getBoolean("security_notice", true)
                && BuildVariables.CTA;

        if (!shouldShowMsg) {
            launchUserVoiceInternal();
            return;
        }

        // The dialog is not cancelable, so it closes only through Allow or Deny.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setTitle(R.string.auto_start);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.auto_run_warning,
                (ViewGroup) getView(), false);
        ((TextView)v.findViewById(R.id.warning_view)).setText(R.string.cta_security_uservoice);
        ((TextView)v.findViewById(R.id.tips_view)).setVisibility(View.GONE);

        final CheckBox dontAskAgain = (CheckBox) v.findViewById(R.id.dont_ask_checkbox);
        // Ticking "don't ask again" stores `security_notice` = false right away and disables Deny,
        // which leaves Allow as the only way out. Unticking restores both the flag and the button.
        dontAskAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Editor ed = sp.edit();
                ed.putBoolean("security_notice", !isChecked);
                ed.commit();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(!isChecked);
            }
        });
        dialog.setView(v);

        Resources res = context.getResources();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                res.getString(R.string.allow), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        launchUserVoiceInternal();
                    }
                });

        // Deny has no listener, so it only closes the dialog and nothing is launched.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                res.getString(R.string.deny), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /**
     * Reads the forum ID, the topic ID and the theme color from resources and passes them to
     * `UserVoice.init` through an anonymous config, then launches. The application context is used
     * for both calls, so the SDK does not keep a reference to the activity.
     */
    private void launchUserVoiceInternal() {
        Context ctx = getActivity().getApplicationContext();
        Resources res = ctx.getResources();
        final int topicId = res.getInteger(R.integer.topic_id);
        final int forumId = res.getInteger(R.integer.forum_id);
        final int appThemeColor = res.getColor(R.color.theme_color);
  
       // The config methods return values captured once before `init`, so later resource changes
       // do not affect this session.
       UserVoice.init(new ConfigInterface() {

           @Override
           public int getForumID() {
               return forumId;
           }

           @Override
           public int getPrimaryColor() {
               return appThemeColor;
           }

           @Override
           public int getTopicID() {
               return topicId;
           }

       }, ctx);

       // Must follow `init`, because the launch relies on the configuration just supplied.
       UserVoice.launchUserVoice(ctx);
    }
}
