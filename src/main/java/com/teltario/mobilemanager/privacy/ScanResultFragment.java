/*
 * Shows privacy scan results on a meter and a card list, with one action button whose label and
 * click action follow a state: 0 is safe, 1 is threats found, 2 is an interrupted scan.
 * onCreateView reads the counts and the result list from the arguments and chooses the first
 * state. onResume removes virus entries whose packages are gone or were reported deleted by
 * broadcast, refreshes the cards in the background, and chooses again between states 0 and 1. The
 * adapter's callbacks lead back into refreshScanList and applyState.
 */
package com.teltario.mobilemanager.privacy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultData;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultDataList;
import com.teltario.mobilemanager.scanvirus.manualscan.ManualScanner;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.meter.BaseMeter;
import com.teltario.mobilemanager.widget.meter.PrivacyMeter;

import java.util.ArrayList;
import java.util.Iterator;

public class ScanResultFragment extends PrivacyScanningFragment {
    /**
     * Read only when building the options menu, to decide whether the developer option item is
     * shown.
     */
    private static boolean developerOptionEnabled = false;
    private Context appContext;
    private PackageManager appPackageManager;
    private MobileManagerAnalytics analytics;
    private ValueAnimator meterAnimator;
    protected boolean resultsShown = false;
    private Button scanResultButton;
    private int state;
    /**
     * Filled by PackageDeleteReceiver from the broadcast payload and emptied at the end of every
     * filterResults pass.
     */
    private ArrayList<AsusScanResultData> deletedPackages = new ArrayList<>();
    private PrivacyListView listView;
    private PrivacyMeter meter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so deletion reports arrive for the
     * whole fragment lifetime.
     */
    private BroadcastReceiver packageDeleteReceiver = new PackageDeleteReceiver();
    private ScanAdapter adapter;

