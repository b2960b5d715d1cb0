/*
 * Base screen for power-saver customization: CPU mode, brightness, network and extend-standby
 * preferences sit above a list of apps with per-app switches and a pick-all header switch.
 * onCreate builds the preferences and the list, starts the app loader, fetches PowerSaverManager
 * and fills the summaries from its current values. onPreferenceChange writes user choices back to
 * the manager and sends analytics events. Chosen apps are kept in selectedApps and extraApps and
 * committed by saveSelection when the user leaves, through abstract hooks the subclass implements.
 * A receiver for UI updates from the service is registered only while the activity is resumed.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.powersaver.config.PowerModeConfig;
import com.teltario.mobilemanager.powersaver.scheduler.PowerSaverLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PickAppsSettingActivity extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {
    protected PickAppsAdapter adapter;
    private ListPreference cpuModePref;
    boolean ready;
    private ListPreference brightnessPref;
    private boolean pendingLoad;
    private ListPreference networkPref;
    /**
     * PowerSaverManager singleton. It is assigned in onCreate before isServiceEnabled and
     * refreshPreferenceSummaries run, since both use it.
     */
    protected PowerSaverManager powerSaverManager;
    ArrayList<PickAppInfo> pendingApps;
    SwitchPreference extendStandbyPref;
    private ListView mListView;
    /**
     * Stays false until the extend-standby preference is changed once, then stays true;
     * onPreferenceChange returns it for every preference.
     */
    private boolean policyChanged;
    private BroadcastReceiver mReceiver;
    private Context mContext;
    String settingKey;
    private MobileManagerAnalytics analytics;
    ArrayList<PickAppInfo> extraApps;
    /**
     * Apps chosen in the list. Together with extraApps they make up what saveSelection commits;
     * duplicate uids are collapsed there, but component keys are not.
     */
    ArrayList<PickAppInfo> selectedApps;
    /**
     * Snapshot of isServiceEnabled taken in onCreate. When it is false, saveSelection calls
     * syncServiceState after applying the apps.
     */
    boolean alignEnabled;
    protected View progressBarContainer;
    /**
     * Set by markChanged. saveSelection cancels when this is false and extend standby is off, and
     * it clears the flag after every run.
     */
    boolean hasChanges;
    protected View headerView;
    private ContentObserver settingsObserver;
    Handler mHandler;
    private LoaderManager.LoaderCallbacks<List<PickAppInfo>> loaderCallbacks;

    /**
     * The ListView places header views ahead of adapter rows, so position 0 is the header holding
     * the pick-all switch and adapter rows occupy positions 1 through getCount().
     */
    private void setItemsEnabled(boolean enable) {
        ((Switch) PickAppsSettingActivity.getItemView(0, this.mListView)
                .findViewById(R.id.pick_all_app_switcher)).setEnabled(enable);
        for (int i = 1; i <= this.adapter.getCount(); i++) {
            ((Switch) PickAppsSettingActivity.getItemView(i, this.mListView)
                    .findViewById(R.id.switcher)).setEnabled(enable);
        }
    }

    private static View getItemView(int position, ListView listView) {
        int firstPos = listView.getFirstVisiblePosition();
        int childCount = listView.getChildCount();
        // Example: with first visible position 3 and 5 children, the last visible position is 7.
        // Position 5 maps to child 2, while position 9 is rebuilt through the adapter.
        int lastPos = firstPos + childCount - 1;

        if (position < firstPos || position > lastPos) {
            // 如果该item不可见，则调用ListView的getAdapter().getView()
            return listView.getAdapter().getView(position, null, listView);
        } else {
            // 如果该item可见，则调用ListView的getChildAt()来获取
            return listView.getChildAt(position - firstPos);
        }
    }

    // Syncs the "pick all" switch in the header with the current selection.
    static void updatePickAllSwitch(PickAppsSettingActivity activity) {
        // Does nothing before the header is inflated. The switch is usable only while extend
        // standby is on, and it is checked only when the adapter count equals the selection size
        // minus two, for example 10 rows with 12 selected entries.
        if (activity.headerView != null) {
            Switch pickAll = (Switch) activity.headerView.findViewById(R.id.pick_all_app_switcher);
            pickAll.setEnabled(activity.extendStandbyPref.isChecked());
            if (pickAll != null) {
                pickAll.setChecked(activity.adapter.getCount() == activity.selectedApps.size() - 2);
            }
        }
    }

    /**
     * Marks unsaved changes so the next saveSelection commits instead of cancelling; it always
     * returns true.
     */
    static boolean markChanged(PickAppsSettingActivity activity) {
        activity.hasChanges = true;
        return true;
    }

    protected abstract String getSummaryText();
    protected abstract void syncServiceState();
    protected abstract boolean isServiceEnabled();
    protected abstract String getSettingKey();

    /**
     * Converts the manager's integer settings into the list preferences' display strings and
     * registers this activity as the change listener on all four preferences. Each summary gets a
     * trailing " >".
     */
    final void refreshPreferenceSummaries() {
        String cpuStatusSummary;
        int cpuStatus = this.powerSaverManager.getCPUStatus();
        PowerSaverLog.logError("PickAppsSettingActivity",
                "cpustatus=" + String.valueOf(cpuStatus));
        // 0 shows performance; 1 and any other value fall back to balance. For example, the -1
        // stored after an unmatched choice in onPreferenceChange also displays as balance.
        switch (cpuStatus) {
            case 0:
                cpuStatusSummary = getResources().getString(
                        R.string.cpu_mode_performance);
                break;
            case 1:
                cpuStatusSummary = getResources().getString(
                        R.string.cpu_mode_balance);
                break;
            default:
                cpuStatusSummary = getResources().getString(
                        R.string.cpu_mode_balance);
                break;
        }

        // The list value is the localized display string itself, which is why onPreferenceChange
        // matches incoming values against getString results.
        cpuModePref.setValue(cpuStatusSummary);
        cpuModePref.setOnPreferenceChangeListener(this);
        cpuModePref.setSummary(cpuStatusSummary + " >");

        String brightnessSummary;
        int brightness = this.powerSaverManager.getBrightness();
        PowerSaverLog.logError("PickAppsSettingActivity",
                "brightness = " + String.valueOf(brightness));
        // Only mode 0 maps to the turn-off text; every other brightness mode shows the balance
        // string.
        if (brightness == 0)
            brightnessSummary = getResources().getString(R.string.turn_off);
        else
            brightnessSummary = getResources().getString(
                    R.string.cpu_mode_balance);

        brightnessPref.setValue(brightnessSummary);
        brightnessPref.setOnPreferenceChangeListener(this);
        brightnessPref.setSummary(brightnessSummary + " >");

        String networkSummary;
        int network = this.powerSaverManager.getNetwork();
        PowerSaverLog.logError("PickAppsSettingActivity",
                "network = " + String.valueOf(network));
        // 0 and unknown values show turn-on, 1 shows disconnect immediately and 2 shows disconnect
        // when asleep. onPreferenceChange maps these strings back to the same numbers.
        switch (network) {
            case 0:
                networkSummary = getResources().getString(R.string.turn_on);
                break;
            case 1:
                networkSummary = getResources().getString(
                        R.string.disconnect_immediately);
                break;
            case 2:
                networkSummary = getResources().getString(
                        R.string.disconnect_when_sleep);
                break;
            default:
                networkSummary = getResources().getString(R.string.turn_on);
                break;
        }

        networkPref.setValue(networkSummary);
        networkPref.setOnPreferenceChangeListener(this);
        networkPref.setSummary(networkSummary + " >");

        extendStandbyPref.setOnPreferenceChangeListener(this);
    }

    /**
     * Commits the selection. It cancels when nothing changed and extend standby is off. Otherwise
     * it sorts the apps, builds a duplicate-free uid list, the package/class keys and a
     * comma-joined name summary, calls the subclass hooks, and returns the summary as RESULT_OK
     * data. It runs from both onBackPressed and onPause, so leaving with Back runs it twice, and
     * the second run sees hasChanges already cleared.
     */
    private void saveSelection() {
        if (!this.hasChanges && !this.extendStandbyPref.isChecked()) {
            setResult(RESULT_CANCELED);
        } else {
            // Sorting with PickAppInfo.PICK_APP_UID_COMPARATOR fixes the order of both the keys and the summary
            // names; for example, selected apps A and B give the summary "A, B".
            Collections.sort(this.selectedApps, PickAppInfo.PICK_APP_UID_COMPARATOR);

            ArrayList<Integer> appIds = new ArrayList<Integer>();
            ArrayList<String> appComponentKeys = new ArrayList<String>();
            StringBuffer sb = new StringBuffer();

            int size = this.selectedApps.size();
            for (int i = 0; i < size; i++) {
                PickAppInfo info = this.selectedApps.get(i);
                if (info != null) {
                    int appId = info.getAppUid();
                    String pkg = info.getPackageName();
                    String cls = info.getActivityName();
                    String name = info.getAppName();
                    // A uid shared by several entries is added only once, so appIds can end up
                    // shorter than appComponentKeys.
                    if (!appIds.contains(Integer.valueOf(appId))) {
                        appIds.add(Integer.valueOf(appId));
                    }

                    appComponentKeys.add(pkg + "/" + cls);
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(name);
                }
            }

            for (int i = 0; i < this.extraApps.size(); i++) {
                PickAppInfo info = this.extraApps.get(i);
                if (info != null) {
                    int appId = info.getAppUid();
                    String pkg = info.getPackageName();
                    String cls = info.getActivityName();
                    String name = info.getAppName();
                    if (!appIds.contains(Integer.valueOf(appId))) {
                        appIds.add(Integer.valueOf(appId));
                    }

                    appComponentKeys.add(pkg + "/" + cls);
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(name);
                }
            }

            // The align list is handed over only while extend standby is on, whereas
            // applyPickedApps runs on every commit.
            if (this.extendStandbyPref.isChecked()) {
                onAlignListPicked(appIds);
            }

            applyPickedApps(appComponentKeys, appIds);

            // alignEnabled is read only once, in onCreate, so if the service was not enabled at
            // start, syncServiceState runs on every commit of this activity instance.
            if (!this.alignEnabled) {
                syncServiceState();
            }

            Intent data = new Intent();
            data.putExtra("summary", sb.toString());
            setResult(RESULT_OK, data);
        }
        // Cleared on both paths, so the next call cancels unless something is marked changed again
        // or extend standby is on.
        this.hasChanges = false;
    }

    protected abstract void onAlignListPicked(ArrayList<Integer> appIds);
    protected abstract void applyPickedApps(ArrayList<String> appComponentKeys, ArrayList<Integer> appIds);

    public void onBackPressed() {
        saveSelection();
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("PickAppsSettingActivity", "onConfigurationChagned");
        super.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.ready = false;
        this.pendingLoad = false;
        this.settingsObserver = new SettingsObserver(this, new Handler());
        this.mHandler = new PickAppsHandler(this);
        this.selectedApps = new ArrayList();
        this.loaderCallbacks = new AppListLoaderCallbacks(this);
        this.policyChanged = false;
        this.extraApps = new ArrayList();
        this.pendingApps = new ArrayList();

        // The theme is applied before super.onCreate and setContentView so the views are built
        // with it.
        setTheme(R.style.AppThemeMainPage2);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_apps_setting_view);
        addPreferencesFromResource(R.xml.pick_apps_setting_view1);

        this.mContext = getApplicationContext();
        this.analytics = MobileManagerAnalytics.getInstance(getApplicationContext());

        this.cpuModePref = ((ListPreference) super.findPreference("key_cpu_status"));
        // The CPU preference is removed from the screen when unsupported, but the field still
        // refers to it, so refreshPreferenceSummaries can keep updating it.
        if (!DeviceCapability.isCpuModeSupported()) {
            super.getPreferenceScreen().removePreference(this.cpuModePref);
        }

        this.brightnessPref = ((ListPreference) super.findPreference("key_brightness"));
        this.networkPref = ((ListPreference) super.findPreference("key_network"));
        this.extendStandbyPref = ((SwitchPreference) super.findPreference("key_extend_standby"));
        // Extend standby, and further down the whole app list, are hidden when align wake-up is
        // unsupported or on API level 23 and above. The preference object stays referenced, and
        // its isChecked still sets the adapter's switch state.
        if ((PowerModeConfig.getAlignWakeUpSupport() != PowerModeConfig.ALIGN_SUPPORTED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            super.getPreferenceScreen().removePreference(this.extendStandbyPref);
        }

        this.progressBarContainer = findViewById(R.id.list_progress_bar_container);
        if (this.progressBarContainer != null) {
            this.progressBarContainer.setVisibility(View.VISIBLE);
        }

        TextView summaryText = ((TextView) findViewById(R.id.pick_app_description));
        if (summaryText != null) {
            summaryText.setText(getSummaryText());
        }

        this.settingKey = getSettingKey();
        this.adapter = new PickAppsAdapter(this);
        // Row switches start enabled only if extend standby is already on.
        this.adapter.setSwitchesEnabled(this.extendStandbyPref.isChecked());
        this.mListView = ((ListView) findViewById(R.id.app_listview));
        this.mListView.setAdapter(this.adapter);
        this.mListView.setVerticalScrollBarEnabled(false);

        Resources res = getResources();
        int dividerHeightId = R.dimen.list_divider_height;
        int dividerHeight = res.getDimensionPixelSize(dividerHeightId);
        this.mListView.setDividerHeight(dividerHeight);
        if ((PowerModeConfig.getAlignWakeUpSupport() != PowerModeConfig.ALIGN_SUPPORTED)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            this.progressBarContainer.setVisibility(View.GONE);
            summaryText.setVisibility(View.GONE);
            this.mListView.setVisibility(View.GONE);
        }

        this.mListView.setOnItemClickListener(new AppItemClickListener(this));
        this.headerView = getLayoutInflater().inflate(R.layout.pick_apps_head_item,
                (ViewGroup) getWindow().getDecorView(), false);
        // The header is added after setAdapter, and the ListView then wraps the adapter, so
        // getAdapter and the item positions both count the header as position 0.
        if (this.headerView != null) {
            this.mListView.addHeaderView(this.headerView);
        }

        // forceLoad starts loading immediately instead of waiting for the loader's started state;
        // AppListLoaderCallbacks receives the result.
        getLoaderManager().initLoader(0, null, this.loaderCallbacks).forceLoad();
        // Must stay before isServiceEnabled and refreshPreferenceSummaries, which both call into
        // the manager.
        this.powerSaverManager = PowerSaverManager.getInstance(this);
        this.alignEnabled = isServiceEnabled();

        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Layout direction 0 is left-to-right; right-to-left layouts get the mirrored back arrow.
        if (getResources().getConfiguration().getLayoutDirection() == 0)
            getActionBar().setHomeAsUpIndicator(R.drawable.asus_ic_back);
        else {
            getActionBar().setHomeAsUpIndicator(R.drawable.asus_ic_back_rtl);
        }
        refreshPreferenceSummaries();

        // Created here but registered only in onResume and unregistered in onPause, giving one
        // registration per visible period.
        this.mReceiver = new UpdateUiReceiver(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The Up button behaves like Back, so it also commits the selection.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected void onPause() {
        super.onPause();
        // Matches the registerReceiver call in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        this.mContext.unregisterReceiver(this.mReceiver);
        saveSelection();
    }

    /**
     * Each list choice arrives as its display string and is mapped back to the manager's integer
     * code, or -1 when it matches none. The value and summary are then updated and an analytics
     * event is sent. The return value is policyChanged, which is false until extend standby has
     * been changed once. A false return tells the framework not to store the value itself, which
     * is why setValue is called explicitly.
     */
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        PowerSaverLog.logError("PickAppsSettingActivity", "ModeSettings onPreferenceChange");
        String key = preference.getKey();
        if ("key_cpu_status".equals(key)) {
            String power = null;
            try {
                String value = (String) newValue;
                PowerSaverLog.logError("PickAppsSettingActivity", value);

                int status;
                if (getResources().getString(R.string.cpu_mode_performance).equals(value)) {
                    status = 0;
                    power = "High-performance";
                } else if (getResources().getString(R.string.cpu_mode_balance).equals(value)) {
                    status = 1;
                    power = "Smart";
                } else {
                    status = -1;
                }

                this.cpuModePref.setValue((String) newValue);
                this.powerSaverManager.updateCPUStatusPref(status);
                this.cpuModePref.setSummary((String) newValue + " >");

                // power stays null for an unmatched value, so that event is sent with a null
                // label.
                MobileManagerAnalytics analytics = MobileManagerAnalytics
                        .selectTracker(MobileManagerAnalytics.TrackerId.POWER);
                analytics.sendEvent("PowerSaver/Customize Mode Set", "CPU",
                        power, 0L);
            } catch (NumberFormatException e) {
                PowerSaverLog.logError("PickAppsSettingActivity",
                        "could not persist CPU status setting" + e);
            }
        } else if ("key_brightness".equals(key)) {
            String power = null;
            String value = (String) newValue;
            PowerSaverLog.logError("PickAppsSettingActivity", value);

            int grade;
            // Choosing turn-off also sets brightness level 100, and choosing balance sets 80,
            // before the mode is stored. An unmatched value changes only the mode, to -1.
            if (getResources().getString(R.string.turn_off).equals(value)) {
                grade = 0;
                this.powerSaverManager.updateBrightnessRatio(100);
                power = "High";
            } else if (getResources().getString(R.string.cpu_mode_balance).equals(value)) {
                grade = 1;
                this.powerSaverManager.updateBrightnessRatio(80);
                power = "Smart";
            } else {
                grade = -1;
            }

            this.brightnessPref.setValue((String) newValue);
            this.powerSaverManager.updateBrightnessPref(grade);
            this.brightnessPref.setSummary((String) newValue + " >");

            MobileManagerAnalytics analytics = MobileManagerAnalytics
                    .selectTracker(MobileManagerAnalytics.TrackerId.POWER);
            analytics.sendEvent("PowerSaver/Customize Mode Set", "Brightness",
                    power, 0L);
        } else if ("key_network".equals(key)) {
            try {
                String value = (String) newValue;
                PowerSaverLog.logError("PickAppsSettingActivity", value);

                String power = null;
                int netState;
                if (getResources().getString(R.string.turn_on).equals(value)) {
                    netState = 0;
                    power = "Turn on";
                } else if (getResources().getString(R.string.disconnect_immediately).equals(value)) {
                    netState = 1;
                    power = "Always disabled";
                } else if (getResources().getString(R.string.disconnect_when_sleep).equals(value)) {
                    netState = 2;
                    power = "Disabled when asleep";
                } else {
                    netState = -1;
                }

                this.networkPref.setValue((String) newValue);
                this.powerSaverManager.updateNetworkPref(netState);
                this.networkPref.setSummary((String) newValue + " >");

                MobileManagerAnalytics analytics = MobileManagerAnalytics
                        .selectTracker(MobileManagerAnalytics.TrackerId.POWER);
                analytics.sendEvent("PowerSaver/Customize Mode Set", "Network",
                        power, 0L);
            } catch (NumberFormatException e) {
                PowerSaverLog.logError("PickAppsSettingActivity",
                        "could not persist Network setting" + e);
            }
        } else if ("key_extend_standby".equals(key)) {
            // From this point on, onPreferenceChange returns true for this change and every later
            // one.
            this.policyChanged = true;

            boolean isChecked = ((Boolean) newValue).booleanValue();
            // Enables the adapter's switches, the row views already built and the list itself, so
            // rows respond only while extend standby is on.
            this.adapter.setSwitchesEnabled(isChecked);
            setItemsEnabled(isChecked);

            this.mListView.setEnabled(isChecked);

            if ((this.powerSaverManager != null) && (this.powerSaverManager.isServiceAvailable())) {
                this.powerSaverManager.setExtBatteryLifeEnabled(isChecked);
            }

            if (this.mContext != null && this.powerSaverManager != null
                    && this.powerSaverManager.isServiceAvailable()) {
                int serviceMode = this.powerSaverManager.getPowerSaverMode();
                PowerSaverLog.logError("PickAppsSettingActivity",
                        "align state listener : serviceMode = " + serviceMode);

                // 4 is the custom mode
                if (4 == serviceMode) {
                    Intent alignIntent = new Intent(
                            "action_alignwakeup_policy_changing");
                    if (isChecked) {
                        alignIntent.putExtra(
                                "key_alignwakeup_state", 1);

                        new HashSet<String>();
                        ArrayList<Integer> appIds = new ArrayList<Integer>();
                        // Stored uids come back as strings; the set drops duplicates before each
                        // one is parsed. For example, {"10023", "10023", "10045"} yields two uids,
                        // in set order.
                        String[] strSet = this.powerSaverManager.getAlignAppUids();
                        Set<String> alignSet = new HashSet<String>(Arrays.asList(strSet));

                        for (String s : alignSet) {
                            appIds.add(Integer.valueOf(s));
                        }

                        PowerSaverLog.logError("PickAppsSettingActivity",
                                "align state listener : isChecked = "
                                        + isChecked + " ; send align list size = "
                                        + appIds.size());
                        Intent customIntent = new Intent(
                                "action_set_up_custom_apps_in_powersaver");
                        customIntent
                                .putIntegerArrayListExtra(
                                        "key_ultra_app_list",
                                        appIds);
                        customIntent
                                .setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY
                                        | Intent.FLAG_RECEIVER_FOREGROUND);
                        // When turning on, the custom app list is broadcast before the
                        // policy-change broadcast below; turning off sends only the policy change,
                        // with state 0.
                        this.mContext.sendBroadcast(customIntent);
                    } else {
                        PowerSaverLog.logError("PickAppsSettingActivity",
                                "align state listener : isChecked = " + isChecked);
                        alignIntent.putExtra(
                                "key_alignwakeup_state", 0);
                    }
                    // Registered-only delivery limits the broadcast to receivers registered at
                    // runtime, and the foreground flag raises its delivery priority.
                    alignIntent.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY
                            | Intent.FLAG_RECEIVER_FOREGROUND);
                    this.mContext.sendBroadcast(alignIntent);
                } else {
                    PowerSaverLog.logError("PickAppsSettingActivity",
                            "align state listener : current mode isn't custom mode");
                }
            }
        }

        return this.policyChanged;
    }

    public void onResume() {
        super.onResume();
        // Receives update-UI broadcasts from the service only while the screen is visible.
        this.mContext.registerReceiver(this.mReceiver, new IntentFilter(
                "action_update_ui_from_service"));
    }
}
