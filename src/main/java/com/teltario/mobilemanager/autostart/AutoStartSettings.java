/*
 * Shows the auto-start settings screen from R.xml.auto_start_settings and keeps its notification
 * and clear-memory checkboxes in step with the auto_start shared preferences; the restore entry
 * leads to a confirm dialog and a background restore task. The static helpers take the fragment
 * explicitly and work through getActivity(), so they need it attached. When
 * enable_clear_memory_tip is set, onCreate starts a private handler thread that runs
 * ListViewSizeSaver 700 ms later. onStop clears the flag so this happens for one visit only, and
 * onDestroy quits that thread's looper.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public class AutoStartSettings extends PreferenceFragment {
    
    /**
     * Created only when the clear-memory tip is pending; it stays null otherwise.
     */
    private HandlerThread mHandlerThread = null;
    /**
     * Stays null unless the tip thread was started, which is what onDestroy checks before quitting
     * the looper.
     */
    private Handler mHandler;
    
    /**
     * Replaced on every showClearMemoryTip call; because it is not cancelable, Back and outside
     * touches do not close it, which leaves the close button as the way out.
     */
    Dialog transparentTipDialog;

    // Shows the clear-memory tip positioned relative to the stored list view height.
    static void showClearMemoryTip(AutoStartSettings settings) {
        final SharedPreferences sp = settings.getActivity().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE);
        // A missing height reads as 0, which puts the tip layout, icon and description at the top
        // of the dialog.
        int listViewHeight = sp.getInt("listview_height", 0);
        sp.getInt("listview_width", 0);
        settings.transparentTipDialog = new Dialog(settings.getActivity(), R.style.TransparentTip);
        settings.transparentTipDialog.setContentView(R.layout.auto_run_transparent_tip);
        settings.transparentTipDialog.setCancelable(false);
        Button closeButton = (Button) settings.transparentTipDialog.findViewById(
                R.id.btn_close_transparent_tip);
        ImageView cursorIcon = (ImageView) settings.transparentTipDialog.findViewById(
                R.id.cursor_tip_icon);
        TextView description = (TextView) settings.transparentTipDialog.findViewById(
                R.id.transparent_tip_description);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every offset scales with the stored list height; with a height of 100, the tip layout
        // starts 200 px down.
        layoutParams.setMargins(0, listViewHeight * 2, 0, 0);
        ((LinearLayout) settings.transparentTipDialog.findViewById(R.id.transparent_tip_layout))
                .setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon sits two 30 px steps below the tip layout and 15 px in; with a height of 100,
        // that is 260 px down.
        iconParams.setMargins(15, listViewHeight * 2 + 30 + 30, 0, 0);
        cursorIcon.setLayoutParams(iconParams);

        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The description starts five list heights down, 500 px for a height of 100.
        descriptionParams.setMargins(0, listViewHeight * 5, 0, 0);
        description.setLayoutParams(descriptionParams);

        // The close listener is given both this fragment and the auto_start preferences.
        closeButton.setOnClickListener(new ClearMemoryTipDismissListener(settings, sp));
        settings.transparentTipDialog.show();
    }

    /**
     * commit() writes synchronously, so the value is stored before the call returns; this setter
     * and the one below both need an attached fragment.
     */
    static void setNotificationsEnabled(AutoStartSettings settings, boolean enabled) {
        SharedPreferences.Editor editor = settings.getActivity().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE).edit();
        editor.putBoolean("enable_notifications", enabled);
        editor.commit();
    }

    static void setClearMemoryEnabled(AutoStartSettings settings, boolean enabled) {
        SharedPreferences.Editor editor = settings.getActivity().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE).edit();
        editor.putBoolean("enable_clear_memory", enabled);
        editor.commit();
    }

    /**
     * Builds a two-button confirm dialog; the positive button uses the restore-reboot label, and
     * each listener is handed the fragment.
     */
    static void showRestoreDialog(AutoStartSettings settings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getActivity());
        builder.setTitle(R.string.auto_start_restore_title);
        builder.setMessage(R.string.auto_start_restore_message);
        builder.setPositiveButton(R.string.auto_start_restore_reboot,
                new ResetConfirmListener(settings));
        builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(settings));
        builder.create().show();
    }

    /**
     * Each call starts a new RestoreTask thread and posts one AutoStartResetTask to it, passing that
     * handler along; this thread is separate from mHandlerThread, so onDestroy does not touch it.
     */
    static void startRestoreTask(AutoStartSettings settings) {
        HandlerThread thread = new HandlerThread("RestoreTask");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new AutoStartResetTask(settings, handler));
    }

    /**
     * Clear memory and pure mode take the current AutoStartFragment.lowMemory and pureMode values,
     * every tip and warning flag turns back on, and current_tab, notification_count and sort_by
     * are set to 1, 0 and 0.
     */
    static void resetPreferences(AutoStartSettings settings) {
        SharedPreferences.Editor editor = settings.getActivity().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE).edit();
        editor.putBoolean("enable_clear_memory", AutoStartFragment.lowMemory);
        editor.putBoolean("enable_notifications", true);
        editor.putBoolean("new_feature_icon", true);
        editor.putBoolean("pure_mode", AutoStartFragment.pureMode);
        editor.putBoolean("security_notice", true);
        editor.putBoolean("show_allow_warn_msg", true);
        editor.putBoolean("show_deny_warn_msg", true);
        editor.putBoolean("show_short_tip", true);
        editor.putBoolean("show_start_tip", true);
        editor.putInt("current_tab", 1);
        editor.putInt("notification_count", 0);
        editor.putInt("sort_by", 0);
        editor.commit();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        // Runs after onCreate, so the preference screen loaded there already exists when the
        // checkboxes are looked up below.
        activity.getActionBar().setTitle(R.string.auto_start_menu_settings);
        final Resources res = activity.getResources();
        final PreferenceScreen ps = getPreferenceScreen();
        final SharedPreferences sp = activity.getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE);
        
        // Notifications default to on when the key is unset, the same value resetPreferences
        // writes.
        boolean keyValue = sp.getBoolean("enable_notifications", true);
        // Preferences are found through keys held in string resources, so these strings must match
        // the XML keys or findPreference returns null.
        CheckBoxPreference enableNotification = (CheckBoxPreference)ps.findPreference(
                res.getString(R.string.auto_start_menu_enable_notification));
        enableNotification.setChecked(keyValue);
        enableNotification.setOnPreferenceChangeListener(
                new NotificationToggleListener(this));

        // The clear-memory default follows AutoStartFragment.lowMemory, which is also the value
        // resetPreferences writes.
        keyValue = sp.getBoolean("enable_clear_memory", AutoStartFragment.lowMemory);
        CheckBoxPreference enableClearMemory = (CheckBoxPreference)ps.findPreference(
                res.getString(R.string.auto_start_menu_enable_clear_memory));
        enableClearMemory.setChecked(keyValue);
        enableClearMemory.setOnPreferenceChangeListener(new ClearMemoryToggleListener(this));

        Preference restorePolicy = ps.findPreference(
                (res.getString(R.string.auto_start_menu_restore)));
        restorePolicy.setOnPreferenceClickListener(new SettingsClickListener(this));
    }
            
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();
        final SharedPreferences sp = activity.getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE);
        // The XML must be loaded here because onActivityCreated looks up its preferences on the
        // resulting screen.
        addPreferencesFromResource(R.xml.auto_start_settings);
        
        // AutoStartActivity sets this flag before it opens settings for intent source 2.
        if (sp.getBoolean("enable_clear_memory_tip", false)) {
            mHandlerThread = new HandlerThread("this_thread_used_to_getlistview");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
            // ListViewSizeSaver runs once on the background looper 700 ms later;
            // showClearMemoryTip reads listview_height and gets 0 if nothing has been stored.
            mHandler.postDelayed(new ListViewSizeSaver(this), 700);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // quitSafely lets messages that are already due finish but drops later ones, so a
            // ListViewSizeSaver still waiting on its delay never runs after destroy.
            mHandler.getLooper().quitSafely();
        }
    }
    
    @Override
    public void onStop() {
        final SharedPreferences sp = getActivity().getSharedPreferences(
                "auto_start", Context.MODE_PRIVATE);
        
        // Clearing the flag makes the tip a one-time event, because the next onCreate sees false
        // and starts no thread.
        if (sp.getBoolean("enable_clear_memory_tip", false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("enable_clear_memory_tip", false);
            editor.commit();
        }
        super.onStop();
    }
}