    class PackageDeleteReceiver extends BroadcastReceiver {
        PackageDeleteReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Only the package-delete action is handled. Its list comes from the "deleteList"
            // entry of the "package" bundle extra and replaces the current list outright.
            if (ManualScanner.updatePackageDeleteAction.equals(intent.getAction())) {
                try {
                    Bundle bundle = intent.getBundleExtra("package");
                    if (bundle != null) {
                        ArrayList<AsusScanResultData> data = bundle.getParcelableArrayList("deleteList");
                        if (data != null) {
                            synchronized (ScanResultFragment.this.deletedPackages) {
                                ScanResultFragment.this.deletedPackages = data;
                            }
                        }
                    }
                } catch (Exception e) {
                    // If reading the payload fails, such as on a bad cast, the failure is logged
                    // and the previous list stays in place.
                    Log.w("[MobileManager][Privacy]", "mUpdatePackageReceiver failed:" + e);
                }
            }
        }
    }

    // Drops virus results whose package is no longer installed or was reported as deleted.
    private void filterResults(AsusScanResultDataList dataList) {
        Context context = getActivity().getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        // The size is read again on each pass because entries are removed from the list inside the
        // loop; a removal steps the index back so the entry that moves into its place is checked.
        for (int i = 0; i < dataList.getResults().size(); i++) {
            AsusScanResultData data = dataList.getResults().get(i);
            String pkgName = dataList.getResults().get(i).getPackageName();
            // Only entries flagged as virus are checked; all other results are always kept.
            if (data != null && data.isVirus()) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. That branch drops the entry and skips the deleted-list check.
                    packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    dataList.removeResult(dataList.getResults().get(i));
                    i--;
                    continue;
                }
                synchronized (this.deletedPackages) {
                    Iterator<AsusScanResultData> it = this.deletedPackages.iterator();
                    while (it.hasNext()) {
                        if (it.next().getPackageName().equals(pkgName)) {
                            dataList.removeResult(dataList.getResults().get(i));
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        // The list is cleared after every pass, so a deletion report affects only the next
        // filtering.
        synchronized (this.deletedPackages) {
            this.deletedPackages.clear();
        }
    }

    /**
     * Records the state, then sets the meter type and button. Each call replaces the button's
     * click listener. Values other than 0, 1 and 2 only update the stored state.
     */
    private void applyState(int newState) {
        this.state = newState;
        switch (newState) {
            case 0:
                this.meter.setType(0);
                this.scanResultButton.setText(R.string.safe_button);
                this.scanResultButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Fragment transactions run only while the fragment is resumed. This
                        // fragment is popped first, then the container is replaced with a new
                        // scanning fragment on the "FunctionMenu" back-stack entry.
                        if (ScanResultFragment.this.isResumed()) {
                            ScanResultFragment.this.getActivity().getFragmentManager().popBackStack();
                            ScanResultFragment.this.getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new PrivacyScanningFragment()).addToBackStack("FunctionMenu").commit();
                            ScanResultFragment.this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY_AND_PERMISSION).sendEvent("Privacy", "Click", "Rescan(AfterFixing)", 1L);
                        }
                    }
                });
                return;
            case 1:
                // The threat count is given to the meter before its type switches to the danger
                // display.
                this.meter.setProblem(getThreatCount());
                this.meter.setType(1);
                this.scanResultButton.setText(R.string.in_danger_button);
                this.scanResultButton.setOnClickListener(new View.OnClickListener() {

                    class ResolveTask extends AsyncTask<Void, Void, Void> {
                        ResolveTask() {
                        }

                        protected Void doInBackground(Void... params) {
                            // The adapter's cleanup runs on a worker thread; onPostExecute then
                            // runs on the main thread, where state and views can change.
                            ScanResultFragment.this.adapter.runCleanup();
                            return null;
                        }

                        protected void onPostExecute(Void result) {
                            int threatCount;
                            // When ServiceVersionChecker's isVersion1540007 check is true, the outcome
                            // is taken as fully resolved without a recount: the state becomes 0
                            // and the malicious count becomes 0.
                            if (new ServiceVersionChecker(ScanResultFragment.this.appContext).isVersion1540007()) {
                                ScanResultFragment.this.applyState(0);
                                ScanResultFragment.this.setMaliciousAppCount(0);
                            } else {
                                // Otherwise any threat left unresolved keeps the danger state and
                                // shows a toast; none left moves the state to safe.
                                threatCount = ScanResultFragment.this.getThreatCount();
                                if (threatCount > 0) {
                                    ScanResultFragment.this.applyState(1);
                                    Toast.makeText(ScanResultFragment.this.appContext, Html.fromHtml(ScanResultFragment.this.appContext.getString(R.string.privacy_delete_package_is_not_support)), Toast.LENGTH_SHORT).show();
                                } else {
                                    ScanResultFragment.this.applyState(0);
                                }
                            }
                            ScanResultFragment.this.adapter.notifyDataSetChanged();
                            ScanResultFragment.this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY_AND_PERMISSION).sendEvent("Privacy", "Click", "Resolve", 0L);
                        }
                    }

                    public void onClick(View v) {
                        // Each click starts a new task on AsyncTask's default serial executor.
                        new ResolveTask().execute((Void[]) null);
                    }
                });
                return;
            case 2:
                // Matches state 0 except for the meter type and the analytics label of the rescan.
                this.meter.setType(2);
                this.scanResultButton.setText(R.string.safe_button);
                this.scanResultButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (ScanResultFragment.this.isResumed()) {
                            ScanResultFragment.this.getActivity().getFragmentManager().popBackStack();
                            ScanResultFragment.this.getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new PrivacyScanningFragment()).addToBackStack("FunctionMenu").commit();
                            ScanResultFragment.this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY_AND_PERMISSION).sendEvent("Privacy", "Click", "Rescan(AfterInterruption)", 1L);
                        }
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 recomputes the notification count through countNotificationListeners.
        // Request 201 recomputes the usage-stats count after reconnecting the service. Any other code is
        // ignored.
        switch (requestCode) {
            case 200:
                setNotificationCount(countNotificationListeners(getActivity().getApplicationContext()));
                return;
            case 201:
                setUsageStatsAllowedCount(reconnectAndCountUsageStatsAllowed(getActivity().getApplicationContext()));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.appContext = getActivity().getApplicationContext();
        this.appPackageManager = this.appContext.getPackageManager();
        this.analytics = MobileManagerAnalytics.getInstance(this.appContext);
        IntentFilter deleteFilter = new IntentFilter(ManualScanner.updatePackageDeleteAction);
        // From API 33, the not-exported flag limits this receiver to broadcasts sent from within
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(this.packageDeleteReceiver, deleteFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(this.packageDeleteReceiver, deleteFilter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.privacy_result, menu);
        MenuItem cleantrace = menu.findItem(R.id.privacy_menu_clean_trace);
        MenuItem presafe = menu.findItem(R.id.privacy_menu_presafe);
        MenuItem update = menu.findItem(R.id.privacy_menu_update);
        MenuItem developerOption = menu.findItem(R.id.privacy_developer_option);
        // Clean trace is offered only when mServiceChecker finds the manager service installed.
        if (!mServiceChecker.isEnabled()) {
            cleantrace.setVisible(false);
        }
        // The pre-safe and library update items stay hidden until the virus scan helper has
        // initialized.
        if (!VirusScanHelper.getInstance(this.appContext).isInitialized()) {
            presafe.setVisible(false);
            update.setVisible(false);
        }
        developerOption.setVisible(developerOptionEnabled);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy, container, false);
        this.meter = (PrivacyMeter) view.findViewById(R.id.privacyMeter);
        this.meter.setCircleColor(-1710619);
        this.meter.setColors(-4983411, -13646098);
        this.meter.setProgressDotVisibility(false);
        this.listView = (PrivacyListView) view.findViewById(R.id.privacyList);
        this.scanResultButton = (Button) view.findViewById(R.id.privacy_scan_result_btn);
        getActivity().getActionBar().setTitle(R.string.function_entry_privacy);
        // The adapter is created once and kept across view recreation. Data changes reach
        // refreshScanList and status changes reach applyState.
        if (this.adapter == null) {
            this.adapter = new ScanAdapter(getActivity(), new ScanCallback() {
                public void onDataChanged() {
                    ScanResultFragment.this.refreshScanList();
                }

                public void onStatusChanged(int newState) {
                    ScanResultFragment.this.applyState(newState);
                }
            });
        }
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(null);
        Bundle bundle = getArguments();
        // Without arguments, applyState is never called here. The state stays 0 and the button
        // gets no listener from this method.
        if (bundle != null) {
            boolean isFinished = bundle.getBoolean("scan_finished");
            setNotificationCount(bundle.getInt("notification"));
            setUntrustedAppCount(bundle.getInt("untrusted_apps"));
            setUsageStatsAllowedCount(bundle.getInt("usage_stats_allowed"));
            setHasCallLog(bundle.getBoolean("is_have_calllog"));
            this.appContext.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
            // Scan results are read from the arguments only when the virus helper is initialized;
            // the virus count then comes from those results.
            if (VirusScanHelper.getInstance(this.appContext).isInitialized()) {
                setScanCompleted(true);
                AsusScanResultDataList results = bundle.getParcelable("scan_result");
                if (results != null) {
                    setScanResults(results);
                    setMaliciousAppCount(results.getVirusCount());
                }
            }
            // A finished scan goes to state 1 when any threat is counted and to state 0 when none
            // is. An unfinished scan is marked suspended and goes to state 2.
            if (isFinished) {
                setSuspended(false);
                if (getThreatCount() > 0) {
                    applyState(1);
                } else {
                    applyState(0);
                }
            } else {
                setSuspended(true);
                applyState(2);
            }
        }
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver stays registered until the fragment
        // is destroyed.
        getActivity().unregisterReceiver(this.packageDeleteReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item replaces the container with its own screen on the back stack. Unknown
        // items go to the superclass.
        switch (item.getItemId()) {
            case R.id.privacy_developer_option:
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new DeveloperOptionFragment()).addToBackStack(null).commit();
                return true;
            case R.id.privacy_menu_clean_trace:
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new CleanTraceSettingsFragment()).addToBackStack(null).commit();
                this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS).sendView("CleanUsageTrace");
                return true;
            case R.id.privacy_menu_presafe:
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new PreSafeFragment()).addToBackStack(null).commit();
                return true;
            case R.id.privacy_menu_update:
                getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new LibraryUpdateFragment()).addToBackStack(null).commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        if (this.meterAnimator != null) {
            // Cancelling also triggers onAnimationEnd, which leaves the meter's content ratio at
            // 1.
            this.meterAnimator.cancel();
        }
    }

    public void onResume() {
        super.resumeFragment();
        startMeterAnimation();
        if (VirusScanHelper.getInstance(this.appContext).isInitialized()) {
            AsusScanResultDataList results = getScanResults();
            if (results != null) {
                // Filtering happens before the results are stored, so the malicious count reflects
                // removed and uninstalled packages.
                filterResults(results);
                setScanResults(results);
                setMaliciousAppCount(results.getVirusCount());
            }
        }
        refreshScanList();
        // Only the danger state is re-evaluated. If every threat has gone since the last check,
        // the state moves to safe; states 0 and 2 stay as they are.
        if (this.state == 1) {
            if (getThreatCount() == 0) {
                applyState(0);
            } else {
                applyState(1);
            }
        }
    }

    public void onStart() {
        super.startFragment();
        resetMeterProgress();
        this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS).sendView("Privacy");
    }

    private void resetMeterProgress() {
        // Only the first progress state is applied, resetting the meter to zero progress with its
        // colors.
        BaseMeter.MeterProgressState progress = new BaseMeter.MeterProgressState(0.0f, -2097282, -15036823);
        BaseMeter.MeterProgressState meterProgressState = new BaseMeter.MeterProgressState(0.0f, -8137756, -16433318);
        this.meter.setProgress(progress);
    }

    private void startMeterAnimation() {
        // The animated value runs from 0 to 1 over 900 ms and maps to a content ratio of 0.3 to
        // 1.0. At the halfway point, 0.5 gives 0.5 × 0.7 + 0.3 = 0.65.
        this.meterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.meterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float mr = (Float) animation.getAnimatedValue();
                ScanResultFragment.this.meter.setContentRatio((mr * 0.7f) + 0.3f);
            }
        });
        this.meterAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                ScanResultFragment.this.meter.setContentRatio(1.0f);
            }
        });
        this.meterAnimator.setDuration(900);
        this.meterAnimator.start();
    }

    private void refreshScanList() {

        class RefreshTask extends AsyncTask<Void, Void, Void> {
            RefreshTask() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Card states are refreshed only if the fragment is resumed when the worker runs.
                // The list is notified in onPostExecute either way.
                if (ScanResultFragment.this.isResumed()) {
                    ScanResultFragment.this.adapter.refreshCardStates();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                ScanResultFragment.this.adapter.notifyDataSetChanged();
                // resultsShown makes this pass over the highlighted cards happen only once per
                // fragment instance.
                if (!ScanResultFragment.this.resultsShown) {
                    int i = 0;
                    while (i < ScanResultFragment.this.adapter.cardHighlighted.length) {
                        if (ScanResultFragment.this.adapter.cardHighlighted[i]) {
                            if (ScanResultFragment.this.adapter.getItemViewType(i) != ScanResultFragment.this.adapter.TYPE_SUGGESTION) {
                                ScanResultFragment.this.adapter.getItemViewType(i);
                            }
                        }
                        i++;
                    }
                    ScanResultFragment.this.resultsShown = true;
                }
            }
        }

        // The thread pool executor lets this refresh run alongside other AsyncTasks instead of
        // waiting behind the serial queue.
        new RefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
