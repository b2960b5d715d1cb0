/*
 * Shows a list of user apps, each with a switch that turns its notifications on or off, split into
 * an allowed section and a blocked section. When spam blocking is available, a header chart of
 * daily notification counts sits above the list. The fragment starts AppListLoader, which builds
 * the ordered list off the main thread from ApplicationsPool and the IMobileManager service;
 * onLoadFinished hands that list to AppListAdapter, which inserts two section headers. A switch
 * change passes through PermissionSwitchChecker, which may ask for confirmation; the adapter then
 * writes the setting, collapses the row, and the fragment's animation listener re-sorts and
 * rebinds. The service arrives through the application's ServiceListener callbacks, and every remote
 * call falls back to a default when the service is absent or the call fails.
 */
package com.teltario.mobilemanager.notification;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;
import com.teltario.mobilemanager.widget.NotificationCountChart;
import com.teltario.mobilemanager.widget.SwitchFix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class NotificationManager extends ListFragment implements LoaderManager.LoaderCallbacks<List<NotificationItem>>, ServiceListener {
    private NotificationCountChart mCountChart;
    private View mHeader;
    private IMobileManager mService;
    private AppListAdapter mAdapter;
    private AppListLoader mLoader;
    private ValueAnimator mCircleAnimator;
    private AlertDialog mLockScreenAlertDialog;
    /**
     * Whether the service reports a secure device. It is set in onConnected and decides
     * whether the hide option is offered in the lock screen dialog; it stays false until the
     * service connects.
     */
    private boolean mSecure;
    /**
     * Dialog labels, rebuilt in onPrepareOptionsMenu together with mLockScreenSummaryById. The two
     * lists must keep the same length and order, because a dialog position indexes both of them.
     */
    private List<CharSequence> mLockScreenSummary;
    private boolean mIsSpamBlockEnabled;
    private Handler mHandler;
    private SharedPreferences mPrefs;
    /**
     * The setting code (0, 1 or 2) for the label at the same position in mLockScreenSummary;
     * showWhenDeviceIsLocked maps codes to positions and back through this list.
     */
    private List<Integer> mLockScreenSummaryById;

    /**
     * Spam block availability is read here, before any view exists, because onCreateView uses it
     * to hide the chart. The tutorial activity opens only when the notification_manager
     * preferences do not mark it finished and spam blocking is available, and window animations
     * are turned off first.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHandler = new Handler();
        this.mIsSpamBlockEnabled = new AvailableFunctionChecker(getActivity()).isSpamBlockerAvailable();
        this.mPrefs = getActivity().getSharedPreferences("notification_manager", Context.MODE_PRIVATE);
        boolean isFinished = this.mPrefs.getBoolean("tutorial_finished", false);
        if ((!isFinished) && (this.mIsSpamBlockEnabled)) {
            getActivity().getWindow().setWindowAnimations(0);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.teltario.mobilemanager", "com.teltario.mobilemanager.notification.TutorialActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        Activity activity = getActivity();

        activity.getActionBar().setTitle(R.string.function_entry_notifications);

        setEmptyText(activity.getText(R.string.no_applications));

        this.mAdapter = new AppListAdapter(activity);
        // Runs when a row's collapse animation ends. Sorting the adapter's list with the loader's
        // comparator and calling setData rebuilds the headers, the flattened rows and the counts,
        // and updateInfo then refreshes the chart. mLoader is already set here, because initLoader
        // below creates it before any row can animate.
        this.mAdapter.setListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                List<NotificationItem> appData = mAdapter.getData();
                if (appData != null) {
                    try {
                        Collections.sort(appData, mLoader.getAppComparator());
                    } catch (Exception e) {
                        Log.w("NotificationManager", "Collections error, exception: " + e);
                    }
                }
                mAdapter.setData(appData);
                updateInfo();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        setListAdapter(this.mAdapter);

        ListView listView = getListView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setAnimationCacheEnabled(false);
        listView.setDivider(null);

        // The list stays hidden behind the ListFragment progress view until onLoadFinished shows
        // it.
        setListShown(false);

        // Loader id 0 with no arguments; onCreateLoader builds the AppListLoader and keeps it in
        // mLoader so the animation listener can reach its comparator.
        getLoaderManager().initLoader(0, null, this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole fragment view is the header layout with the standard list_content layout
        // nested inside, so ListFragment still finds its list, empty text and progress views for
        // setListShown and setEmptyText.
        this.mHeader = inflater.inflate(R.layout.notification_manager_header, container, false);

        View list = inflater.inflate(android.R.layout.list_content, container, false);

        Context context = getActivity();
        Resources res = context.getResources();
        this.mPrefs = context.getSharedPreferences("notification_manager", Context.MODE_PRIVATE);

        this.mCountChart = ((NotificationCountChart) this.mHeader.findViewById(R.id.notification_count_chart));
        // The chart and its container appear only when spam blocking is available, using the value
        // read in onCreate.
        this.mCountChart.setVisibility(this.mIsSpamBlockEnabled ? View.VISIBLE : View.GONE);
        View layout = this.mHeader.findViewById(R.id.notification_count_chart_layout);
        layout.setVisibility(this.mIsSpamBlockEnabled ? View.VISIBLE : View.GONE);

        ViewGroup managerView = (ViewGroup) this.mHeader.findViewById(R.id.notification_manager);
        managerView.addView(list);

        // The animator is created once per fragment instance, so a recreated view reuses the
        // running one. onResume resumes it, onPause pauses it and onDestroy cancels it.
        if (this.mCircleAnimator == null) {
            this.mCircleAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            this.mCircleAnimator.setDuration(2000L);
            this.mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
            this.mCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The radius rises and then falls in each 2000 ms cycle. A fraction of 0.25
                    // gives (int)7.5 + 1 = 8, a fraction of 0.5 gives 15 + 1 = 16, a fraction of
                    // 0.75 gives 8 again, and both ends give 1.
                    if (animation.getAnimatedFraction() < 0.5F) {
                        mCountChart.setBlurRadius((int) (30.0F * animation.getAnimatedFraction()) + 1);
                    } else {
                        mCountChart.setBlurRadius((int) (30.0F * (1.0F - animation.getAnimatedFraction())) + 1);
                    }
                }
            });
            this.mCircleAnimator.start();
        }

        return this.mHeader;
    }

    public void onResume() {
        super.onResume();
        // Availability is read again on every resume, so menu visibility in onPrepareOptionsMenu
        // follows the current state. The fragment then registers as the application's
        // ServiceListener, which is how onConnected supplies mService.
        this.mIsSpamBlockEnabled = new AvailableFunctionChecker(getActivity()).isSpamBlockerAvailable();
        ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
        this.mCircleAnimator.resume();
    }

    public void onPause() {
        super.onPause();
        // Leaving the screen closes any open lock screen dialog and undoes the listener
        // registration made in onResume.
        if (this.mLockScreenAlertDialog != null) {
            this.mLockScreenAlertDialog.dismiss();
        }
        ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
        this.mCircleAnimator.pause();
    }

    /**
     * The loader is kept in mLoader because the adapter's animation listener needs its comparator.
     */
    public Loader<List<NotificationItem>> onCreateLoader(int id, Bundle args) {
        this.mLoader = new AppListLoader(getActivity());
        return this.mLoader;
    }

    /**
     * The list appears with an animation only when the fragment is resumed; during creation it
     * appears at once. updateInfo then pushes the new allowed total to the chart.
     */
    public void onLoadFinished(Loader<List<NotificationItem>> loader, List<NotificationItem> data) {
        this.mAdapter.setData(data);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
        updateInfo();
    }

    /**
     * The chart receives the daily total of allowed apps, computed in setData and adjusted by
     * setNotificationsEnabled.
     */
    private void updateInfo() {
        this.mCountChart.setAverage(this.mAdapter.getTodayNormalCount());
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification_manager, menu);
    }

    /**
     * The menu is rebuilt on every preparation because the lock screen options depend on current
     * system settings and on mSecure. Each label is taken from the Settings package when that
     * lookup succeeds, and from this app's own strings otherwise.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem blockRulesMenu = menu.findItem(R.id.item_notification_block_rules);
        if (blockRulesMenu != null) {
            blockRulesMenu.setVisible(this.mIsSpamBlockEnabled);
        }
        MenuItem tutorialMenu = menu.findItem(R.id.item_tutorial);
        if (tutorialMenu != null) {
            tutorialMenu.setVisible(this.mIsSpamBlockEnabled);
        }
        Context context = getActivity();
        Resources res = context.getResources();

        boolean isSecureNotificationsDisabled = NotificationSettingsHelper.isKeyguardNotificationsDisabled(context);
        boolean isUnredactedNotificationsDisabled = NotificationSettingsHelper.isKeyguardPrivateNotificationsDisabled(context);

        this.mLockScreenSummary = new ArrayList();
        this.mLockScreenSummaryById = new ArrayList();

        // The show option (code 0) is offered only when neither secure nor unredacted
        // notifications are disabled. The hide option (code 1) is offered only on a secure device
        // with secure notifications allowed, and the disable option (code 2) is always added. For
        // example, a device that is not secure and has nothing disabled gives the codes [0, 2].
        if ((!isSecureNotificationsDisabled) && (!isUnredactedNotificationsDisabled)) {
            CharSequence summaryShow = NotificationSettingsHelper.getResourceText(context, "com.android.settings", "lock_screen_notifications_summary_show");
            this.mLockScreenSummary.add(summaryShow != null ? summaryShow : res.getText(R.string.lock_screen_notifications_summary_show));
            this.mLockScreenSummaryById.add(Integer.valueOf(0));
        }

        if ((this.mSecure) && (!isSecureNotificationsDisabled)) {
            CharSequence summaryHide = NotificationSettingsHelper.getResourceText(context, "com.android.settings", "lock_screen_notifications_summary_hide");
            this.mLockScreenSummary.add(summaryHide != null ? summaryHide : res.getText(R.string.lock_screen_notifications_summary_hide));
            this.mLockScreenSummaryById.add(Integer.valueOf(1));
        }

        CharSequence summaryDisable = NotificationSettingsHelper.getResourceText(context, "com.android.settings", "lock_screen_notifications_summary_disable");
        this.mLockScreenSummary.add(summaryDisable != null ? summaryDisable : res.getText(R.string.lock_screen_notifications_summary_disable));
        this.mLockScreenSummaryById.add(Integer.valueOf(2));

        MenuItem showWhenDeviceIsLockedMenu = menu.findItem(R.id.item_show_when_device_is_locked);
        if (showWhenDeviceIsLockedMenu != null) {
            // When only the disable option remains there is nothing to choose, so the item is
            // hidden; otherwise its visibility follows spam block availability.
            if (this.mLockScreenSummary.size() == 1)
                showWhenDeviceIsLockedMenu.setVisible(false);
            else {
                showWhenDeviceIsLockedMenu.setVisible(this.mIsSpamBlockEnabled);
            }
        }

        // Counts every filter data entry that the service holds. A missing service or a failed
        // call leaves the count at 0, and a count of 0 hides the block rules item.
        int count = 0;
        List<NotificationFilterData> filterList = null;
        if (this.mService != null) {
            try {
                filterList = this.mService.getNotificationFilterList();
            } catch (RemoteException e) {
                Log.w("NotificationManager", "getNotificationFilterList failed, exception: " + e);
            }
        }

        if (filterList != null) {
            for (Iterator dataIterator = filterList.iterator(); dataIterator.hasNext(); ) {
                NotificationFilterData data = (NotificationFilterData) dataIterator.next();

                count++;
            }
        }

        if ((count == 0) && (blockRulesMenu != null))
            blockRulesMenu.setVisible(false);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_notification_block_rules:
                showBlockRules();
                return true;
            case R.id.item_advanced_settings:
                showAdvancedSettings();
                return true;
            case R.id.item_show_when_device_is_locked:
                showWhenDeviceIsLocked();
                return true;
            case R.id.item_tutorial:
                showTutorial();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Like the other menu actions, this does nothing unless the fragment is resumed. It puts
     * NotificationBlockRule into the activity's container with a back stack entry, so Back returns
     * to this list.
     */
    private void showBlockRules() {
        if (!isResumed()) {
            return;
        }

        FragmentManager m = getActivity().getFragmentManager();
        m.beginTransaction().replace(R.id.container, new NotificationBlockRule()).addToBackStack(null).commit();
    }

    private void showWhenDeviceIsLocked() {
        if (!isResumed()) {
            return;
        }

        Context context = getActivity();
        Resources res = context.getResources();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        CharSequence lockScreenTitle = NotificationSettingsHelper.getResourceText(context, "com.android.settings", "lock_screen_notifications_title");
        CharSequence[] summary = this.mLockScreenSummary.toArray(new CharSequence[this.mLockScreenSummary.size()]);

        builder.setTitle(lockScreenTitle != null ? lockScreenTitle : res.getText(R.string.lock_screen_notifications_title));
        // The checked row is the position of the current setting code in mLockScreenSummaryById.
        // If the current code is not offered, indexOf returns -1 and no row is checked.
        builder.setSingleChoiceItems(summary, this.mLockScreenSummaryById.indexOf(Integer.valueOf(NotificationSettingsHelper.getLockScreenVisibility(context, this.mSecure))), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Maps the chosen code to two flags: allowPrivateNotifications (notifications show
                // on the lock screen) holds for codes 0 and 1, showNotifications (their private
                // content shows too) for code 0 only. The service takes "show" and "hide private
                // content". For example, codes [0, 2] with which = 1 give val 2: nothing shows.
                // The dialog closes even when the service is missing or the call fails.
                int val = NotificationManager.this.mLockScreenSummaryById.get(which).intValue();
                boolean allowPrivateNotifications = val != 2;
                boolean showNotifications = val == 0;
                if (NotificationManager.this.mService != null)
                    try {
                        NotificationManager.this.mService.setLockScreenNotificationsSettings(allowPrivateNotifications, !showNotifications);
                    } catch (RemoteException e) {
                        Log.w("NotificationManager", "setLockScreenNotificationsSettings failed, exception: " + e);
                    }
                dialog.dismiss();
            }
        });
        this.mLockScreenAlertDialog = builder.create();
        this.mLockScreenAlertDialog.show();
    }

    private void showAdvancedSettings() {
        if (!isResumed()) {
            return;
        }

        Intent intent = new Intent();
        // Opens the system Settings activity that lists per-app notification settings.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAppListActivity"));
        startActivity(intent);
    }

    private void showTutorial() {
        if (!isResumed()) {
            return;
        }

        // Performs the same launch as onCreate, but on demand from the menu and regardless of the
        // tutorial preference.
        getActivity().getWindow().setWindowAnimations(0);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.mobilemanager", "com.teltario.mobilemanager.notification.TutorialActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Clears the adapter's rows when the loader is reset, so the list shows no stale data.
     */
    public void onLoaderReset(Loader<List<NotificationItem>> loader) {
        this.mAdapter.setData(null);
    }

    /**
     * Rows are redrawn so that getView can query real enabled states now that the service exists.
     * mSecure is read for the lock screen options; if isSecure fails, mSecure keeps its previous
     * value.
     */
    public void onConnected(IMobileManager manager) {
        this.mAdapter.notifyDataSetChanged();
        this.mService = manager;
        try {
            this.mSecure = manager.isKeyguardSecure();
        } catch (RemoteException e) {
            Log.w("NotificationManager", "isSecure failed, exception: " + e);
        }

        // When spam blocking is available, the chart gets the count data of apps that are neither
        // system packages nor listed in the notification_block_white_list resource. allowState
        // holds positions in that filtered list whose notifications are enabled, and a failed
        // query counts as enabled. For example, a filtered list [a, b, c] with only b disabled
        // gives {0, 2}.
        if (this.mIsSpamBlockEnabled) {
            HashSet<Integer> allowState = new HashSet();
            List<NotificationCountData> notificationCountDataList = null;
            List inputNotificationCountDataList = new ArrayList();
            try {
                notificationCountDataList = manager.getNotificationCounts();
            } catch (RemoteException e) {
                Log.w("NotificationManager", "getNotificationCountData failed, exception: " + e);
            }

            if (notificationCountDataList != null) {
                Context context = getActivity();
                PackageManager pm = context.getPackageManager();

                List whiteList = new ArrayList();
                whiteList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.notification_block_white_list)));

                for (NotificationCountData notificationCountData : notificationCountDataList) {
                    try {
                        // A failed package lookup is only logged; the entry is still checked by
                        // the filter below.
                        pm.getPackageInfo(notificationCountData.packageName, PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                        Log.w("NotificationManager", "Get PackageInfo of " + notificationCountData.packageName + " failed, exception: " + e);
                    }

                    if ((!NotificationSettingsHelper.isSignedBySystem(pm, notificationCountData.packageName)) && (!whiteList.contains(notificationCountData.packageName))) {
                        inputNotificationCountDataList.add(notificationCountData);
                    }
                }

                for (int i = 0; i < inputNotificationCountDataList.size(); i++) {
                    String pkg = ((NotificationCountData) inputNotificationCountDataList.get(i)).packageName;
                    int uid = ((NotificationCountData) inputNotificationCountDataList.get(i)).uid;
                    boolean sendCondition = true;
                    try {
                        sendCondition = manager.getNotificationsEnabled(pkg, uid);
                    } catch (RemoteException e) {
                        Log.w("NotificationManager", "getNotificationsEnabled failed, exception: " + e);
                    }

                    if (sendCondition)
                        allowState.add(Integer.valueOf(i));
                }

                this.mCountChart.setData(inputNotificationCountDataList, allowState);
            }
        }
    }

    /**
     * With the reference cleared, later menu preparation and dialog clicks skip their remote
     * calls.
     */
    public void onServiceDisconnected() {
        this.mService = null;
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mCircleAnimator != null)
            this.mCircleAnimator.cancel();
    }

    /**
     * One instance per list row, placed between a switch and the adapter. Turning a switch on goes
     * straight to the listener. Turning it off first shows a warning dialog, unless the user has
     * turned the warning off; confirming passes the choice on, and cancelling puts the switch
     * back.
     */
    public static class PermissionSwitchChecker
            implements CompoundButton.OnCheckedChangeListener {
        private Resources mResources;
        private String mLabel;
        SharedPreferences mPrefs;
        UserConfirmListener mListener;
        /**
         * True while the checker itself is reverting the switch. The next onCheckedChanged call is
         * then consumed without acting, and that call clears the flag.
         */
        boolean mRestoring = false;

        public PermissionSwitchChecker(Context context) {
            this.mResources = context.getResources();
            this.mPrefs = context.getSharedPreferences("notification_manager", Context.MODE_PRIVATE);
        }

        public void setListener(UserConfirmListener listener) {
            this.mListener = listener;
        }

        public void setAppLabel(String label) {
            this.mLabel = label;
        }

        public void onCheckedChanged(final CompoundButton buttonView, final boolean allow)
        {
            if (this.mRestoring) {
                this.mRestoring = false;
                return;
            }

            // Only turning a switch off can show the warning, and only while show_deny_warn_msg is
            // true or unset.
            boolean showWarnMsg = true;
            if (allow)
                showWarnMsg = false;
            else {
                showWarnMsg = this.mPrefs.getBoolean("show_deny_warn_msg", showWarnMsg);
            }
            if (!showWarnMsg) {
                if (this.mListener != null) {
                    this.mListener.onConfirm(allow);
                }
                return;
            }

            Context context = buttonView.getContext();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Because the dialog cannot be cancelled, it closes only through one of its two
            // buttons, each of which either passes the choice on or reverts the switch.
            builder.setCancelable(false);
            String title = this.mResources.getString(R.string.notification_block_dialog_title_text);
            builder.setTitle(title);
            String message = this.mResources.getString(R.string.notification_block_dialog_text_customize_type, this.mLabel);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The switch's parent supplies layout parameters only; the inflated view is not
            // attached to it.
            View view = inflater.inflate(R.layout.notification_manager_warning, (ViewGroup) buttonView.getParent(), false);
            TextView warningView = (TextView) view.findViewById(R.id.warning_view);
            warningView.setText(message);
            CheckBox dontShow = (CheckBox) view.findViewById(R.id.dont_ask_checkbox);
            // Ticking the checkbox stores show_deny_warn_msg as false at once, and that value
            // stays even if the dialog is then cancelled.
            dontShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = NotificationManager.PermissionSwitchChecker.this.mPrefs.edit();
                    editor.putBoolean("show_deny_warn_msg", !isChecked);
                    editor.commit();
                }
            });
            builder.setView(view);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons share this listener: one button code forwards the confirmed
                    // choice to the listener, and the other code reverts the switch.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (NotificationManager.PermissionSwitchChecker.this.mListener != null)
                            NotificationManager.PermissionSwitchChecker.this.mListener.onConfirm(allow);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        // Revert the switch; the resulting callback is skipped via mRestoring
                        NotificationManager.PermissionSwitchChecker.this.mRestoring = buttonView.isChecked() == allow;
                        // setChecked fires onCheckedChanged synchronously when the state actually
                        // changes, so the flag must be set on the line before. The condition keeps
                        // the flag false when the switch already shows !allow, because then no
                        // callback comes to clear it.
                        buttonView.setChecked(!allow);
                    }
                }
            };
            builder.setPositiveButton(this.mResources.getString(R.string.notification_block_dialog_block_all), onClickListener);

            builder.setNegativeButton(this.mResources.getString(R.string.cancel), onClickListener);

            builder.create().show();
        }

        /**
         * Receives the user's final choice once any confirmation has been given.
         */
        public static abstract interface UserConfirmListener {
            public abstract void onConfirm(boolean allow);
        }
    }

    /**
     * Tells AppListLoader whether the configuration or the screen density changed since its last
     * start, which forces a full reload.
     */
    public static class InterestingConfigChanges {
        int mLastDensity;
        final Configuration mLastConfiguration = new Configuration();

        /**
         * updateFrom copies the new values into mLastConfiguration and returns the changed bits,
         * which are then tested against a fixed mask. Density is compared separately and is stored
         * only when true is returned. mLastDensity starts at 0, so the first call reports a change
         * for any nonzero density.
         */
        boolean applyNewConfig(Resources res) {
            int configChanges = this.mLastConfiguration.updateFrom(res.getConfiguration());
            boolean densityChanged = this.mLastDensity != res.getDisplayMetrics().densityDpi;
            if ((densityChanged) || ((configChanges & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0)) {
                this.mLastDensity = res.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }
    }

    /**
     * Flattens the loader's list into rows of two view types: section header strings and
     * NotificationItem items. It splits the list at mAllowCount, so it depends on allowed apps
     * coming first, which is the order buildList returns.
     */
    public static class AppListAdapter extends BaseAdapter {
        private final MobileManagerApplication mApplication;
        private final Resources mResources;
        /**
         * Flattened rows: header 0, the first mAllowCount apps, header 1, then the remaining apps.
         */
        List<Object> mData;
        /**
         * The unflattened list last passed to setData. sortAndCollapseRow sorts it in place, and
         * the fragment passes it back into setData.
         */
        List<NotificationItem> mList;
        private final LayoutInflater mInflater;
        private int mAllowCount = 0;
        private final int VIEW_TYPE_LIST = 0;
        private final int VIEW_TYPE_SECTION = 1;
        private SharedPreferences mPrefs;
        List<String> mSection;
        Animation.AnimationListener mListener;
        private ApplicationsPool mAppPool;
        private long mTodayNormalCount = 0L;
        private long mTodayBlockCount = 0L;

        private boolean mIsSpamBlockEnabled;
        /**
         * Row height taken when a row view is first inflated. It is restored on recycled rows,
         * whose height the collapse animation has changed.
         */
        private int mListViewHeight;

        public AppListAdapter(Activity activity) {
            this.mApplication = ((MobileManagerApplication) activity.getApplication());
            this.mResources = activity.getResources();
            this.mInflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            this.mPrefs = activity.getSharedPreferences("notification_manager", Context.MODE_PRIVATE);
            this.mSection = new ArrayList();
            this.mData = new ArrayList();
            this.mAppPool = ApplicationsPool.getInstance(activity);
            this.mIsSpamBlockEnabled = new AvailableFunctionChecker(activity).isSpamBlockerAvailable();
        }

        /**
         * Rebuilds everything from data. When data is null, only the rows and headers are cleared,
         * so the list becomes empty while the old counters remain.
         */
        public void setData(List<NotificationItem> data)
        {
            this.mData.clear();
            this.mSection.clear();
            this.mList = data;

            // Each app's enabled state is queried again and stored on the item. Without a service,
            // or after a failed call, an app counts as allowed. Allowed apps add their daily
            // count, and blocked apps add their blocked count.
            if (data != null) {
                this.mAllowCount = 0;
                this.mTodayNormalCount = 0L;
                this.mTodayBlockCount = 0L;
                IMobileManager service = this.mApplication.getService();

                for (NotificationItem appData : data) {
                    boolean allow = true;
                    if (service != null) {
                        try {
                            allow = service.getNotificationsEnabled(appData.getPackageName(), appData.getUid());
                            appData.setEnabled(allow);
                        } catch (RemoteException e) {
                            Log.w("NotificationManager", "getNotificationsEnabled failed, pkg: " + appData.getPackageName() + ", uid: " + appData.getUid() + ", exception: " + e);
                        }
                    }

                    if (allow) {
                        this.mAllowCount += 1;
                        this.mTodayNormalCount += appData.getCount();
                    } else {
                        this.mTodayBlockCount += appData.getBlockedCount();
                    }
                }

                // Spam block mode headers show the summed daily counts; otherwise they show app
                // totals. For example, 5 apps with 3 allowed give headers for 3 and 2 apps and 7
                // rows: a header, 3 apps, a header, 2 apps. An empty list gets no headers at all.
                if (data.size() != 0) {
                    if (this.mIsSpamBlockEnabled) {
                        this.mSection.add(this.mResources.getString(R.string.notification_manager_allowed_text, this.mTodayNormalCount));
                        this.mSection.add(this.mResources.getString(R.string.notification_manager_blocked_text, this.mTodayBlockCount));
                    } else {
                        this.mSection.add(this.mResources.getString(R.string.notification_manager_allowed_status, this.mAllowCount));
                        this.mSection.add(this.mResources.getString(R.string.notification_manager_denied_status, data.size() - this.mAllowCount));
                    }

                    this.mData.add(this.mSection.get(0));
                    // The first mAllowCount items go under the first header. This is correct only
                    // if the list is ordered allowed-first and the freshly queried states match
                    // that order.
                    for (int i = 0; i < this.mAllowCount; i++) {
                        this.mData.add(data.get(i));
                    }
                    this.mData.add(this.mSection.get(1));
                    for (int i = this.mAllowCount; i < data.size(); i++) {
                        this.mData.add(data.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }

        public List<NotificationItem> getData() {
            return this.mList;
        }

        public void setListener(Animation.AnimationListener listener) {
            this.mListener = listener;
        }

        public long getTodayNormalCount() {
            return this.mTodayNormalCount;
        }

        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Header rows are Strings, so anything that is not an NotificationItem gets type 1;
         * this matches the two types reported by getViewTypeCount.
         */
        public int getItemViewType(int position) {
            if ((this.mData.get(position) instanceof NotificationItem)) {
                return 0;
            }
            return 1;
        }

        public int getCount()
        {
            return this.mData.size();
        }


        public Object getItem(int position)
        {
            return this.mData.get(position);
        }


        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Binds either an app row or a section header, reusing convertView through the tag holder
         * of the matching type.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                final AppListViewHolder viewHolder;
                if (convertView == null) {
                    convertView = this.mInflater.inflate(R.layout.notification_manager_item, parent, false);
                    viewHolder = new AppListViewHolder();
                    viewHolder.appIcon = ((ImageView) convertView.findViewById(R.id.app_icon));
                    viewHolder.appName = ((TextView) convertView.findViewById(R.id.app_name));
                    viewHolder.appName.setSelected(true);
                    viewHolder.notificationCount = ((TextView) convertView.findViewById(R.id.notification_count));
                    viewHolder.notificationCount.setSelected(true);
                    viewHolder.permSwitch = ((SwitchFix) convertView.findViewById(R.id.switch_perm));
                    viewHolder.switchChecker = new NotificationManager.PermissionSwitchChecker(this.mApplication);
                    convertView.setTag(viewHolder);
                    this.mListViewHeight = convertView.getLayoutParams().height;
                } else {
                    // Rows collapsed by sortAndCollapseRow keep a shrunken height in their layout
                    // params, so a recycled view is set back to the layout's height before it is
                    // reused.
                    convertView.getLayoutParams().height = this.mListViewHeight;
                    convertView.requestLayout();
                    viewHolder = (AppListViewHolder) convertView.getTag();
                }

                final NotificationItem appData = (NotificationItem) getItem(position);
                viewHolder.appIcon.setImageDrawable(appData.getIcon());
                viewHolder.appName.setText(appData.getLabel());

                // The row's old checker is detached before setChecked, so binding the state cannot
                // trigger a confirmation or a remote write.
                viewHolder.permSwitch.setOnCheckedChangeListener(null);

                final View view = convertView;
                IMobileManager service = this.mApplication.getService();
                // The enabled state is read live on every bind and stored on the item; without a
                // service, or after a failed call, the switch shows enabled.
                boolean enabled = true;
                if (service != null) {
                    try {
                        enabled = service.getNotificationsEnabled(appData.getPackageName(), appData.getUid());
                    } catch (RemoteException e) {
                        Log.w("NotificationManager", "getNotificationsEnabled failed, pkg: " + appData.getPackageName() + ", uid: " + appData.getUid() + ", exception: " + e);
                    }

                }

                appData.setEnabled(enabled);

                long normalCount = appData.getCount();
                long blockCount = appData.getBlockedCount();

                String countStr;
                // In spam block mode the text shows the daily count for an enabled app and the
                // blocked count for a disabled one. Otherwise it shows the plain count, or the
                // none text when the count is 0.
                if (this.mIsSpamBlockEnabled) {
                    if (enabled) {
                        countStr = this.mResources.getString(R.string.notification_daily_count, normalCount);
                    } else {
                        countStr = this.mResources.getString(R.string.notification_block_daily_count, blockCount);
                    }
                } else if (normalCount != 0L) {
                    countStr = this.mResources.getString(R.string.notification_count, normalCount);
                } else {
                    countStr = this.mResources.getString(R.string.notification_count_none);
                }

                viewHolder.notificationCount.setText(countStr);
                viewHolder.permSwitch.setCheckedNoAnimation(enabled, false);
                viewHolder.switchChecker.setAppLabel(appData.getLabel());
                // Each bind installs a listener tied to this row's item and position. A confirmed
                // change is written at once; the row collapses only when the fragment supplied an
                // animation listener.
                viewHolder.switchChecker.setListener(new NotificationManager.PermissionSwitchChecker.UserConfirmListener() {
                    public void onConfirm(final boolean allow) {
                        NotificationManager.AppListAdapter.this.setNotificationsEnabled(appData, allow);
                        if (NotificationManager.AppListAdapter.this.mListener != null) {
                            final Handler handler = new Handler();
                            // After 20 ms the switch stops taking clicks. 200 ms later it takes
                            // clicks again and the collapse starts, and the end of that animation
                            // reaches the fragment's listener, which re-sorts and rebinds the
                            // list.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    viewHolder.permSwitch.setClickable(false);
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            viewHolder.permSwitch.setClickable(true);
                                            NotificationManager.AppListAdapter.this.sortAndCollapseRow(view, NotificationManager.AppListAdapter.this.mListener, position);
                                        }
                                    }, 200L);
                                }
                            }, 20L);
                        }
                    }
                });
                viewHolder.permSwitch.setOnCheckedChangeListener(viewHolder.switchChecker);
            } else {
                AppSectionViewHolder sectionViewHolder;
                if (convertView == null) {
                    // Header rows reuse the auto_run_section layout with its type area hidden,
                    // showing only the header text.
                    convertView = this.mInflater.inflate(R.layout.auto_run_section, parent, false);
                    sectionViewHolder = new AppSectionViewHolder();
                    sectionViewHolder.sectionName = ((TextView) convertView.findViewById(R.id.section_name));
                    sectionViewHolder.typeText = ((TextView) convertView.findViewById(R.id.type_text));
                    sectionViewHolder.sectionType = convertView.findViewById(R.id.section_type);
                    sectionViewHolder.az = convertView.findViewById(R.id.a_z);
                    convertView.setTag(sectionViewHolder);
                } else {
                    sectionViewHolder = (AppSectionViewHolder) convertView.getTag();
                }

                sectionViewHolder.sectionName.setText((String) getItem(position));
                sectionViewHolder.sectionType.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Marks the item first, even when there is no service, and then writes the setting
         * remotely. The counters change only after a successful call: enabling an app with 7 daily
         * notifications raises mAllowCount by 1 and mTodayNormalCount by 7, and disabling it
         * lowers both by the same amounts. Returns whether the write reached the service.
         */
        final boolean setNotificationsEnabled(NotificationItem appData, boolean enabled)
        {
            IMobileManager service = this.mApplication.getService();

            appData.setEnabled(enabled);
            if (service != null) {
                try {
                    service.setNotificationsEnabled(appData.getPackageName(), appData.getUid(), enabled);
                    this.mAllowCount = (enabled ? this.mAllowCount + 1 : this.mAllowCount - 1);
                    this.mTodayNormalCount = (enabled ? this.mTodayNormalCount + appData.getCount() : this.mTodayNormalCount - appData.getCount());

                    return true;
                } catch (RemoteException e) {
                    Log.w("NotificationManager", "setNotificationsEnabled failed, pkg: " + appData.getPackageName() + ", uid: " + appData.getUid() + ", exception: " + e);

                    return false;
                }
            }

            return false;
        }

        /**
         * Sorts mList in place with the status comparator, then shrinks the row's height from its
         * measured value to 0 over 300 ms. The passed listener fires at the end, which is where
         * the fragment rebuilds the rows.
         */
        final void sortAndCollapseRow(final View view, Animation.AnimationListener listener, int position)
        {
            final int originHeight = view.getMeasuredHeight();

            List<NotificationItem> data = getData();

            int index = 0;
            if ((data != null) && (this.mData.size() > position)) {
                index = data.indexOf(this.mData.get(position));
            }

            int oldIndex = index;
            if (data != null) {
                try {
                    Collections.sort(data, ApplicationsPool.DEFAULT_COMPARATOR);
                } catch (Exception e) {
                    Log.w("NotificationManager", "Collections error, exception: " + e);
                }

            }

            index = 0;
            if ((data != null) && (this.mData.size() > position)) {
                index = data.indexOf(this.mData.get(position));
            }

            int newIndex = index;

            // The height falls linearly with interpolatedTime; for example, a 120 px row is 60 px
            // at 0.5. willChangeBounds returning true marks this animation as one that changes
            // layout.
            Animation animation = new Animation() {
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    view.getLayoutParams().height = (originHeight - (int) (originHeight * interpolatedTime));
                    view.requestLayout();
                }

                public boolean willChangeBounds() {
                    return true;
                }
            };
            if (listener != null) {
                animation.setAnimationListener(listener);
            }
            animation.setDuration(300L);
            view.startAnimation(animation);
        }
        /**
         * Holds the child views of a section header row, stored as that view's tag.
         */
        static class AppSectionViewHolder {
            TextView sectionName;
            TextView typeText;
            View sectionType;
            View az;
        }

        /**
         * Holds the views of an app row plus the row's own PermissionSwitchChecker. The checker is
         * created once per inflated view and gets a new label and listener on every bind.
         */
        static class AppListViewHolder {
            ImageView appIcon;
            TextView appName;
            TextView notificationCount;
            SwitchFix permSwitch;
            NotificationManager.PermissionSwitchChecker switchChecker;
        }

    }

    /**
     * Builds the app list on a background thread under the usual AsyncTaskLoader lifecycle. It
     * caches the last result in mApps and delivers it again on start, reloads when content or
     * configuration changed, and listens for ApplicationsPool package updates from start to reset.
     */
    public static class AppListLoader extends AsyncTaskLoader<List<NotificationItem>> implements AppChangeListener {
        final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
        List<NotificationItem> mApps;
        final MobileManagerApplication mApplication;
        private Comparator mComparator;
        boolean mIsSpamBlockEnabled;

        public AppListLoader(Context context)
        {
            super(context);
            this.mApplication = ((MobileManagerApplication) ((Activity) context).getApplication());
            this.mIsSpamBlockEnabled = new AvailableFunctionChecker(context).isSpamBlockerAvailable();
            this.mComparator = ApplicationsPool.DEFAULT_COMPARATOR;
        }

        public List<NotificationItem> loadInBackground() {
            return buildList();
        }

        /**
         * Caches the result and passes it on only while the loader is started. onReleaseResources
         * is empty, so the release calls here do nothing.
         */
        public void deliverResult(List<NotificationItem> apps) {
            if ((isReset()) && (apps != null)) {
                onReleaseResources(apps);
            }
            List oldApps = apps;
            this.mApps = apps;

            if (isStarted()) {
                super.deliverResult(apps);
            }

            if (oldApps != null)
                onReleaseResources(oldApps);
        }

        /**
         * Delivers any cached list at once, registers for package updates, and checks the
         * configuration on every start. A pending content change, a missing cache or a changed
         * configuration forces a load; otherwise onContentChanged is called.
         */
        protected void onStartLoading()
        {
            if (this.mApps != null) {
                deliverResult(this.mApps);
            }

            ApplicationsPool.getInstance(getContext()).addListener(this);
            boolean configChange = this.mLastConfig.applyNewConfig(getContext().getResources());

            if ((takeContentChanged()) || (this.mApps == null) || (configChange))
                forceLoad();
            else
                onContentChanged();
        }

        /**
         * Stopping cancels any load in progress; the cached list stays for the next start.
         */
        protected void onStopLoading()
        {
            cancelLoad();
        }

        public void onCanceled(List<NotificationItem> apps) {
            super.onCanceled(apps);

            onReleaseResources(apps);
        }

        /**
         * Reset stops loading, drops the cache and unregisters from ApplicationsPool, undoing the
         * registration made in onStartLoading.
         */
        protected void onReset() {
            super.onReset();

            onStopLoading();

            if (this.mApps != null) {
                onReleaseResources(this.mApps);
                this.mApps = null;
            }

            ApplicationsPool.getInstance(getContext()).removeListener(this);
        }

        protected void onReleaseResources(List<NotificationItem> apps) {
        }

        /**
         * Starts from the launcher apps and adds installed packages that have count data but no
         * launcher entry. It then skips system and white-listed packages, works out each app's
         * enabled state and counts, and files each app into one of four buckets. In spam block
         * mode the counts come from the service's count history; otherwise they come from
         * getNotificationCount.
         */
        public List<NotificationItem> buildList() {
            Context context = getContext();
            PackageManager pm = context.getPackageManager();
            IMobileManager service = this.mApplication.getService();
            NotificationFilter whiteList = new NotificationFilter(context);
            List<NotificationItem> data = new ArrayList<NotificationItem>();
            List<NotificationItem> dataAllowedHaveValue = new ArrayList<NotificationItem>();
            List<NotificationItem> dataAllowedNoValue = new ArrayList<NotificationItem>();
            List<NotificationItem> dataBlockedHaveValue = new ArrayList<NotificationItem>();
            List<NotificationItem> dataBlockedNoValue = new ArrayList<NotificationItem>();

            List apps = ApplicationsPool.getInstance(context).getVisiblePackageInfos();

            List extraApps = new ArrayList();
            List<NotificationCountData> notificationCountDataList = null;

            if ((service != null) && (this.mIsSpamBlockEnabled)) {
                try {
                    notificationCountDataList = service.getNotificationCounts();
                } catch (RemoteException e) {
                    Log.w("NotificationManager", "getNotificationCountData failed, exception: " + e);
                }
            }

            // Count data exists only in spam block mode with a service. A package whose lookup
            // fails is left out, and a found package is added only when no launcher app has the
            // same name.
            if (notificationCountDataList != null) {
                for (NotificationCountData notificationCountData : notificationCountDataList) {
                    PackageInfo info = null;
                    try {
                        // get PackageInfo to check whether app was uninstalled
                        info = pm.getPackageInfo(notificationCountData.packageName, PackageManager.GET_ACTIVITIES);
                    } catch (Exception e) {
                        Log.w("NotificationManager", "Get PackageInfo of " + notificationCountData.packageName + " failed, exception: " + e);
                    }

                    boolean install = true;

                    if (info != null) {
                      for (Iterator appIterator = apps.iterator(); appIterator.hasNext();)
                      {
                        PackageInfo app = (PackageInfo)appIterator.next();
                        if (app.packageName.equals(notificationCountData.packageName)) {
                          install = false;
                          break;
                        }

                      }
                      if (install) {
                        extraApps.add(info);
                      }
                    }
                }

                apps.addAll(extraApps);
            }

            for (Iterator appIterator = apps.iterator(); appIterator.hasNext();) {
                PackageInfo app = (PackageInfo) appIterator.next();

                // System packages and packages that the white list manager ignores never get a
                // row.
                if (!NotificationSettingsHelper.isSignedBySystem(pm, app.packageName)) {
                    if (whiteList.shouldIgnoreApp(app.packageName))
                        continue;
                    NotificationItem appData = getAppData(app);
                    if (appData != null) {
                        long normalCount;
                        long blockCount = normalCount = 0L;

                        // Without a service, or after a failed call, an app counts as enabled.
                        boolean enabled = true;
                        if (service != null) {
                            try {
                                enabled = service.getNotificationsEnabled(appData.getPackageName(), appData.getUid());
                            } catch (RemoteException e) {
                                Log.w("NotificationManager", "getNotificationsEnabled failed, pkg: " + appData.getPackageName() + ", uid: " + appData.getUid() + ", excption: " + e);
                            }
                        }

                        if ((this.mIsSpamBlockEnabled) && (notificationCountDataList != null)) {
                            NotificationCountData targetCountData = null;

                            // The counts are averaged over dataSize history slots using integer
                            // division. dataSize is 30, or index + 1 while round is 0. For
                            // example, round 0 with index 4 and normal values 2, 4, 0, 6, 3 sums
                            // to 15, giving 15 / 5 = 3. An app with no matching entry keeps both
                            // counts at 0.
                            int index = 0;
                            int dataSize = 30;

                            for (NotificationCountData notificationCountData : notificationCountDataList) {
                                // A match requires both the package name and the uid, so one
                                // package under different uids is matched separately.
                                if ((notificationCountData.packageName.equals(appData.getPackageName())) && (notificationCountData.uid == appData.getUid())) {
                                    targetCountData = notificationCountData;
                                    break;
                                }
                            }

                            if (targetCountData != null) {
                                index = targetCountData.dayIndex;
                                List<String> normalCountData = NotificationCountData.parseCounts(targetCountData.counts);
                                List<String> blockCountData = NotificationCountData.parseCounts(targetCountData.blockedCounts);

                                if (targetCountData.fullCycle == 0)

                                    dataSize = index + 1;

                                for (int i = 0; i < dataSize; i++) {
                                    normalCount += Long.parseLong(normalCountData.get(i));
                                    blockCount += Long.parseLong(blockCountData.get(i));
                                }

                                normalCount /= dataSize;
                                blockCount /= dataSize;
                            }

                            appData.setBlockedCount(blockCount);
                            appData.setEnabled(enabled);

                            // In spam block mode a blocked app is bucketed by its average blocked
                            // count; allowed apps are bucketed after both branches by normalCount.
                            if (!enabled) {
                                if (blockCount > 0L)
                                    dataBlockedHaveValue.add(appData);
                                else {
                                    dataBlockedNoValue.add(appData);
                                }
                            }

                        } else {
                            // Outside spam block mode the raw count comes straight from the
                            // service, and a blocked app is bucketed by that count.
                            if (service != null) {
                                try {
                                    normalCount = service.getNotificationCount(appData.getPackageName());
                                } catch (RemoteException e) {
                                    Log.w("NotificationManager", "getNotificationCount failed, pkg: " + appData.getPackageName() + ", exveption: " + e);
                                }
                            }

                            if (!enabled) {
                                if (normalCount > 0L)
                                    dataBlockedHaveValue.add(appData);
                                else {
                                    dataBlockedNoValue.add(appData);
                                }
                            }

                        }

                        appData.setCount(normalCount);

                        // Allowed apps go to the with-count or no-count bucket by their normal
                        // count, whichever branch produced it.
                        if (enabled)
                            if (normalCount > 0L)
                                dataAllowedHaveValue.add(appData);
                            else
                                dataAllowedNoValue.add(appData);
                    }
                }
            }

            // Apps with counts are ordered by COUNT_COMPARATOR and apps without counts by
            // LABEL_COMPARATOR. If a sort throws, the failure is logged and the remaining sorts
            // are skipped.
            try
            {
                Collections.sort(dataAllowedHaveValue, ApplicationsPool.COUNT_COMPARATOR);
                Collections.sort(dataAllowedNoValue, ApplicationsPool.LABEL_COMPARATOR);
                Collections.sort(dataBlockedHaveValue, ApplicationsPool.COUNT_COMPARATOR);
                Collections.sort(dataBlockedNoValue, ApplicationsPool.LABEL_COMPARATOR);
            } catch (Exception e) {
                Log.w("NotificationManager", "Collections error, exception: " + e);
            }

            // The concatenation order is allowed with count, allowed without count, blocked with
            // count, blocked without count. Putting allowed apps first is what lets the adapter
            // split the list at its allowed count.
            data.addAll(dataAllowedHaveValue);
            data.addAll(dataAllowedNoValue);
            data.addAll(dataBlockedHaveValue);
            data.addAll(dataBlockedNoValue);

            return data;
        }

        /**
         * Wraps the PackageInfo and loads its label with the loader's context, which is why this
         * runs inside buildList off the main thread.
         */
        private NotificationItem getAppData(PackageInfo app)
        {
            Context context = getContext();

            NotificationItem appData = new NotificationItem(context, app);
            appData.loadLabel(context);
            return appData;
        }

        /**
         * Any package update, whatever its action or uid, marks the content changed so the list is
         * rebuilt.
         */
        public void onAppsChanged(int action, int uid)
        {
            onContentChanged();
        }

        /**
         * Used by the fragment's animation listener to re-sort the list after a switch change;
         * this loader always returns DEFAULT_COMPARATOR.
         */
        public Comparator getAppComparator()
        {
            return this.mComparator;
        }
    }
}
