/*
 * Builds a phone-optimization screen with a tappable meter, battery and memory readouts, and a
 * card list. Auto cards (positions 1 to 4) run boost and power actions, and manual cards (6 to 18)
 * change system settings or open other screens. Card state flows one way: background tasks
 * recompute cardStates from system settings under stateLock, refreshCardStates inverts them into
 * shownCards, and getView reads both to draw each row. The fragment and its nested adapter share
 * static state (done flags, loader-fed counts, canOptimize, cardsVisible, clickedCards), so values
 * outlive any one adapter instance. onStart needs the views built, because it registers the
 * battery receiver and service listener and sets the meter; onStop undoes the registration.
 */
package com.teltario.mobilemanager.optimize;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkTemplate;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.IPowerManager;
import android.os.ServiceManager;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.app.IBatteryStats;
import com.teltario.mobilemanager.BaseOptimizeFragment;
import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.boost.BoostWhiteList;
import com.teltario.mobilemanager.boost.BoosterFragment;
import com.teltario.mobilemanager.boost.SuperCleanFragment;
import com.teltario.mobilemanager.cleanup.CleanupFragment;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.net.NetPolicyRestrictFragment;
import com.teltario.mobilemanager.net.NetworkManager;
import com.teltario.mobilemanager.net.NetworkPolicyEditor;
import com.teltario.mobilemanager.powersaver.PowerSaverManager;
import com.teltario.mobilemanager.powersaver.SettingReflectionQuerier;
import com.teltario.mobilemanager.privacy.PreSafeFragment;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.BatteryStatusInfo;
import com.teltario.mobilemanager.widget.MemoryStatusInfo;
import com.teltario.mobilemanager.widget.meter.BaseMeter;
import com.teltario.mobilemanager.widget.meter.IconTouchMeter;
import com.teltario.mobilemanager.widget.meter.OptimizeTouchMeter;
import com.teltario.mobilemanager.widget.meter.TouchMeter;

import java.io.File;
import java.util.List;

/**
 * Implements ServiceListener so it can be registered with the application in registerListeners and
 * receive the IMobileManager binder through onConnected and its loss through
 * onServiceDisconnected.
 */
public class SystemOptimizeFragment extends BaseOptimizeFragment
        implements ServiceListener {

    private static final String TAG = "SystemOptimize";

    /**
     * Static and indexed by list position. Adapter click handlers set the entry for the clicked
     * row and check for null first, because the array only exists once onCreate has allocated it.
     */
    private static boolean[] clickedCards;
    /**
     * Snapshot of the adapter's shownCards taken in onCreate, before any refresh of this session
     * recomputes which card backgrounds are shown.
     */
    private static boolean[] initiallyShownCards;
    /**
     * Static and read by the adapter's click handlers, bindAutoPanels and hideManualButton. While
     * false, card taps do nothing and button panels are drawn INVISIBLE. onCreateView sets it true
     * through setCardsVisible.
     */
    private static boolean cardsVisible = true;


    /**
     * Shared by every adapter instance, because the arrays it guards (cardStates and shownCards)
     * are static too. Both refresh methods take it, even though they run from separate AsyncTasks.
     */
    private static final Object stateLock = new Object();

    /**
     * Last level and scale from ACTION_BATTERY_CHANGED. Zero means no broadcast has arrived yet.
     * onResume then passes -1 so the progress bar is left alone. Example: level 45, scale 100
     * gives 45 percent.
     */
    private int lastBatteryLevel = 0;
    private int lastBatteryScale = 0;

    /**
     * Created once in onCreateView and kept while the fragment instance lives. A recreated view
     * gets the same adapter, and its callbacks are attached again.
     */
    private SystemOptimizeListAdapter listAdapter;
    private OptimizeTouchMeter optimizeMeter;
    private BatteryStatusInfo batteryStatusView;
    private MemoryStatusInfo memoryStatusView;
    private ListView systemOptimizeList;

    /**
     * autoLoadedItems receives the auto-start loader's result (loader 101). manualLoadedItems
     * receives the process list (loader 100). Each list is only read for its size when it arrives.
     */
    private List<OptimizeItem> autoLoadedItems;
    private List<OptimizeItem> manualLoadedItems;

    /**
     * True between onStart and onStop. updateBatteryProgress and updateMemoryStatus return early
     * while it is false, so receiver or resume calls outside that window touch no views.
     */
    private boolean started;

    /**
     * Static and read through shouldDismissKeyguard. It is set true in onStart, and the adapter clears it
     * whenever it leaves this screen for another fragment or activity.
     */
    private static boolean canOptimize;
    /**
     * Used only to report the meter tap as a "Click"/"Optimize" event.
     */
    private MobileManagerAnalytics analytics;

    /**
     * Application handles fetched in onCreate. networkHelper is rebuilt in onConnected and nulled
     * in onServiceDisconnected.
     */
    private MobileManagerApplication application;
    private IMobileManager mobileManagerCore;
    private NetworkPolicyEditor networkHelper;
    private BoostWhiteList boostManager;
    private PowerSaverManager powerSaverManager;
    private BoostService boostService;

    /**
     * The hosting activity, kept as a Context for the analytics lookup.
     */
    private Context appContext;

    /**
     * Hands the static canOptimize flag to the base fragment. It is true after onStart and false
     * after the adapter navigates away.
     */
    @Override
    protected boolean shouldDismissKeyguard() {
        return canOptimize;
    }

    /**
     * Loader 100 produces the process list. Its size becomes the boost count on auto card 1.
     */
    private LoaderManager.LoaderCallbacks<List<OptimizeItem>> autoLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<OptimizeItem>>() {

        @Override
        public Loader<List<OptimizeItem>> onCreateLoader(int id, Bundle args) {
            return new BoostFragment.ProcessListLoader(getActivity());
        }

        // Stores the list and, while resumed, pushes its size into card 1 unless boost is already
        // done. An empty list marks boost done, which can complete all four auto flags and fire
        // applyAllDoneCallback. Example: 7 processes gives setBoostState(false, 7), and card 1's
        // content is formatted with 7.
        public void onAutoItemsLoaded(Loader<List<OptimizeItem>> loader,
                List<OptimizeItem> items) {
            manualLoadedItems = items;
            // Results that arrive while paused are stored but not applied. Once boostDone is true,
            // later deliveries cannot reopen card 1 from here.
            if (isResumed() && !listAdapter.isBoostDone()) {
                int processCount = manualLoadedItems.size();
                boolean allDone = processCount == 0;
                listAdapter.setBoostState(allDone, processCount);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        }

        // Delegates to the named handler above.
        @Override
        public void onLoadFinished(Loader<List<OptimizeItem>> loader, List<OptimizeItem> data) {
            onAutoItemsLoaded(loader, data);
        }
    };

    /**
     * Loader 101 produces the auto-start list. Its size drives manual card 10.
     */
    private LoaderManager.LoaderCallbacks<List<OptimizeItem>> manualLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<OptimizeItem>>() {

        @Override
        public Loader<List<OptimizeItem>> onCreateLoader(int id, Bundle args) {
            return new AutoStartFragment.AutoStartLoader(getActivity());
        }

        // Unlike the process handler, there is no done check, so every delivery while resumed
        // overwrites the count. Example: 3 items gives setAutoStartState(false, 3), leaving card
        // 10 pending with cardStates[10] false.
        public void onManualItemsLoaded(Loader<List<OptimizeItem>> loader,
                List<OptimizeItem> items) {
            autoLoadedItems = items;
            // An empty list marks card 10 done through setAutoStartState.
            if (isResumed()) {
                int advancedCount = autoLoadedItems.size();
                listAdapter.setAutoStartState(advancedCount == 0, advancedCount);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        }

        @Override
        public void onLoadFinished(Loader<List<OptimizeItem>> loader, List<OptimizeItem> data) {
            onManualItemsLoaded(loader, data);
        }
    };

    /**
     * Stores the binder and wraps it in a NetworkPolicyEditor. Passing that editor to the adapter
     * enables the data-limit checks: hasDataLimit, hasDataSubscription and getDataUsageText act
     * only while it is non-null. Policies then load on a background thread.
     */
    @Override
    public void onConnected(IMobileManager mobileManager) {
        mobileManagerCore = mobileManager;

        networkHelper = new NetworkPolicyEditor(mobileManager);
        if (listAdapter != null) {
            listAdapter.setNetworkHelper(networkHelper);
        }

        AsyncTask task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Reads the field when the task runs, not when it was created, so a disconnect
                // that nulls it in between skips the load instead of using a stale editor.
                if (networkHelper != null) {
                    networkHelper.loadPolicies();
                }
                return null;
            }
        };
        task.execute((Void[]) null);
    }

    /**
     * Clearing the adapter's editor changes card 9. hasDataLimit then returns false,
     * hasDataSubscription returns true, and refreshAllStates marks card 9 done. getDataUsageText
     * returns an empty string.
     */
    @Override
    public void onServiceDisconnected() {
        mobileManagerCore = null;

        networkHelper = null;
        if (listAdapter != null) {
            listAdapter.setNetworkHelper(networkHelper);
        }
    }

    /**
     * initLoader with fixed ids 100 and 101 reuses an existing loader and redelivers its cached
     * result, rather than starting a new load on every activity creation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(100, null, autoLoaderCallbacks);
        getLoaderManager().initLoader(101, null, manualLoaderCallbacks);

        final ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle(R.string.system_optimize_result);
    }

    /**
     * Request code 1 is the one openSuperBoost uses when it starts the tutorial activity from the
     * fragment in R.id.container. A result code of 1 opens SuperCleanFragment in the same
     * container, with this fragment as target and on the back stack.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            Fragment fragment = new SuperCleanFragment();
            fragment.setTargetFragment(SystemOptimizeFragment.this, 0);
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Copies the adapter's static shownCards into initiallyShownCards and clears the per-session
     * clickedCards. Without shownCards, every entry starts false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is kept as the context. The power-saver manager is fetched with the
        // application context instead.
        appContext = getActivity();

        application = (MobileManagerApplication) (getActivity().getApplication());
        mobileManagerCore = application.getService();
        powerSaverManager = PowerSaverManager.getInstance(getActivity().getApplicationContext());
        boostService = application.getBoostService();
        boostManager = new BoostWhiteList(application);
        analytics = MobileManagerAnalytics.getInstance(appContext);

        // Both arrays are reallocated on every onCreate, so clicks recorded by an earlier instance
        // are dropped and the snapshot reflects shownCards at this moment.
        initiallyShownCards = new boolean[SystemOptimizeListAdapter.OPTIMIZATION_TYPE_COUNT];
        clickedCards = new boolean[SystemOptimizeListAdapter.OPTIMIZATION_TYPE_COUNT];
        if (SystemOptimizeListAdapter.shownCards != null) {
            for (int i = 0; i < SystemOptimizeListAdapter.OPTIMIZATION_TYPE_COUNT; i++) {
                initiallyShownCards[i] = SystemOptimizeListAdapter.shownCards[i];
                clickedCards[i] = false;
            }
        } else {
            for (int i = 0; i < SystemOptimizeListAdapter.OPTIMIZATION_TYPE_COUNT; i++) {
                initiallyShownCards[i] = false;
                clickedCards[i] = false;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        View result = inflater.inflate(R.layout.system_optimize, container, false);


        // The meter's colors below are packed color ints passed straight to the widget.
        optimizeMeter = (OptimizeTouchMeter) result.findViewById(R.id.baseMeter);
        optimizeMeter.setCircleColor(-1710619);
        optimizeMeter.setColors(-5904945, -5053276);
        optimizeMeter.setProgressDotVisibility(false);
        // A tap works only while the adapter is not all-optimized. markAllOptimized sets
        // allOptimized and redraws, so getView auto-clicks every visible auto button. The meter
        // then disables touch and animates its content out. The collapse listener below finishes
        // by showing the perfect state.
        optimizeMeter.setOnTouchMeterListener(new TouchMeter.OnTouchMeterListener() {
            @Override
            public void onTouchMeter() {
                if (!listAdapter.isAllOptimized()) {
                    listAdapter.markAllOptimized();
                    optimizeMeter.setTouchEnable(false);
                    optimizeMeter.animateContentOut();
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS)
                            .sendEvent("Click", "Optimize", "", Long.valueOf(0L));
                }
            }
        });
        // This second call sets the content listener on the same meter. Once the content has
        // collapsed, the done state is shown.
        optimizeMeter.setOnTouchMeterListener(new IconTouchMeter.TouchMeterListener() {
            @Override
            public void onCollapsed() {
                optimizeMeter.setOptimizeStatus(OptimizeTouchMeter.statusPerfect);
                optimizeMeter.animateContentIn();
            }

            @Override
            public void onExpanded() {

            }
        });

        // Battery and memory views are filled by updateBatteryProgress and updateMemoryStatus,
        // which run from onResume and the battery receiver.
        batteryStatusView = (BatteryStatusInfo) result.findViewById(R.id.batteryInfo);
        memoryStatusView = (MemoryStatusInfo) result.findViewById(R.id.memoryInfo);

        systemOptimizeList = (ListView) result.findViewById(R.id.systemOptimizeList);
        // Reusing an existing adapter keeps its allOptimized flag. Its callbacks are replaced
        // below because they capture this view's meter.
        if (listAdapter == null) {
            listAdapter = new SystemOptimizeListAdapter(getActivity());
        }

        // Writes the outer static cardsVisible, turning card taps and button panels back on for
        // this screen.
        listAdapter.setCardsVisible(true);

        systemOptimizeList.setAdapter(listAdapter);
        systemOptimizeList.setDivider(null);
        // Fired by a finished auto button run once all four auto flags are true, and by
        // applyAllDoneCallback. It animates only while allOptimized is false. After a meter tap
        // the flag is already true and the collapse listener handles the animation.
        listAdapter.setOptimizeCallback(new SystemOptimizeListAdapter.AutoOptimizeCallback() {
            @Override
            public void onOptimizeDone() {
                if (!listAdapter.isAllOptimized()) {
                    optimizeMeter.animateContentIn();
                }
            }
        });
        // These callbacks are reached only through runAutoAction, for positions 1 to 4, and each
        // at most once per done flag, because the flag is set before the call.
        listAdapter.setManualCallback(new SystemOptimizeListAdapter.ManualOptimizeCallback() {
            @Override
            public void onAutoOptimize() {
                // Position 1. After boost(false), finishBoostCount copies boostCount into
                // boostedCount so card 1's finished label shows how many were boosted. Example:
                // boostCount 7 gives autoLabelsFinish[1] formatted with 7. If boost throws,
                // boostDone is already true and the count stays unchanged.
                if (boostService != null) {

                        try {

                            boostService.boost(false);
                            listAdapter.finishBoostCount();

                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e);
                        }

                }
            }

            // Position 2 runs the same boost call but leaves boostedCount as it is.
            @Override
            public void onAutoClear() {
                if (boostService != null) {

                        try {

                            boostService.boost(false);

                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e);
                        }

                }
            }

            // Position 3. The result of clearAllDrainApps is only logged; drainDone was already
            // set by runAutoAction.
            @Override
            public void onClearAll() {
                try {
                    if (powerSaverManager != null) {

                        Log.d(TAG, "clearAllDrainApps(), clearAll=" + powerSaverManager.clearAllDrainApps());
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }

            // Position 4 sends a broadcast with the settings action rather than starting an
            // activity. Failures are logged and appOptimizeDone stays true.
            @Override
            public void onOpenWhitelist() {
                try {
                    Intent intent = new Intent("com.android.settings.OPTIMIZED_ALL_USER_WHITELIST");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.sendBroadcast(intent);

                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }

        });

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        buildSectionKeys();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The default -1 tells updateBatteryProgress to keep the current bar but still refresh
        // remaining time and status.
        int percent = -1;
        if (lastBatteryLevel != 0 && lastBatteryScale != 0) {
            // Float division avoids integer truncation to zero; the int cast then truncates.
            // Example: level 2, scale 3 gives 66.
            percent = (int) (lastBatteryLevel / (float) lastBatteryScale * 100);
        }
        updateBatteryProgress(percent);
        updateMemoryStatus();

        // Both this task and refreshCardsAsync call refreshAllStates on background threads;
        // stateLock keeps their passes from interleaving.
        refreshSectionsAsync();

        // A full card recompute, including shownCards, happens only until the first state refresh
        // has finished.
        if (!SystemOptimizeListAdapter.autoOptimizeEnabled) {
            Log.d(TAG, "SystemOptimizeListAdapter is not ready, so updateShowCard");
            refreshCardsAsync();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Set before registerListeners. A sticky ACTION_BATTERY_CHANGED is delivered right after
        // registration, and it must pass the started check in updateBatteryProgress.
        started = true;

        // Reset on every start, so returning from a screen the adapter opened (which cleared the
        // flag) restores keyguard dismissal.
        canOptimize = true;

        registerListeners();

        // Needs optimizeMeter and listAdapter from onCreateView, which the fragment lifecycle runs
        // before onStart.
        updateMeterState();
    }

    @Override
    public void onStop() {
        super.onStop();

        started = false;

        // Pairs with registerListeners in onStart. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two must stay in
        // matching callbacks.
        unregisterListeners();
    }

    /**
     * Progress -1 leaves the bar untouched. Remaining time and its status are read from
     * powerSaverManager on every call, so an update broadcast from the service alone still
     * refreshes them.
     */
    private void updateBatteryProgress(int progress) {
        if (!started) {
            return;
        }

        if (progress != -1) {
            batteryStatusView.setProgress(progress);
        }
        long time = powerSaverManager.getBatteryRemainTime();
        int status = powerSaverManager.getBatteryRemainTimeStatus();
        batteryStatusView.setElapsedTime(time);
        batteryStatusView.setBatteryStatus(status);
    }

    /**
     * One receiver handles both the system battery broadcast and the custom update action. The
     * fragment is also added as a ServiceListener on the application, when available.
     */
    private void registerListeners() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("action_update_ui_from_service");

        getActivity().registerReceiver(batteryReceiver, filter);

        if (application != null) {
            application.addListener(this);
        }
    }

    private void unregisterListeners() {
        getActivity().unregisterReceiver(batteryReceiver);

        if (application != null) {
            application.removeListener(this);
        }
    }

    /**
     * For battery changes, only a new level or scale redraws, computed as level over scale times
     * 100. Example: level 50, scale 100 gives 50. The custom action passes -1 to refresh time and
     * status only.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

                if (level != lastBatteryLevel || scale != lastBatteryScale) {
                    updateBatteryProgress((int) ((float) level / scale * 100));

                    // Stored after the redraw so onResume can recompute the same percent without
                    // waiting for a new broadcast.
                    lastBatteryLevel = level;
                    lastBatteryScale = scale;
                }
            } else if ("action_update_ui_from_service".equals(intent.getAction())) {
                updateBatteryProgress(-1);
            }
        }
    };

    private void buildSectionKeys() {
        String SECTION_KEYS[] = {
                "OPTIMIZE_AUTO_SECTION",
                "PowerBoost_KillBackground",
                "PowerBoost_CoolDownCPU",
                "Power_CloseDrainingApp",
                "Power_OptimizeApp",
                "OPTIMIZE_MANUAL_SECTION",
                "Power_AutoBrightness",
                "Power_ShortenScreenOff",
                "Boost_EnableSuperBoost",
                "Data_LimitData",
                "PrivacyPower_DenyAutoStart",
                "Power_GPSoff",
                "Power_HotspotOff",
                "Privacy_SetScreenLock",
                "Boost_Create1tapBoost",
                "system_optimize_list_manual_clean_manager_content",
                "Privacy_PreSafe",
                "Privacy_UnknownSource",
                "Google_Redeem"
        };
    }

    /**
     * Recomputes states and shownCards off the main thread, then redraws the list only if the
     * fragment is still resumed.
     */
    private void refreshCardsAsync() {

        new AsyncTask<Void, Void, Void>() {
            // Reads Settings and system services, so it runs off the main thread.
            // notifyDataSetChanged must run on the main thread, so it happens in onPostExecute.
            protected Void doInBackground(Void... voids) {
                listAdapter.refreshAllStates();
                listAdapter.refreshCardStates();
                return null;
            }

            protected void onPostExecute(Void result) {
                // A task finishing after the user left skips the redraw; the static state it
                // computed is still kept for the next resume.
                if (isResumed()) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }.execute((Void[]) null);
    }

    /**
     * Same as refreshCardsAsync but leaves shownCards unchanged, so which card backgrounds are
     * shown stays the same.
     */
    private void refreshSectionsAsync() {

        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                listAdapter.refreshAllStates();
                return null;
            }

            protected void onPostExecute(Void result) {
                if (isResumed()) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }.execute((Void[]) null);
    }

    /**
     * Starts the meter at zero progress. Its status and touchability follow allOptimized: perfect
     * and locked once all-optimized, otherwise normal and tappable.
     */
    private void updateMeterState() {
        BaseMeter.MeterProgressState progress1 = new BaseMeter.MeterProgressState(0f,
                -2097282, -15036823);
        BaseMeter.MeterProgressState progress2 = new BaseMeter.MeterProgressState(0f,
                -8137756, -16433318);
        optimizeMeter.setProgress(progress1);

        if (listAdapter.isAllOptimized()) {
            optimizeMeter.setOptimizeStatus(OptimizeTouchMeter.statusPerfect);
            optimizeMeter.setTouchEnable(false);
        } else {
            optimizeMeter.setOptimizeStatus(OptimizeTouchMeter.statusNormal);
            optimizeMeter.setTouchEnable(true);
        }
    }

    /**
     * Total memory comes from Debug.getMemInfo index 0, scaled by 1024. Free memory is
     * ActivityManager's availMem in bytes. Example: 4,000,000 at index 0 gives 4,096,000,000
     * total; with 1,024,000,000 available, used is 3,072,000,000 and progress is 75.
     */
    private void updateMemoryStatus() {
        if (!started) {
            return;
        }

        long[] mCounts = new long[13];

        // Disk reads are permitted for the getMemInfo call only. The finally block restores the
        // earlier policy even if the call throws.
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();

        try {

            Debug.getMemInfo(mCounts);

        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
        long totalMem = mCounts[0] * 1024;

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

        ActivityManager activityManager = (ActivityManager) getActivity()
                .getSystemService(Context.ACTIVITY_SERVICE);

        activityManager.getMemoryInfo(outInfo);
        long freeMem = outInfo.availMem;

        long usedMem = totalMem - freeMem;

        memoryStatusView.setUsage(usedMem, totalMem);
        // Division in double before the int cast, so the percent is not truncated to zero by long
        // division.
        memoryStatusView.setProgress((int) ((double) usedMem / totalMem * 100));
    }

    /**
     * Rows are indexed by position. Positions 1 to 4 are auto cards, positions 6 to 18 are manual
     * cards, and two rows whose content strings are section markers act as headers. Most state is
     * static, so a new instance built in onCreateView starts from earlier done flags and counts.
     */
    public static class SystemOptimizeListAdapter extends BaseAdapter {

        /**
         * Signals that every auto item (positions 1 to 4) has become done.
         */
        interface AutoOptimizeCallback {
            void onOptimizeDone();
        }

        /**
         * Despite their names, all four methods serve auto positions: onAutoOptimize for 1,
         * onAutoClear for 2, onClearAll for 3 and onOpenWhitelist for 4, each called from
         * runAutoAction.
         */
        interface ManualOptimizeCallback {

            void onAutoOptimize();

            void onAutoClear();
            void onClearAll();
            void onOpenWhitelist();


        }

        /**
         * Sizes shownCards, cardStates and the fragment's click arrays. getCount comes from the
         * autoContents resource instead, so that array and the other per-position resources must
         * have this many entries, or indexing by position overruns.
         */
        protected static final int OPTIMIZATION_TYPE_COUNT = 19;
        /**
         * Static copy of the inverted cardStates made by refreshCardStates. isItemEnabled reads it
         * to show or hide each card's background.
         */
        private static boolean[] shownCards = new boolean[OPTIMIZATION_TYPE_COUNT];
        /**
         * Set true at the end of every refreshAllStates. onResume requests the full card recompute
         * only while it is still false.
         */
        public static boolean autoOptimizeEnabled = false;

        /**
         * When true, isItemEnabled shows every background and isManualItemDone reports no manual
         * card as done.
         */
        private boolean allDone = false;
        /**
         * Static, so done flags survive new adapter instances.
         */
        private static boolean appOptimizeDone;
        private static boolean autoStartDone;
        private static boolean boostDone;
        private static boolean coolerDone;
        private static boolean drainDone;
        /**
         * boostCount is the process list size from loader 100, and boostedCount its copy after a
         * boost. autoStartCount is the auto-start list size and decides card 10. drainCount is
         * formatted into card 3's content.
         */
        private static int autoStartCount = 0;
        private static int boostCount = 0;
        private static int boostedCount = 0;
        private static int drainCount = 0;

        /**
         * Static so background refreshes and manual actions share one array. Besides
         * refreshAllStates, applying cards 6, 7, 10, 11, 12 and 17 writes their entries directly.
         */
        private static boolean[] cardStates = new boolean[OPTIMIZATION_TYPE_COUNT];
        /**
         * Set by the constructor when all four auto flags are already true, by markAllOptimized
         * and by applyAllDoneCallback. While true, getView clicks any visible auto button as it
         * binds the row.
         */
        private boolean allOptimized = false;

        /**
         * View type ids must stay within 0 to getViewTypeCount minus 1, here 0 to 3, so that
         * ListView recycles each row only into a row of the same layout.
         */
        private final int viewTypeAutoSection = 0;
        private final int viewTypeAuto = 1;
        private final int viewTypeManualSection = 2;
        private final int viewTypeManual = 3;

        /**
         * Bound to the main looper, so the one-second delayed actions posted from click handlers
         * run on the UI thread.
         */
        private Handler uiHandler;
        private String[] autoLabels;
        private String[] autoLabelsFinish;
        private String[] autoContents;
        private String[] autoContentsFinish;
        private String[] buttonTexts;
        private TypedArray manualIcons;
        /**
         * Zero-filled and sized like autoContents. It is the format argument for cards without a
         * dedicated count.
         */
        private int[] itemValues;
        private LayoutInflater layoutInflater;
        private Context context;
        private int currentLevel = 1;
        private int runningAppCount = 0;
        private int pendingCount = 0;
        private short flagValue = 0;
        private AutoOptimizeCallback optimizeCallback;
        private ManualOptimizeCallback manualCallback;
        private NetworkPolicyEditor usageProvider;
        /**
         * Shared by every auto row. While one button's delayed action is pending, bindAutoPanels
         * hides the buttons and checks of all auto rows redrawn in that window.
         */
        private boolean autoRunning = false;

        // for Data limit
        private NetworkManager netHelper;
        private NetworkTemplate networkTemplate;
        /**
         * Initial SIM slot for the data template. hasDataLimit and similar methods replace the
         * template using getDataSimSlot.
         */
        private int templateNetId = 1;

        private IBatteryStats mBatteryInfo;
        private android.os.BatteryStatsManager mStatsHelper;

        private PowerSaverManager powerSaver;
        private MobileManagerApplication appForPowerSaver;

        private IPowerManager mPowerManager;
        private MobileManagerApplication appForCore;
        private IMobileManager coreManager;
        private BoostService boostService;

        private BoostWhiteList boostHelper;

        /**
         * Screen-off timeout in milliseconds (30 seconds) that shortenScreenOff applies. Stored
         * timeouts of Integer.MAX_VALUE or -1 are read as "never". 255 is the brightness scale for
         * percent conversion.
         */
        protected static final int VALUE_SCREEN_OFF_TIMEOUT_DEFAULT = 30000;
        protected static final int VALUE_SCREEN_OFF_TIMEOUT_MAX = Integer.MAX_VALUE;
        protected static final int VALUE_SCREEN_BRIGHTNESS_MAXIMUM = 255;

        /**
         * Loads every string array and the icon TypedArray once, indexed later by position, and
         * resolves system and application services up front. The application-context casts require
         * the app's Application class to be MobileManagerApplication.
         */
        public SystemOptimizeListAdapter(Context context) {
            this.context = context;

            Resources res = context.getResources();
            uiHandler = new Handler(context.getMainLooper());
            autoLabels = res.getStringArray(R.array.system_optimize_auto_label);
            autoLabelsFinish = res.getStringArray(R.array.system_optimize_auto_label_finish);
            autoContents = res.getStringArray(R.array.system_optimize_auto_content);
            autoContentsFinish = res.getStringArray(R.array.system_optimize_auto_content_finish);
            buttonTexts = res.getStringArray(R.array.system_optimize_list_btn_text);
            manualIcons = res.obtainTypedArray(R.array.optimization_manual_list_icons);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemValues = new int[autoContents.length];

            // for Data limit
            netHelper = NetworkManager.getInstance(this.context);
            networkTemplate = NetworkManager.getTemplate(this.context, templateNetId);

            // The battery statistics service is looked up under a different name depending on
            // whether the SDK is at least KITKAT.
            final String batterystatsTag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? "batterystats" : "batteryinfo";
            mBatteryInfo = IBatteryStats.Stub.asInterface(ServiceManager.getService(batterystatsTag));

            powerSaver = PowerSaverManager.getInstance(this.context.getApplicationContext());
            appForPowerSaver = (MobileManagerApplication) (this.context.getApplicationContext());

            mStatsHelper = this.context.getSystemService(android.os.BatteryStatsManager.class);
            mPowerManager = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
            appForCore = (MobileManagerApplication) (this.context.getApplicationContext());
            coreManager = appForCore.getService();
            boostService = appForCore.getBoostService();

            boostHelper = new BoostWhiteList(appForCore);

            // The done flags are static, so an adapter created after all four auto items finished
            // starts as all-optimized and the meter opens in its perfect state.
            if (boostDone && coolerDone
                    && drainDone && appOptimizeDone){
                allOptimized = true;
            }
        }

        public void setBoostedCount(int count) {
            boostedCount = count;
        }

        public void setNetworkHelper(NetworkPolicyEditor helper) {
            usageProvider = helper;
        }

        public void setOptimizeCallback(AutoOptimizeCallback callback) {
            optimizeCallback = callback;
        }

        public void setManualCallback(ManualOptimizeCallback callback) {
            manualCallback = callback;
        }

        public void setCardsVisible(boolean visible) {
            cardsVisible = visible;
        }

        /**
         * Redraws, then applyAllDoneCallback checks whether this update completed all four auto
         * flags.
         */
        public void setBoostState(boolean done, int sum) {
            boostDone = done;
            boostCount = sum;
            this.notifyDataSetChanged();

            applyAllDoneCallback();
        }

        public boolean isAllOptimized(){
            return allOptimized;
        }

        /**
         * Returns the content string for the position. The section rows use it as their marker
         * text, which getItemViewType compares.
         */
        public String getItemLabel(int position) {
            if (autoContents != null){
                return autoContents[position];
            }
            return null;
        }

        /**
         * Called after a successful boost so card 1's finished label reports the count that was
         * pending.
         */
        public void finishBoostCount() {
            boostedCount = boostCount;
        }

        /**
         * Card 10 is done exactly when the count is zero; refreshAllStates computes the same rule.
         */
        public void setAutoStartState(boolean done, int sum) {
            autoStartDone = done;
            autoStartCount = sum;
            cardStates[10] =
                    autoStartCount == 0;
            this.notifyDataSetChanged();
        }

        public boolean isBoostDone() {
            return boostDone;
        }

        /**
         * The redraw this triggers is what runs the optimization: getView clicks each visible auto
         * button while allOptimized is true.
         */
        public void markAllOptimized() {
            allOptimized = true;
            this.notifyDataSetChanged();
        }

        /**
         * Only while a policy editor is set: rebuilds the template for the current data SIM slot
         * and returns what netHelper.isUsageUnlimited reports for it. Without an editor or
         * template, returns false. A true result marks card 9 done and selects the unlimited label
         * in bindManualItem.
         */
        public boolean hasDataLimit() {
            if (usageProvider != null) {
                networkTemplate = NetworkManager.getTemplate(context, getDataSimSlot());
                if (networkTemplate != null) {
                    return netHelper.isUsageUnlimited(networkTemplate);
                }

            }
            return false;
        }

        /**
         * Without an editor, returns true. With one, it returns hasPolicyLimit only when the user
         * is primary, a mobile radio is ready and the template has a subscriber id; otherwise
         * true. Example: primary user, ready radio, subscriber present and no policy limit gives
         * false, so refreshAllStates leaves card 9 pending.
         */
        public boolean hasDataSubscription() {
            if (usageProvider != null) {
                boolean isPrimary = Initializer.isPrimaryUser(context);
                NetworkManager mNetworkHelper = NetworkManager.getInstance(context);
                boolean hasMobileRadio = mNetworkHelper.hasReadyMobileRadio();
                networkTemplate = NetworkManager.getTemplate(context, getDataSimSlot());
                boolean hasSub = networkTemplate != null && networkTemplate.getSubscriberId() != null;

                if (isPrimary && hasMobileRadio && hasSub) {
                    return netHelper.hasPolicyLimit(networkTemplate);
                }
            } else {
                return true;
            }
            return true;
        }

        /**
         * Formats the effective limit in binary units with float division. Example: 2147483648
         * bytes gives "2.0" plus the gigabyte suffix, and 524288000 gives "500.0" plus the
         * megabyte suffix. Without an editor the text is empty.
         */
        public String getDataUsageText() {

            Resources res = context.getResources();
            String gbShort = res.getString(R.string.gigabyteShort);
            String mbShort = res.getString(R.string.megabyteShort);
            String kbShort = res.getString(R.string.kilobyteShort);

            if (usageProvider != null) {
                networkTemplate = NetworkManager.getTemplate(context, getDataSimSlot());
                long limitbyte = netHelper.getEffectiveUsageLimit(networkTemplate);
                String limitByteText = "";
                if (limitbyte >= 1073741824L) {
                    limitByteText = limitbyte / 1073741824f + gbShort;
                } else if (limitbyte >= 1048576L) {
                    limitByteText = limitbyte / 1048576f + mbShort;
                } else {
                    limitByteText = limitbyte / 1024f + kbShort;
                }
                return limitByteText;
            }
            return "";
        }

        /**
         * Row count follows the autoContents resource, or zero when it did not load.
         */
        public int getCount() {
            return (autoContents == null ? 0 : autoContents.length);
        }

        public Object getItem(int position) {
            return getItemLabel(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Section rows are found by their content text, not by position. Every other row above
         * position 5 is manual and the rest are auto. Example: position 3 gives viewTypeAuto,
         * position 12 gives viewTypeManual.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItemLabel(position).equals("section0")) {
                return viewTypeAutoSection;
            } else if (getItemLabel(position).equals("section1")) {
                return viewTypeManualSection;
            } else if (position > 5) {
                return viewTypeManual;
            } else {
                return viewTypeAuto;
            }
        }

        /**
         * Cached in the row's tag so a recycled auto row skips its findViewById lookups.
         */
        static class AutoViewHolder {
            TextView buttonText;
            TextView content;
            TextView label;
            View buttonPanel;
            View cardPanel;
            View cardBackground;
            View optimizeCheck;
            View progressBar;
        }

        static class ManualViewHolder {
            ImageView icon;
            TextView buttonText;
            TextView content;
            TextView label;
            View buttonPanel;
            View cardPanel;
            View cardBackground;
            View optimizeCheck;
            View progressBar;
        }

        /**
         * Each branch reuses convertView when given. ListView passes only views of the same type,
         * so the cast from getTag matches the holder that branch created.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            switch (type) {
                case viewTypeAutoSection:
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(
                                R.layout.system_optimize_list_auto_optimize, parent, false);
                    }
                    break;
                case viewTypeAuto:
                    final AutoViewHolder autoHolder;

                    if (convertView == null) {
                        convertView = layoutInflater.inflate(
                                R.layout.system_optimize_list_auto_item, parent, false);
                        autoHolder = new AutoViewHolder();
                        autoHolder.cardPanel = convertView.findViewById(R.id.cardPanel);
                        autoHolder.cardBackground = convertView.findViewById(R.id.cardPanelBackground);
                        autoHolder.label = (TextView) convertView.findViewById(R.id.label);
                        autoHolder.content = (TextView) convertView.findViewById(R.id.content);
                        autoHolder.buttonPanel = convertView.findViewById(R.id.btnPanel);
                        autoHolder.buttonText = (TextView) convertView.findViewById(R.id.btnText);
                        autoHolder.buttonText.setSelected(true);
                        autoHolder.progressBar = convertView.findViewById(R.id.progressBar);
                        autoHolder.optimizeCheck = convertView.findViewById(R.id.optimizeCheck);
                        convertView.setTag(autoHolder);
                    } else {
                        autoHolder = (AutoViewHolder) convertView.getTag();
                    }

                    // Recycled rows still carry listeners capturing an older position; clearing
                    // and rebinding ties the click to this position.
                    autoHolder.cardPanel.setOnClickListener(null);
                    autoHolder.buttonPanel.setOnClickListener(null);

                    // A card tap navigates or acts directly through runAutoItemAction without
                    // touching the done flags; button taps set those flags instead.
                    autoHolder.cardPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cardsVisible) {
                                runAutoItemAction(position);
                                if (clickedCards != null) clickedCards[position] = true;
                            }
                        }
                    });

                    // Hides the button and shows progress. When the card background is visible,
                    // the action runs after 1000 ms so the spinner is seen; otherwise it runs at
                    // once. Either way the row then shows its check, and onOptimizeDone fires only
                    // if all four auto flags are true.
                    autoHolder.buttonPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            autoRunning = true;
                            autoHolder.buttonPanel.setVisibility(View.GONE);
                            autoHolder.progressBar.setVisibility(View.VISIBLE);
                            if (autoHolder.cardBackground.isShown()) {
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean done = runAutoAction(position);
                                        autoRunning = false;
                                        notifyDataSetChanged();
                                        autoHolder.progressBar.setVisibility(View.GONE);
                                        autoHolder.optimizeCheck.setVisibility(View.VISIBLE);
                                        if (optimizeCallback != null && done) {
                                            optimizeCallback.onOptimizeDone();
                                        }
                                    }
                                }, 1000);
                            } else {
                                boolean done = runAutoAction(position);
                                autoRunning = false;
                                notifyDataSetChanged();
                                autoHolder.progressBar.setVisibility(View.GONE);
                                autoHolder.optimizeCheck.setVisibility(View.VISIBLE);
                                if (optimizeCallback != null && done) {
                                    optimizeCallback.onOptimizeDone();
                                }
                            }
                            if (clickedCards != null) clickedCards[position] = true;
                        }
                    });

                    // Background shown when allDone is set or shownCards marks the card as
                    // pending.
                    autoHolder.cardBackground.setVisibility(isItemEnabled(position) ? View.VISIBLE : View.GONE);
                    // bindAutoPanels runs after the text binding and decides the button and check
                    // visibility the auto-click below depends on.
                    bindAutoItem(autoHolder, position);
                    bindAutoPanels(autoHolder, position);

                    // bindAutoPanels leaves the button VISIBLE only for rows not yet done, so
                    // after markAllOptimized each pending auto row runs its action once when
                    // bound, including rows bound later by scrolling.
                    if (allOptimized && autoHolder.buttonPanel.getVisibility() == View.VISIBLE) autoHolder.buttonPanel.performClick();

                    break;
                case viewTypeManualSection:
                    if (convertView == null) {
                        convertView = layoutInflater.inflate(
                                R.layout.system_optimize_list_manual_optimize, parent, false);
                    }
                    break;
                case viewTypeManual:
                    final ManualViewHolder manualHolder;

                    if (convertView == null) {
                        convertView = layoutInflater.inflate(
                                R.layout.system_optimize_list_manual_item, parent, false);
                        manualHolder = new ManualViewHolder();
                        manualHolder.icon = (ImageView) convertView.findViewById(R.id.manual_icon);
                        manualHolder.cardPanel = convertView.findViewById(R.id.manual_cardPanel);
                        manualHolder.cardBackground = convertView.findViewById(R.id.manual_cardPanelBackground);
                        manualHolder.label = (TextView) convertView.findViewById(R.id.manual_label);
                        manualHolder.content = (TextView) convertView.findViewById(R.id.manual_content);
                        manualHolder.buttonPanel = convertView.findViewById(R.id.manual_btnPanel);
                        manualHolder.buttonText = (TextView) convertView.findViewById(R.id.manual_btnText);
                        manualHolder.buttonText.setSelected(true);
                        manualHolder.progressBar = convertView.findViewById(R.id.manual_progressBar);
                        manualHolder.optimizeCheck = convertView.findViewById(R.id.manual_optimizeCheck);
                        convertView.setTag(manualHolder);
                    } else {
                        manualHolder = (ManualViewHolder) convertView.getTag();
                    }

                    manualHolder.cardPanel.setOnClickListener(null);
                    manualHolder.buttonPanel.setOnClickListener(null);

                    // manualIcons is indexed by position, so the TypedArray needs an entry at
                    // every manual position.
                    manualHolder.icon.setImageDrawable(manualIcons.getDrawable(position));
                    manualHolder.icon.setVisibility(View.GONE);
                    manualHolder.icon.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                            manualIcons.getResources().getColor(R.color.theme_color)));

                    // Category-0 cards that are still pending run with a spinner, delayed 1000 ms
                    // when the background is visible. Any other tap runs the action immediately.
                    // Example: position 11 pending with the background shown disables location
                    // after one second; position 13 opens the lock-screen path at once.
                    manualHolder.cardPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cardsVisible) {
                                if ((categoryOf(position) == 0) && !isManualItemDone(position)) {
                                    manualHolder.buttonPanel.setVisibility(View.GONE);
                                    manualHolder.progressBar.setVisibility(View.VISIBLE);
                                    if (manualHolder.cardBackground.isShown()) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                runManualItemAction(position);
                                                notifyDataSetChanged();
                                                manualHolder.progressBar.setVisibility(View.GONE);
                                                manualHolder.optimizeCheck.setVisibility(View.VISIBLE);
                                            }
                                        }, 1000);
                                    } else {
                                        runManualItemAction(position);
                                        notifyDataSetChanged();
                                        manualHolder.progressBar.setVisibility(View.GONE);
                                        manualHolder.optimizeCheck.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    runManualItemAction(position);
                                    notifyDataSetChanged();
                                }
                            }
                            if (clickedCards != null) clickedCards[position] = true;
                        }
                    });

                    manualHolder.cardBackground.setVisibility(isItemEnabled(position) ? View.VISIBLE : View.GONE);

                    // Unlike the card tap, category-0 rows take the spinner path even when already
                    // done. Other categories go through runManualAction, which dispatches
                    // positions the same way as runManualItemAction.
                    manualHolder.buttonPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                            public void onClick(View v) {
                            if (cardsVisible) {
                                if (categoryOf(position) == 0) {
                                    manualHolder.buttonPanel.setVisibility(View.GONE);
                                    manualHolder.progressBar.setVisibility(View.VISIBLE);
                                    if (manualHolder.cardBackground.isShown()) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                runManualItemAction(position);
                                                notifyDataSetChanged();
                                                manualHolder.progressBar.setVisibility(View.GONE);
                                                manualHolder.optimizeCheck.setVisibility(View.VISIBLE);
                                            }
                                        }, 1000);
                                    } else {
                                        runManualItemAction(position);
                                        notifyDataSetChanged();
                                        manualHolder.progressBar.setVisibility(View.GONE);
                                        manualHolder.optimizeCheck.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    runManualAction(position);
                                    notifyDataSetChanged();
                                }
                            }
                            if (clickedCards != null) clickedCards[position] = true;
                        }
                    });

                    // Order matters: bindManualItem sets the button panel from the done state,
                    // then hideManualButton overrides it when cards are not visible.
                    bindManualItem(manualHolder, position);
                    hideManualButton(manualHolder);

                    break;
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * INVISIBLE rather than GONE keeps the button's space in the layout, so rows do not change
         * size.
         */
        private void hideManualButton(ManualViewHolder manualHolder) {
            if (!cardsVisible) {
                manualHolder.buttonPanel.setVisibility(View.INVISIBLE);
                manualHolder.optimizeCheck.setVisibility(View.GONE);
            }
        }

        /**
         * Positions 1, 3 and 4 have their own texts. Example: card 1 not done with boostCount 7
         * formats autoContents[1] with 7; done with boostedCount 0 keeps the plain label. Done
         * cards 3 and 4 end with the finished content and return early.
         */
        private void bindAutoItem(AutoViewHolder holder, int position) {

            String text;
            if (isAutoItemDone(position)) {
                if (position == 1) {
                    if (boostedCount == 0) {
                        holder.label.setText(autoLabels[position]);
                    } else {
                        holder.label.setText(String.format(autoLabelsFinish[position], boostedCount));
                    }
                } else if (position == 3) {
                    holder.label.setText(autoLabels[position]);
                    holder.content.setText(String.format(autoContents[position], drainCount));
                    holder.content.setText(autoContentsFinish[position]);
                    holder.buttonText.setText(buttonTexts[position]);
                    return;
                } else if (position == 4) {
                    holder.label.setText(autoLabels[position]);
                    holder.content.setText(String.format(autoContents[position], runningAppCount));
                    holder.content.setText(autoContentsFinish[position]);
                    holder.buttonText.setText(buttonTexts[position]);
                    return;
                } else {
                    holder.label.setText(autoLabelsFinish[position]);
                }
                text = autoContentsFinish[position];
            } else {
                if (position == 1) {
                    holder.label.setText(autoLabels[position]);
                    text = String.format(autoContents[position], boostCount);
                } else if (position == 3) {
                    holder.label.setText(autoLabels[position]);
                    text = String.format(autoContents[position], drainCount);
                } else if (position == 4) {
                    holder.label.setText(autoLabels[position]);
                    text = String.format(autoContents[position], runningAppCount);
                } else {
                    holder.label.setText(autoLabels[position]);
                    text = String.format(autoContents[position], itemValues[position]);
                }
            }

            holder.content.setText(text);
            holder.buttonText.setText(buttonTexts[position]);
        }

        /**
         * While a delayed auto action is pending or cards are hidden, the button is INVISIBLE and
         * the check GONE. Otherwise exactly one of them shows, based on the done flag.
         */
        private void bindAutoPanels(AutoViewHolder holder, int position) {
            if (cardsVisible && !autoRunning) {
                holder.buttonPanel.setVisibility(isAutoItemDone(position) ? View.GONE : View.VISIBLE);
                holder.optimizeCheck.setVisibility(isAutoItemDone(position) ? View.VISIBLE : View.GONE);
            } else {
                holder.buttonPanel.setVisibility(View.INVISIBLE);
                holder.optimizeCheck.setVisibility(View.GONE);
            }
        }

        /**
         * Done cards show the check and finished texts. Card 7 shows the timeout in seconds, so
         * 30000 ms gives 30. Card 9 shows the unlimited text or the slot plus limit. Pending cards
         * show the button; card 8 picks its texts from isSuperBoostOn, uses the setup button text
         * and returns early.
         */
        private void bindManualItem(ManualViewHolder holder, int position) {

            String text;

            if (isManualItemDone(position)) {
                holder.progressBar.setVisibility(View.GONE);
                holder.optimizeCheck.setVisibility(View.VISIBLE);
                holder.buttonPanel.setVisibility(View.GONE);
                if (position == 7) {
                    holder.label.setText(String.format(
                            autoLabelsFinish[position], (int)(getScreenOffTimeout()/1000)));
                } else if (position == 9) {
                    String labelText = "";

                    if (hasDataLimit()) {
                        labelText = context.getResources().
                                getString(R.string.net_policy_enable_unlimit);
                        holder.label.setText(labelText);
                    } else {
                        labelText = String.format(autoLabelsFinish[position], getDataSimSlot())
                                + getDataUsageText();
                        holder.label.setText(labelText);
                    }


                } else {
                    holder.label.setText(autoLabelsFinish[position]);
                }
                text = autoContentsFinish[position];
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.optimizeCheck.setVisibility(View.GONE);
                holder.buttonPanel.setVisibility(View.VISIBLE);
                if (position == 7) {
                    // getScreenOffTimeout maps "never" to 0, which selects the separate "never"
                    // title instead of a seconds count.
                    if((int)getScreenOffTimeout() == 0) {
                        holder.label.setText(context.getResources().getString(
                                R.string.system_optimize_list_manual_screen_off_title_never));
                    }else {
                        holder.label.setText(String.format(
                                autoLabels[position], (int) (getScreenOffTimeout()/1000)));
                    }
                    text = String.format(autoContents[position], itemValues[position]);
                } else if (position == 8) {
                    Resources res = context.getResources();
                    if (isSuperBoostOn()) {
                        holder.label.setText(autoLabelsFinish[position]);
                        text = autoContentsFinish[position];
                    } else {
                        holder.label.setText(autoLabels[position]);
                        text = autoContents[position];
                    }
                    holder.content.setText(text);
                    holder.buttonText.setText(res.getString(R.string.system_optimize_list_btn_setup));
                    return;
                } else if (position == 9) {
                    String labelText = "";
                    labelText = String.format(autoLabels[position], getDataSimSlot());
                    holder.label.setText(labelText);
                    text = String.format(autoContents[position], itemValues[position]);
                } else {
                    holder.label.setText(autoLabels[position]);
                    text = String.format(autoContents[position], itemValues[position]);
                }
            }

            holder.content.setText(text);
            holder.buttonText.setText(buttonTexts[position]);
        }

        /**
         * Only positions 1 to 4 have done flags; every other position reads as not done here.
         */
        private boolean isAutoItemDone(int position) {
            switch (position) {
                case 1:
                    return boostDone;
                case 2:
                    return coolerDone;
                case 3:
                    return drainDone;
                case 4:
                    return appOptimizeDone;
            }

            return false;
        }

        // Marks the auto item as done and reports whether all auto items are done
        private boolean runAutoAction(int position) {
            switch (position) {
                case 1:
                    if (!boostDone && manualCallback != null) {
                        boostDone = true;
                        manualCallback.onAutoOptimize();
                    }
                    break;
                case 2:
                    if (!coolerDone && manualCallback != null) {
                        coolerDone = true;
                        manualCallback.onAutoClear();
                    }
                    break;
                case 3:
                    if (!drainDone && manualCallback != null) {
                        drainDone = true;
                        manualCallback.onClearAll();
                    }
                    break;
                case 4:
                    if (!appOptimizeDone && manualCallback != null) {
                        appOptimizeDone = true;
                        manualCallback.onOpenWhitelist();
                    }
                    break;
                default:
                    break;
            }
            return boostDone && coolerDone && drainDone && appOptimizeDone;
        }

        /**
         * Handles a tap on the card body rather than its button. Position 1 opens BoostFragment
         * with cardSelectAll set, position 3 clears draining apps directly, position 4 starts a
         * settings action, and every other position does nothing. Leaving the screen clears
         * canOptimize first.
         */
        private void runAutoItemAction(int position) {
            switch (position) {
                case 1:
                    if (!boostDone) {
                        canOptimize = false;
                        Fragment fragment = new BoostFragment();
                        FragmentManager fm = ((Activity)context).getFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("cardSelectAll", true);
                        fragment.setArguments(bundle);
                        fm.beginTransaction().replace(R.id.container,
                                fragment).addToBackStack(null).commit();
                        // Runs the queued replace immediately, so the new fragment is in place
                        // before the click handler returns.
                        fm.executePendingTransactions();
                    }
                    break;
                case 3:
                    try {
                        if (powerSaver != null && !drainDone) {
                            powerSaver.clearAllDrainApps();
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "OPTIMIZE_AUTO_DRAIN_APP error");
                    }
                    break;
                case 4:
                    if (!appOptimizeDone) {
                        canOptimize = false;
                        SettingReflectionQuerier fieldHelper = new SettingReflectionQuerier();
                        // The action name is resolved by reflection only if the field exists;
                        // otherwise the tap does nothing.
                        if (SettingReflectionQuerier.hasField("ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS")) {
                            String action = fieldHelper.querySetting("ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                            Intent intent = new Intent(action);
                            context.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * The background shows for pending cards, because shownCards holds the inverse of
         * cardStates.
         */
        private boolean isItemEnabled(int type) {
            if (allDone) {
                return true;
            } else {
                return shownCards[type];
            }
        }

        /**
         * A true card state means no action is needed. That shows the check and hides the button
         * in bindManualItem.
         */
        private boolean isManualItemDone(int position) {
            if (allDone) {
                return false;
            }

            return cardStates[position];
        }

        /**
         * Returns 0 for positions 6, 7, 11, 12 and 17, whose actions change a setting in place and
         * run behind the spinner. Every other position, including unlisted ones, returns 1 and
         * runs without it.
         */
        private int categoryOf(int position) {
            switch (position) {
                case 6:
                case 7:
                    return 0;
                case 8:
                case 9:
                case 10:
                    return 1;
                case  11:
                case 12:
                    return 0;
                case  13:
                case 14:
                case 15:
                case 16:
                    return 1;
                case 17:
                    return 0;
            }
            return 1;
        }

        /**
         * Maps each manual position to its action; runManualAction below holds the same mapping
         * and must stay in step with it.
         */
        private void runManualItemAction(int position) {
            switch (position) {
                case 6:
                    applyAutoBrightness();
                    break;
                case 7:
                    shortenScreenOff();
                    break;
                case 8:
                    openSuperBoost();
                    break;
                case 9:
                    openDataLimit();
                    break;
                case 10:
                    openOptimizeCards();
                    break;
                case 11:
                    enableStatusCheck();
                    break;
                case 12:
                    enableHotspotCheck();
                    break;
                case 13:
                    openLockScreenSettings();
                    break;
                case 14:
                    openBoostSettings();
                    break;
                case 15:
                    openCleanupFragment();
                    break;
                case 16:
                    openPrivacyFragment();
                    break;
                case 17:
                    manualUnknownSource();
                    break;
                case 18:
                    openGoogleDocs();
                    break;
                default:
                    break;
            }
        }

        private void runManualAction(int position) {
            switch (position) {
                case 6:
                    applyAutoBrightness();
                    break;
                case 7:
                    shortenScreenOff();
                    break;
                case 8:
                    openSuperBoost();
                    break;
                case 9:
                    openDataLimit();
                    break;
                case 10:
                    openOptimizeCards();
                    break;
                case 11:
                    enableStatusCheck();
                    break;
                case 12:
                    enableHotspotCheck();
                    break;
                case 13:
                    openLockScreenSettings();
                    break;
                case 14:
                    openBoostSettings();
                    break;
                case 15:
                    openCleanupFragment();
                    break;
                case 16:
                    openPrivacyFragment();
                    break;
                case 17:
                    manualUnknownSource();
                    break;
                case 18:
                    openGoogleDocs();
                    break;
                default:
                    break;
            }
        }

        /**
         * Reads a boolean from the private system_optimize preferences, defaulting to false.
         * refreshAllStates marks card 18 done while this returns false.
         */
        private boolean isGoogleRedeemed() {
            SharedPreferences preferences = context.getSharedPreferences("system_optimize", Context.MODE_PRIVATE);
            return preferences.getBoolean("google_redeem", false);
        }

        /**
         * Launches the fixed package through its launch intent with an extra. If the package has
         * no launch intent, nothing happens and canOptimize is left set.
         */
        private void openGoogleDocs() {
            final String appUrl = "com.google.android.apps.docs";
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(appUrl);
            if (launchIntent != null) {
                launchIntent.putExtra("launchingAction", "SHOW_WELCOME");
                try {
                    canOptimize = false;
                    context.startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "ActivityNotFoundException: " + e);
                }
            }
        }

        // for Unknownsources
        private void manualUnknownSource() {
            try {
                if (coreManager != null) {
                    coreManager.setNonMarketAppsAllowed(false);
                    cardStates[17] = true;
                }
            } catch (Exception e) {
                Log.e(TAG, "manuualUnknownSource failed, err: " + e.getMessage());
            }
        }

        /**
         * Replaces the container and adds the change to the back stack. commit throws
         * IllegalStateException after the activity has saved its state, which is caught and
         * logged; canOptimize is already cleared by then.
         */
        private void openPrivacyFragment() {
            try {
                canOptimize = false;
                Fragment fragment = new PreSafeFragment();
                FragmentManager fm = ((Activity)context).getFragmentManager();
                fm.beginTransaction().replace(R.id.container,
                        fragment).addToBackStack(null).commit();
                fm.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        /**
         * Same transaction pattern as openPrivacyFragment, with CleanupFragment.
         */
        private void openCleanupFragment() {
            try {
                canOptimize = false;
                Fragment fragment = new CleanupFragment();
                FragmentManager fm = ((Activity)context).getFragmentManager();
                fm.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                fm.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        /**
         * Position 14 creates the shortcut in place. Card 14 counts as done once
         * shouldCreateShortcut returns false.
         */
        private void openBoostSettings() {
            BoosterFragment.createShortcut(context);
        }

        private boolean isBoostEnabled() {
            return BoosterFragment.shouldCreateShortcut(context);

        }

        /**
         * Low means free space is at most 30 percent of the data partition's total size. Example:
         * 8 GB free of 32 GB is under the 9.6 GB threshold, so card 15 stays pending.
         */
        private boolean isStorageLow() {
            return getFreeStorage() <= getStorageAvailable() * 0.3f;
        }

        /**
         * Despite its name, returns the data partition's total size: block count times block size.
         */
        public static Long getStorageAvailable() {
            Long aLong = 0L;
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSizeLong();
            aLong = statFs.getBlockCountLong() * blockSize;
            return aLong;
        }

        /**
         * Available blocks times block size for the data partition.
         */
        public static Long getFreeStorage() {
            Long aLong = 0L;
            File file1 = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file1.getPath());
            long blockSize;

            blockSize = statFs.getBlockSizeLong();
            aLong = statFs.getAvailableBlocksLong() * blockSize;
            return aLong;
        }

        /**
         * Any failure counts as secure, which marks card 13 done and makes openLockScreenSettings
         * do nothing.
         */
        private boolean isKeyguardSecure() {
            try {

                KeyguardManager mKeyguardMgr =
                        (KeyguardManager) (context.getSystemService(Context.KEYGUARD_SERVICE));

                return mKeyguardMgr.isKeyguardSecure();
            } catch (Exception e){
                Log.e(TAG, "Exception: " + e);
            }
            return true;
        }

        // stop Location/GPS
        private void enableStatusCheck() {
            if (isLocationModeOn()) {
                disableLocation();
            }
            cardStates[11] = true;
        }

        /**
         * A LOCATION_MODE of 0, also the default when unset, means off.
         */
        private boolean isLocationModeOn() {
            return Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, 0) != 0;
        }

        private void disableLocation() {
            if (powerSaver != null) {
                powerSaver.setGpsStateEnabled(0);
            }
        }

        // stop Hotspot
        private void enableHotspotCheck() {
            if (isHotspotOn()) {
                stopTethering();
            }
            cardStates[12] = true;
        }

        /**
         * registerReceiver with a null receiver returns the last sticky broadcast without
         * registering anything. Without one, the null intent's NullPointerException is caught and
         * the hotspot is treated as off. Only the enabling and enabled states count as on.
         */
        private boolean isHotspotOn() {
            try {
                Intent intent = context.registerReceiver(null,
                        new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"));
                int wifiState = intent.getIntExtra("wifi_state", 14);

                if (wifiState == WifiManager.WIFI_AP_STATE_ENABLING
                        || wifiState == WifiManager.WIFI_AP_STATE_ENABLED) {
                    return true;
                } else {
                    return false;
                }
            } catch (NullPointerException e) {
                Log.w(TAG, "Check wifiap state failed, err: " + e.getMessage());
                return false;
            }
        }

        private void stopTethering() {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Stops Wi-Fi tethering through the connectivity service; there is no result to check
            // here.
            cm.stopTethering(ConnectivityManager.TETHERING_WIFI);
        }

        /**
         * Only when no secure lock is set. It tries a specific settings lock-screen activity
         * first, and if that is not found, falls back to the standard security settings.
         */
        private void openLockScreenSettings() {
            if (!isKeyguardSecure()) {
                try {
                    canOptimize = false;
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$AsusLockScreenSettingsActivity"));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "AsusLockScreen ActivityNotFoundException: " + e);
                    openSecuritySettings();
                }
            }
        }

        private void openSecuritySettings() {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$SecuritySettingsActivity"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Security Setting ActivityNotFoundException: " + e);
            }
        }

        /**
         * Opens the auto-start screen with cardSelectAll set, only while card 10 is not done.
         */
        private void openOptimizeCards() {
            try {
                if (!autoStartDone) {
                    canOptimize = false;
                    Fragment fragment = new AutoStartFragment();
                    FragmentManager fm = ((Activity)context).getFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("cardSelectAll", true);
                    fragment.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.container,
                            fragment).addToBackStack(null).commit();
                    fm.executePendingTransactions();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }

        /**
         * Reads one global setting and falls back to a second; if neither exists the status is 0.
         * A status of 1 means slot 2, and any other value means slot 1. Example: a missing first
         * key and 1 in the second gives 2.
         */
        private int getDataSimSlot() {
            int multiSimStatus = -1;

            try {
                multiSimStatus = Settings.Global.getInt(context.getContentResolver(),
                        "asus_multi_sim_data_call");
            } catch (Settings.SettingNotFoundException e) {
                Log.d(TAG, "Settings Exception Reading Asus Multi Sim Data Call Value");
                try {
                    multiSimStatus = Settings.Global.getInt(context.getContentResolver(),
                            "multi_sim_data_phone");
                } catch (Settings.SettingNotFoundException e1) {
                    Log.d(TAG, "Settings Exception Reading Multi Sim Data Phone Value");
                    multiSimStatus = 0;
                }
            }

            if (multiSimStatus == 1) {
                return 2;
            } else {
                return 1;
            }
        }

        /**
         * Passes the current data slot to the policy screen as net_id.
         */
        private void openDataLimit() {
            canOptimize = false;
            int netId = getDataSimSlot();
            Fragment fragment = new NetPolicyRestrictFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("net_id", netId);
            fragment.setArguments(bundle);


            try {
                FragmentManager fm = ((Activity)context).getFragmentManager();
                fm.beginTransaction().replace(R.id.container,
                        fragment).addToBackStack(null).commit();
                fm.executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }
        }


        /**
         * Creates the whitelist helper lazily if needed. Exceptions count as off, which shows card
         * 8's setup texts and takes the tutorial path in openSuperBoost.
         */
        private boolean isSuperBoostOn() {
            try {
                if (boostHelper == null) {
                    boostHelper = new BoostWhiteList(context);
                }
                return boostHelper.isSuperBoostEnabled();
            } catch (Exception e) {
                Log.w(TAG, "Exception, e=" + e);
                return false;
            }
        }

        /**
         * When super boost is on, it opens SuperCleanFragment directly. Otherwise it starts the
         * tutorial from the fragment currently in the container with request code 1, so
         * onActivityResult there opens SuperCleanFragment on result 1.
         */
        private void openSuperBoost() {
            try {
                canOptimize = false;
                if (isSuperBoostOn()) {
                    Fragment fragment = new SuperCleanFragment();

                    FragmentManager fm = ((Activity)context).getFragmentManager();
                    fm.beginTransaction().replace(R.id.container,
                            fragment).addToBackStack(null).commit();
                    fm.executePendingTransactions();
                } else {
                    Fragment fragment = ((Activity)context).getFragmentManager().
                            findFragmentById(R.id.container);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.teltario.mobilemanager",
                            "com.teltario.mobilemanager.boost.TutorialActivity"));
                    fragment.startActivityForResult(intent, 1);

                }

            } catch (IllegalStateException e) {
                Log.w(TAG, "IllegalStateException, e=" + e);
            }

        }

        /**
         * On M and later it gives up unless the version checker allows timeout changes. Otherwise
         * it suggests shortening when the timeout exceeds 30 s or is "never". Example: 60000 gives
         * true, 15000 false, and -1 (read as 0) true.
         */
        private boolean shouldShortenScreenOff() {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !new ServiceVersionChecker(context).isScreenTimeoutAdjustable()) {
                return false;
            } else {
                long timeout = getScreenOffTimeout();
                return timeout > VALUE_SCREEN_OFF_TIMEOUT_DEFAULT ||
                        timeout <= 0;
            }
        }

        /**
         * Card 7 is marked done even when no change was needed or allowed.
         */
        private void shortenScreenOff() {
            if (shouldShortenScreenOff()) {
                setScreenOffTimeout(VALUE_SCREEN_OFF_TIMEOUT_DEFAULT);
            }
            cardStates[7] = true;
        }

        /**
         * Falls back to 30000 ms when the setting is unset. Both -1 and Integer.MAX_VALUE map to
         * 0, so callers see one value for "never".
         */
        private long getScreenOffTimeout() {
            long timeout = Settings.System.getLong(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, VALUE_SCREEN_OFF_TIMEOUT_DEFAULT);
            if (timeout == -1 || timeout >= VALUE_SCREEN_OFF_TIMEOUT_MAX) {
                return 0; // never
            } else {
                return timeout;
            }
        }

        /**
         * On M and later the write goes through the core service when it is connected, and errors
         * are logged. Earlier versions write the system setting directly.
         */
        private void setScreenOffTimeout(int screenOnTimeout) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if(coreManager != null){
                        coreManager.setScreenOffTimeout(screenOnTimeout);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "setScreenOffTimeout err: " + e.getMessage());
                }
            } else {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, screenOnTimeout);
            }
        }

        /**
         * On M and later it gives up unless brightness is adjustable. Otherwise it suggests auto
         * mode when the mode is manual and brightness is above 60 percent. Example: 200 gives 78
         * percent and true; 150 gives 58 and false.
         */
        private boolean shouldAutoBrightness() {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !new ServiceVersionChecker(context).isBrightnessAdjustable()) {
                return false;
            } else {
                return !isAutoBrightnessOn() && getBrightnessPercent() > 60;
            }
        }

        /**
         * A missing or unreadable setting leaves the manual default, so it counts as not
         * automatic.
         */
        private boolean isAutoBrightnessOn() {

            int autoMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
            try {
                autoMode = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
            } catch (Exception e) {
                Log.d(TAG, "getAutoMode SettingNotFoundException");
            }

            if (autoMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Integer math on the 0 to 255 scale; the default of 100 when unset gives 39.
         */
        private int getBrightnessPercent() {
            int value = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    100);
            return 100 * value / VALUE_SCREEN_BRIGHTNESS_MAXIMUM;
        }

        /**
         * Card 6 is marked done even when automatic mode was already on.
         */
        private void applyAutoBrightness() {
            if (!isAutoBrightnessOn()) {
                setAutoBrightness(true);
            }
            cardStates[6] = true;
        }

        /**
         * Same split as setScreenOffTimeout. Writing 1 or 0 matches the platform's automatic and
         * manual mode constants.
         */
        private void setAutoBrightness(boolean autoMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if(coreManager != null){
                        coreManager.setAutoBrightness(autoMode);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "setAutoBrightness err: " + e.getMessage());
                }
            } else {
                Settings.System.putInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, (autoMode ? 1 : 0));
            }
        }

        /**
         * Fires the callback before setting allOptimized. The fragment's callback animates only
         * while the flag is still false, so this order lets completion from loader results animate
         * the meter.
         */
        private void applyAllDoneCallback() {

            if (boostDone && coolerDone
                    && drainDone && appOptimizeDone){
                if (optimizeCallback != null) {
                    optimizeCallback.onOptimizeDone();
                }
                allOptimized = true;
            }
        }

        /**
         * refreshAllStates uses this to choose whether card 1 or card 2 is left pending.
         */
        private boolean isAllChecked(){
            return (flagValue >= 42);
        }

        /**
         * Recomputes every card state from current system settings. Runs on a background thread
         * from refreshCardsAsync and refreshSectionsAsync, so it holds stateLock. That keeps this
         * pass from interleaving with refreshCardStates copying cardStates into shownCards. In
         * cardStates, true means the card needs no action.
         */
        public void refreshAllStates() {
            synchronized (stateLock) {

                // Starting every entry at true leaves positions not assigned below, such as the
                // section rows 0 and 5, marked as needing no action.
                for (int i = 0; i < OPTIMIZATION_TYPE_COUNT; ++i) {
                    cardStates[i] = true;
                }

                // Example: when this is false, card 1 stays pending and card 2 is marked done with
                // coolerDone set. Neither branch clears a done flag that is already set.
                if (isAllChecked()) {
                    cardStates[1] = true;
                    boostDone = true;
                    cardStates[2] = false;
                } else {
                    cardStates[1] = false;
                    cardStates[2] = true;
                    coolerDone = true;
                }
                // Cards 3 and 4 are always marked done here, together with their done flags.
                // Once this method has run, isAutoItemDone and runAutoAction treat them as
                // finished.
                cardStates[3] = true;
                drainDone = true;
                cardStates[4] = true;
                appOptimizeDone = true;

                // Each is the inverse of its "should apply" check, so a card needing no change is
                // marked done.
                cardStates[6] = !shouldAutoBrightness();
                cardStates[7] = !shouldShortenScreenOff();

                // Card 8 is always pending here, and refreshCardStates also forces its background
                // to show.
                cardStates[8] = (false);
                // Card 9 trace: an unlimited template gives done; otherwise a false
                // hasDataSubscription gives pending; anything else gives done.
                if (hasDataLimit()) {
                    cardStates[9] = (true);
                } else if (!hasDataSubscription()) {
                    cardStates[9] = (false);
                } else {
                    cardStates[9] = (true);
                }
                // Card 10 is done when the auto-start loader reported zero items. This mirrors
                // setAutoStartState.
                cardStates[10] = (autoStartCount == 0);
                // Location and hotspot cards are done while the feature is off. Card 13 is done
                // while the lock is secure. Card 14 is done while no shortcut is needed. Card 15
                // is done while storage is not low.
                cardStates[11] = !isLocationModeOn();
                cardStates[12] = !isHotspotOn();
                cardStates[13] = isKeyguardSecure();
                cardStates[14] = !isBoostEnabled();
                cardStates[15] = !isStorageLow();
                cardStates[16] = true;
                cardStates[17] = true;
                cardStates[18] = !isGoogleRedeemed();

                // Tells onResume that a full pass has finished, so later resumes skip
                // refreshCardsAsync.
                autoOptimizeEnabled = true;
            }
        }

        /**
         * Copies the inverse of cardStates into shownCards, which isItemEnabled reads to decide
         * whether a card background is shown. A pending card becomes enabled. Index 8 is always
         * enabled.
         */
        public void refreshCardStates() {
            synchronized (stateLock) {
                for (int i = 0; i < OPTIMIZATION_TYPE_COUNT; ++i) {
                    // Example: cardStates[11] false (location on) gives shownCards[11] true, so
                    // that card's background shows.
                    shownCards[i] = !cardStates[i];
                    if (i == 8) {
                        shownCards[i] = true;
                    }
                }
            }
        }
    }
}
