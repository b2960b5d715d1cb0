/*
 * Shows a list of power-saving suggestion cards, each known by its index into parallel title,
 * description and button string arrays, and applies the matching change when a card's button is
 * tapped. Each resume starts an auto-start app scan and broadcasts a request for the
 * unoptimized-app count. A worker thread then polls until both counts leave their -1 "pending"
 * value, or about 2 s pass, and posts message 1 to a handler. The handler rebuilds the visible
 * card list through loadItems, binds the adapter and sizes the ListView to its rows. Results reach
 * the fragment through the auto-start callback, the process list loader, a broadcast receiver and
 * the service listener, all writing into shared fields that shouldShowCard reads.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AutoStartOptimizer;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.optimize.OptimizeItem;
import com.teltario.mobilemanager.optimize.BoostFragment.ProcessListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ServiceListener so the application can pass it the settings binder; the listener is
 * added in onResume and removed in onPause.
 */
public class PowerOptimizeFragment extends Fragment implements ServiceListener{

    private LinearLayout progressLayout;
    private LinearLayout finishLayout;
    private ListView listView;
    private Context context;
    private OptimizeAdapter adapter;
    /**
     * titles, descriptions and buttons are parallel arrays indexed by card type; loadItems reloads
     * all three from resources on each pass, and shouldShowCard and getView overwrite entries with
     * formatted text in between.
     */
    private String titles[];
    private String descriptions[];
    private String buttons[];
    private List<OptimizeItem> optimizeItems;
    /**
     * Card types that passed shouldShowCard, in ascending order; adapter position n shows card
     * type visibleIndexes.get(n).
     */
    private List<Integer> visibleIndexes;
    /**
     * -1 while a scan is pending (set in startAutoStartScan), otherwise the package count from the
     * last onScanned, 0 for a null list.
     */
    private int autoStartCount;
    /**
     * Set by either optimizer callback; the auto-start button task waits on this flag before
     * applying.
     */
    private boolean autoStartScanned;
    /**
     * -1 while awaiting the settings reply on M and later, 0 below M, otherwise the Num extra of
     * the reply.
     */
    private int unoptimizedAppCount;
    private ResponseReceiver receiver;
    private MobileManagerAnalytics analytics;
    // For BOOST_AND_SAVE_PERFORMANCE
    private static int pendingCount = 0;
    /**
     * Set after a successful boost button tap; while true the boost card ignores taps, and a
     * non-empty loader result clears it.
     */
    private boolean boostStarted;
    // For extras
    private int batteryTemperature;
    /**
     * Passed in as an argument; when true the high-temperature card is hidden whatever the
     * temperature.
     */
    private boolean coolDown;
    /**
     * Binder used on M and later to change brightness mode and screen timeout; null before
     * connection and after a disconnect.
     */
    private IMobileManager mSystemSettings;
    private ContentResolver contentResolver;
    private BoostService mBoostService;
    private AutoStartOptimizer autoStartManager;
    private MobileManagerApplication application;
    private PowerSaverManager powerSaverManager;
    /**
     * Caches a row's views at inflation so recycled rows skip the lookups; stored as the row's
     * tag.
     */
    private static final class ViewHolder {
        TextView titleView;
        TextView descriptionView;
        View cardView;
        TextView buttonTextView;
    }

    @Override
    public void onConnected(IMobileManager service) {
        // Stores the binder that setScreenOffTimeout and setAutoBrightness use on M and later.
        mSystemSettings = service;
    }

    @Override
    public void onServiceDisconnected() {
        // Later settings calls then hit the NullPointerException handlers in those setters and are
        // only logged.
        mSystemSettings = null;
    }

    /**
     * Loads the process list with ProcessListLoader; only its size is kept in pendingCount, which
     * decides whether the boost card (type 2) shows and fills its description.
     */
    private LoaderManager.LoaderCallbacks<List<OptimizeItem>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<OptimizeItem>>() {

        public void applyItems(final Loader<List<OptimizeItem>> loader, final List<OptimizeItem> items) {
            optimizeItems = items;

            // pendingCount is static, so this value is shared by every instance of this fragment.
            pendingCount = optimizeItems.size();
            // An empty list leaves boostStarted as it was; a non-empty one re-enables taps on the
            // boost card.
            if (pendingCount > 0) {
                boostStarted = false;
            }
        }

        public Loader<List<OptimizeItem>> onCreateLoader(final int i, final Bundle bundle) {
            return new ProcessListLoader(getActivity());
        }

        public void onLoadFinished(final Loader<List<OptimizeItem>> loader, final List<OptimizeItem> o) {
            applyItems(loader, o);
        }

        public void onLoaderReset(Loader<List<OptimizeItem>> loader) {
        }
    };
    
    /**
     * Receives the results of scanAutoStartApps and applyOptimization; either callback marks the
     * scan as done.
     */
    private AutoStartOptimizer.Callback autoStartCallback = new AutoStartOptimizer.Callback() {

        @Override
        public void onScanned(List<PackageInfo> list) {
            // A null list counts as zero, which also ends the -1 pending state that
            // waitForScanResults polls for.
            autoStartCount = list != null ? list.size() : 0;
            autoStartScanned = true;
        }

        @Override
        public void onApplied() {
            // autoStartCount keeps its last value; only the flag the button task waits on changes.
            autoStartScanned = true;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader discards any earlier loader with id 0, so each activity creation loads the
        // process list again.
        getLoaderManager().restartLoader(0, null, loaderCallbacks);
        getActivity().getActionBar().setTitle(R.string.power_master_scan_optimize);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        powerSaverManager = PowerSaverManager.getInstance(context);
        application = (MobileManagerApplication) getActivity().getApplication();
        contentResolver = context.getContentResolver();
        // Takes the binder if the service is already connected; onConnected replaces it later.
        mSystemSettings = application.getService();
        mBoostService = application.getBoostService();
        analytics = MobileManagerAnalytics.getInstance(context);

        // Arguments are optional; without them temperature stays 0 and coolDown false, so the
        // high-temperature card shows only if the resource limit is 0 or lower.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            this.batteryTemperature = bundle.getInt("BATTERY_TEMPERATURE");
            this.coolDown = bundle.getBoolean("COOL_DOWN");
        }

        // Registered on the application context here and unregistered in onDestroy, so replies
        // still arrive while the fragment is paused.
        this.receiver = new ResponseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.settings.RESPONSE_NO_OPTIMIZED_APP_NUM");
        context.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.power_optimize_fragment, container, false);

        // With power master enabled the scroll layout replaces the first one; both layouts must
        // supply every view id looked up below.
        if (PowerSaverUtils.isPowerMasterEnabled(context))
            view = inflater.inflate(R.layout.power_optimize_scroll_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.optimizeListview);
        progressLayout = (LinearLayout) view.findViewById(R.id.progressBarLayout);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressCircleBar);
        // MULTIPLY tints the spinner drawable by the theme colour instead of replacing its pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(
        context.getResources().getColor(R.color.theme_color), PorterDuff.Mode.MULTIPLY);

        finishLayout = (LinearLayout) view.findViewById(R.id.optimizeFinishLayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate on the same context.
        this.context.unregisterReceiver(this.receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops binder updates while not visible; mSystemSettings keeps its last value.
        application.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: startAutoStartScan and queryUnoptimizedAppCount reset the counts to -1
        // (or 0 below M) before waitForScanResults starts polling them, so stale counts from an
        // earlier resume are not taken as fresh.
        application.addListener(this);

        startAutoStartScan();
        queryUnoptimizedAppCount();
        waitForScanResults();
    }

    /**
     * Decides for one card type whether its card appears, and sends a show event to analytics for
     * each card that will show. Types 0 to 7 test brightness, screen timeout, pending processes,
     * auto-start apps, unoptimized apps, location, hotspot and temperature; types 8 and 9 never
     * show; any other type shows.
     */
    private boolean shouldShowCard(int type) {
        Activity activity = getActivity();
        // Without an attached activity no check is made and the card counts as visible.
        if (activity == null || !isAdded()) {
            return true;
        }
        if (type == 0) {
            // Brightness is 0 to 255; with integer math a raw 155 gives 60 percent and is not
            // enough, while 156 gives 61 and shows the card.
            if (!isAutoBrightnessEnabled() && getBrightnessPercent() > 60) {
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card show times", "Enable auto brightness", "No auto brightness", 0l);
            }
            return !isAutoBrightnessEnabled() && getBrightnessPercent() > 60;
        } else if (type == 1) {
            final int screenOffTimeout = getScreenTimeoutSeconds();
            // Shows when the timeout is over 30 s or 0; getScreenTimeoutSeconds also returns 0
            // after a read error or for values under 1000 ms.
            if (screenOffTimeout > 30 || screenOffTimeout == 0) {
                String select = null;
                // Only the six listed timeouts get a label; any other value over 30 s sends the
                // event with a null label.
                switch (screenOffTimeout) {
                    case 0:
                        select = "Before_click_never";
                        break;
                    case 60:
                        select = "Before_click_1m";
                        break;
                    case 120:
                        select = "Before_click_2m";
                        break;
                    case 300:
                        select = "Before_click_5m";
                        break;
                    case 600:
                        select = "Before_click_10m";
                        break;
                    case 1800:
                        select = "Before_click_30m";
                        break;
                    default:
                        break;
                }
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card show times", "Short the timeout of screen off", select, 0l);
            }
            return screenOffTimeout > 30 || screenOffTimeout == 0;
        } else if (type == 2) {
            // Without a boost service this branch falls through to the final return true, so the
            // card shows.
            if (mBoostService != null) {
                // Format boost card description
                descriptions[2] = descriptions[2].replace("%1$d", Integer.toString(pendingCount));
                if (pendingCount > 0) {
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                            .sendEvent("PowerSaver/Card show times", "Boost and save power", "show", 0l);
                }
                return pendingCount > 0;
            }
        } else if (type == 3) {
            // If the scan has not reported before the wait ended the count is still -1, which
            // hides the card.
            if (getAutoStartCount() > 0) {
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card show times", "Deny auto-start app", "show", 0l);
            }
            return getAutoStartCount() > 0;
        } else if (type == 5) {
            try {
                // Any location mode other than off shows the card; a NullPointerException during
                // the check is logged and the card is shown.
                if (powerSaverManager.isGpsStateEnabled() != Settings.Secure.LOCATION_MODE_OFF) {
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                            .sendEvent("PowerSaver/Card show times", "Location service is enabled", "show", 0l);
                }
                return powerSaverManager.isGpsStateEnabled() != Settings.Secure.LOCATION_MODE_OFF;
            } catch (NullPointerException e) {
                Log.w("PowerOptimizeFragment", "Check mPSManager.isGpsStateEnabled() failed, err: " + e.getMessage());
                return true;
            }
        } else if (type == 6) {
            try {
                IntentFilter intentFilter = new IntentFilter(WifiManager.WIFI_AP_STATE_CHANGED_ACTION);
                // Registering a null receiver returns the last sticky hotspot-state broadcast
                // without keeping a registration; if none exists the intent is null and the
                // exception below hides the card.
                Intent intent = context.registerReceiver(null, intentFilter);
                // A missing extra defaults to the failed state, which hides the card.
                int wifi_state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_AP_STATE_FAILED);
                if (wifi_state == WifiManager.WIFI_AP_STATE_ENABLING || wifi_state == WifiManager.WIFI_AP_STATE_ENABLED) {
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                            .sendEvent("PowerSaver/Card show times", "Wi-Fi Hotspot is working", "show", 0l);
                }
                return (wifi_state == WifiManager.WIFI_AP_STATE_ENABLING || wifi_state == WifiManager.WIFI_AP_STATE_ENABLED);
            } catch (NullPointerException e) {
                Log.w("PowerOptimizeFragment", "Check wifiap state failed, err: " + e.getMessage());
                return false;
            }
        } else if (type == 7) {
            // For example, with a temperature argument of 46 and a resource limit of 45 the card
            // shows unless coolDown was passed as true.
            if (this.batteryTemperature >= getResources().getInteger(R.integer.battery_temperature_limit)
               && !this.coolDown) {
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card show times", "High temperature", "Before_click_" + this.batteryTemperature + "&#176;C", 0l);
            }
            return (this.batteryTemperature >= getResources().getInteger(R.integer.battery_temperature_limit) &&
                    !this.coolDown);
        } else if (type == 8) {
            return false;
        } else if (type == 4) {
            // Below M the card never shows; on M and later a count still at -1 (no reply yet) or 0
            // hides it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getUnoptimizedAppCount() > 0) {
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card show times", "Not optimize app", "show", 0l);
            }
            return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getUnoptimizedAppCount() > 0;
        } else if (type == 9) {
            return false;
        }

        // Reached for types above 9 and for type 2 when no boost service exists.
        return true;
    }

    /**
     * Rebuilds visibleIndexes from freshly loaded resource arrays, so text changed by getView or
     * shouldShowCard starts over on each pass.
     */
    private void loadItems() {
        if (visibleIndexes == null) {
            visibleIndexes = new ArrayList<Integer>();
        } else {
            visibleIndexes.clear();
        }
        Resources res = context.getResources();
        titles = res.getStringArray(R.array.optimize_list_item_titles);
        descriptions = res.getStringArray(R.array.optimize_list_item_descriptions);
        buttons= res.getStringArray(R.array.optimize_list_item_button);

        // The loop bound comes from titles, so descriptions and buttons need at least as many
        // entries as titles.
        for (int i = 0; i < titles.length; ++i) {
            if (shouldShowCard(i)) {
                visibleIndexes.add(i);
            }
        }

        // The finished view is only ever shown here; waitForScanResults hides it again on the next
        // resume.
        if (visibleIndexes.size() == 0) {
            finishLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * index is a card type, read from visibleIndexes on the main thread at click time. Runs on the
     * AsyncTask worker thread, and always returns true.
     */
    private boolean handleButtonClick(int index) {
        switch (index) {
            case 0: // auto brightness
                // Enabling auto mode makes isAutoBrightnessEnabled true, so the card drops out on
                // the next pass.
                setAutoBrightness(true);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Enable auto brightness", "Button click", 0l);
                break;
            case 1: // screen off delay
                // 30 s is the card's own threshold, so after this the timeout no longer qualifies
                // on the next pass.
                setScreenOffTimeout(30);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Short the timeout of screen off", "Button click", 0l);
                break;
            case 2:
                try {
                    // boostStarted is set only when boost returns normally; any failure, including
                    // a null service, is logged and leaves it false.
                    mBoostService.boost(false);
                    boostStarted = true;
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                            .sendEvent("PowerSaver/Card click times", "Boost and save power", "Button click", 0l);
                } catch (Exception e) {
                    Log.w("PowerOptimizeFragment", "mBoostService.boost() failed , err: "
                            + e.getMessage());
                }
                break;
            case 3:
                // stopAutoStartScan calls applyOptimization on the scanned apps; its callback sets
                // autoStartScanned again.
                stopAutoStartScan();
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Deny auto-start app", "Button click", 0l);
                break;
            case 4:
                // Only broadcasts a request to settings; no reply is awaited and
                // unoptimizedAppCount is not changed here.
                sendWhitelistRequest();
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Not optimize app", "Button click", 0l);
                break;
            case 5:
                powerSaverManager.setGpsStateEnabled(Settings.Secure.LOCATION_MODE_OFF);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Location service is enabled", "Button click", 0l);
                break;
            case 6:
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                // TETHERING_WIFI selects the Wi-Fi hotspot, matching the state tested for card
                // type 6.
                cm.stopTethering(cm.TETHERING_WIFI);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Wi-Fi Hotspot is working", "Button click", 0l);
                break;
            case 7: // high temperature
                try {
                    // The broadcast is sent before the boost, so it goes out even when boost
                    // throws.
                    Intent showTemperature = new Intent("action_update_temperature");
                    context.sendBroadcast(showTemperature);
                    mBoostService.boost(false);
                    analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                            .sendEvent("PowerSaver/Card click times", "High temperature", "Button click", 0l);
                } catch (Exception e) {
                    Log.w("PowerOptimizeFragment", "mBoostService.boost() failed , err: "
                            + e.getMessage());
                }

                break;
            case 8: // Wi-Fi scanning
                // Card type 8 never shows, so this case runs only if the index arrives some other
                // way.
                powerSaverManager.setWifiScanEnabled(false);
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Wi-Fi scanning is on ", "Button click", 0l);
                break;
            case 9: // clear all
                // The clear call sits inside the log message argument, so it runs on each pass
                // through this case; its result is only logged.
                Log.d("PowerOptimizeFragment","clearAllDrainApps(),clearAll=" + powerSaverManager.clearAllDrainApps());
                analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                        .sendEvent("PowerSaver/Card click times", "Drain apps", "Button click", 0l);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Converts raw brightness 0-255 to a percent with integer math, e.g. 128 gives 12800 / 255 =
     * 50. A missing setting reads as 100, i.e. 39 percent, and a read error returns 0.
     */
    private int getBrightnessPercent() {
        int brightnessPercent = 0;
        try {
            int brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 100);
            brightnessPercent = 100 * brightness / 255;
        } catch (Exception e) {
            Log.e("PowerOptimizeFragment", "getBrightnessPercent err:" + e.getMessage());
        }
        return brightnessPercent;
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 30 becomes 30000; on M and later the write goes
     * through the binder, below M it writes the system setting directly.
     */
    private void setScreenOffTimeout(int second) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // mSystemSettings is cleared when the service disconnects; the call is then logged
                // and skipped.
                mSystemSettings.setScreenOffTimeout(second * 1000);
            } catch (RemoteException e) {
                Log.w("PowerOptimizeFragment",
                    "setScreenOffTimeout err: " + e.getMessage());
            } catch (NullPointerException e) {
                Log.w("PowerOptimizeFragment",
                    "setScreenOffTimeout err: " + e.getMessage());
            }
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, second * 1000);
        }
    }

    /**
     * Same split as setScreenOffTimeout: the binder on M and later, a direct write of the
     * brightness mode below M.
     */
    private void setAutoBrightness(boolean automaticBrightness) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mSystemSettings.setAutoBrightness(automaticBrightness);
            } catch (RemoteException e) {
                Log.w("PowerOptimizeFragment", "setAutoBrightness err: "
                        + e.getMessage());
            } catch (NullPointerException e) {
                Log.w("PowerOptimizeFragment", "setAutoBrightness err: "
                        + e.getMessage());
            }
        } else {
            Settings.System.putInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    automaticBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    /**
     * Any read failure leaves the manual default, so the method then reports false and the
     * brightness card can show.
     */
    private boolean isAutoBrightnessEnabled() {
        int auto = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {
            auto = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.d("PowerOptimizeFragment", "getAutoMode SettingNotFoundException");
        } catch (Exception e) {
            Log.e("PowerOptimizeFragment", "getAutoMode err:" + e.getMessage());
        }
        return auto == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * Maps list positions to card types through visibleIndexes and reads text from the parallel
     * arrays; the row count is the size of visibleIndexes.
     */
    private class OptimizeAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater inflater;

        public OptimizeAdapter(Context context) {
            this.context = context;
            inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        public String getTitle(final int position) {
            // position indexes visibleIndexes, and the card type stored there indexes titles.
            int index = visibleIndexes.get(position);
            return titles[index];
        }

        @Override
        public int getCount() {
            return visibleIndexes.size();
        }

        @Override
        public Object getItem(int position) {
            return getTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            ViewHolder holder;
            // Inflation, the holder and the slide-in animation happen only for a new row; the
            // click listeners and text are bound on every call, so recycled rows match their
            // position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.optimize_listview_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.itemTitle);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.itemDescription);
                holder.cardView = convertView.findViewById(R.id.itemCard);
                // Enable marquee effect
                holder.buttonTextView = (TextView) convertView.findViewById(R.id.agreeBtnText);
                holder.buttonTextView.setSelected(true);
                Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
                // Staggers new rows by 200 ms per position, e.g. the third row (position 2) starts
                // sliding in after 400 ms.
                anim.setStartOffset(position * 200);
                convertView.startAnimation(anim);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
                // These find the same views the holder caches; they are looked up again so the
                // click handlers below can capture them as final locals.
                final TextView titleView = (TextView) convertView.findViewById(R.id.itemTitle);
                final TextView descriptionView = (TextView) convertView.findViewById(R.id.itemDescription);

                final View agreeBtn = convertView.findViewById(R.id.agreeBtn);
                final View progressBar = convertView.findViewById(R.id.progressBar);
                final View optimizeCheck = convertView.findViewById(R.id.optimizeCheck);
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card type is read at click time, from whatever visibleIndexes holds
                        // then.
                        final int cardType = visibleIndexes.get(position).intValue();
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected void onPreExecute() {
                                // onPreExecute runs on the main thread, so the button is hidden
                                // before the background work starts.
                                agreeBtn.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                // cancel does not stop this method; the card type it acts on was
                                // read on the main thread at click time.
                                if (visibleIndexes == null) {
                                    cancel(true);
                                }
                                // Auto-start clicks wait up to 5 × 500 ms for the scan to finish
                                // so applyOptimization acts on complete results; other cards pause for
                                // 1 s so the progress indicator is visible.
                                if (cardType == 3) {
                                    int i = 5;
                                    while (!autoStartScanned && i > 0) {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException ie) {
                                            ie.printStackTrace();
                                        }
                                        --i;
                                    }
                                } else {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ie) {
                                        ie.printStackTrace();
                                    }
                                }
                                if (visibleIndexes == null) {
                                    cancel(true);
                                }
                                // handleButtonClick always returns true, so onPostExecute does not
                                // act on the result.
                                return handleButtonClick(cardType);
                            }
                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The spinner is always swapped for the check mark, even if the
                                // task's guards fired.
                                progressBar.setVisibility(View.GONE);
                                optimizeCheck.setVisibility(View.VISIBLE);
                                if (visibleIndexes == null) {
                                    return;
                                }
                                int index = cardType;
                                // Only types 6, 8, 5 and 1 get a finished title, and only type 1 a
                                // finished description; other cards keep their text and show just
                                // the check mark.
                                if (index == 6) {
                                    titleView.setText(R.string.system_optimize_list_manual_wifi_hotspot_title_finish);
                                } else if (index == 8) {
                                    titleView.setText(R.string.optimize_wifi_scan_title_turnoff);
                                } else if (index == 5) {
                                    titleView.setText(R.string.system_optimize_list_manual_gps_title_finish);
                                } else if (index == 1) {
                                    titleView.setText(R.string.system_optimize_list_manual_screen_off_title_finish);
                                    descriptionView.setText(R.string.system_optimize_list_manual_screenoff_content_finish);
                                }
                            }
                        }.execute();
                    }
                });

                // This card type is read while binding; the button handler above reads its own
                // copy when tapped.
                final int cardType = visibleIndexes.get(position).intValue();
                if (cardType == 1) {
                    int screenOffTimeout = getScreenTimeoutSeconds();
                    // 0 gets a separate title; otherwise the title is used as a format with the
                    // seconds as its argument, and the result replaces the array entry until
                    // loadItems reloads it.
                    if (screenOffTimeout == 0) {
                        titles[cardType] = context.getResources().getString(R.string.system_optimize_list_manual_screen_off_title_never);
                    } else {
                        titles[cardType] = String.format(titles[cardType], getScreenTimeoutSeconds());
                    }
                } else if (cardType == 4) {
                    // Fills the description with the count received from settings; like the title,
                    // the formatted text stays in the array until the next loadItems.
                    descriptions[cardType] = String.format(descriptions[cardType], getUnoptimizedAppCount());
                }
                holder.titleView.setText(titles[cardType]);
                holder.descriptionView.setText(descriptions[cardType]);
                holder.buttonTextView.setText(buttons[cardType]);
                // Card taps act on the main thread without the button's delay: types 3, 2 and 4
                // open activities, 9 clears drain apps, 1 shortens the timeout, and every other
                // type ignores the tap.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cardType == 3) {
                            startActivity(new Intent(context, SystemOptimizeAutoStartActivity.class));
                            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                                    .sendEvent("PowerSaver/Card click times", "Deny auto-start app", "Card click", 0l);
                        } else if (cardType == 2) {
                            // After a boost button tap the card stops opening the boost activity
                            // until the loader reports a non-empty list again.
                            if (boostStarted) {
                                return;
                            }
                            startActivity(new Intent(context, SystemOptimizeBoostActivity.class));
                            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                                    .sendEvent("PowerSaver/Card click times", "Boost and save power", "Card click", 0l);
                        } else if (cardType == 4) {
                            openBatteryAppList();
                            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                                    .sendEvent("PowerSaver/Card click times", "Not optimize app", "Card click", 0l);
                        } else if (cardType == 9) {
                            powerSaverManager.clearAllDrainApps();
                            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                                    .sendEvent("PowerSaver/Card click times", "Drain apps", "Card click", 0l);
                        } else {
                            if (cardType != 1) {
                                return;
                            }
                            // Same 30 s change as the button, with the title and description set
                            // to their finished text at once instead of after a task.
                            setScreenOffTimeout(30);
                            titleView.setText(R.string.system_optimize_list_manual_screen_off_content);
                            descriptionView.setText(R.string.system_optimize_list_manual_screenoff_content_finish);
                            analytics.selectTracker(MobileManagerAnalytics.TrackerId.POWER)
                                    .sendEvent("PowerSaver/Card click times", "Short the timeout of screen off", "Card click", 0l);
                        }
                    }
                });

                view = convertView;
            return view;
        }
    }

    /**
     * Reads milliseconds and truncates to seconds, e.g. 45500 becomes 45; a missing setting gives
     * 30, and a read error gives 0, which callers treat as the never case.
     */
    private int getScreenTimeoutSeconds() {
        int timeoutSeconds = 0;
        try {
            long timeoutMSeconds = Settings.System.getLong(contentResolver,
                    Settings.System.SCREEN_OFF_TIMEOUT, 30000);
            timeoutSeconds = (int) (timeoutMSeconds / 1000);
        } catch (Exception e) {
            Log.e("PowerOptimizeFragment", "getScreenTimeout err:" + e.getMessage());
        }
        return timeoutSeconds;
    }

    private int getAutoStartCount() {
        return autoStartCount;
    }

    /**
     * Resets both scan fields before scanning, so waitForScanResults and the button task wait for
     * this run. The optimizer is created once and reused on later resumes.
     */
    private void startAutoStartScan() {
        autoStartScanned = false;
        autoStartCount = -1;

        if (autoStartManager == null) {
            autoStartManager = new AutoStartOptimizer(context, autoStartCallback);
        }
        autoStartManager.scanAutoStartApps();
    }

    /**
     * Needs autoStartManager, which startAutoStartScan creates in onResume before any card can be
     * tapped.
     */
    private void stopAutoStartScan() {
        autoStartManager.applyOptimization();
    }

    // To recheck card visibility and update layout.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from the thread in waitForScanResults; other messages go straight to
            // the base Handler.
            if (msg.what == 1) {
                // The worker thread may finish after the fragment is gone, so a detached fragment
                // drops the message.
                if (getActivity() == null || !isAdded()) {
                    return;
                } else {
                    loadItems();
                    // The adapter is kept across resumes; setAdapter still makes the list rebuild
                    // its rows from the new visibleIndexes.
                    if (adapter == null) {
                        adapter = new OptimizeAdapter(context);
                    }
                    listView.setAdapter(adapter);
                    progressLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Runs after setAdapter and the next layout pass, so the list height is measured
                    // from the fresh adapter at the list's laid-out width.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            fitListViewToContent();
                        }
                    });
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows the spinner, then a worker thread polls every 200 ms, up to 10 times (about 2 s),
     * until neither autoStartCount nor unoptimizedAppCount is -1. Message 1 is sent whether or not
     * the counts arrived, so a card whose count is still -1 stays hidden.
     */
    private void waitForScanResults() {
        finishLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int waitTime = 10;
                // E.g. on M and later with no settings reply, all 10 rounds run; below M
                // unoptimizedAppCount is already 0, so only the auto-start scan is awaited.
                while (waitTime > 0 && (!(autoStartCount != -1 && getUnoptimizedAppCount() != -1))) {
                    try {
                        --waitTime;
                        Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * Below M the unoptimized-app card never applies, so the count is 0 at once; on M and later it
     * stays -1 until ResponseReceiver stores the reply.
     */
    private void queryUnoptimizedAppCount() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            unoptimizedAppCount = 0;
        } else {
            // Send broadcast request to system settings.
            unoptimizedAppCount = -1;
            Intent intent = new Intent("com.android.settings.GET_NO_OPTIMIZED_APP_NUM");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);
        }
    }

    private int getUnoptimizedAppCount() {
        return unoptimizedAppCount;
    }

    private void sendWhitelistRequest() {
        Intent intent = new Intent(
                "com.android.settings.OPTIMIZED_ALL_USER_WHITELIST");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    /**
     * Stores the count from the settings reply; the receiver is registered in onCreate for this
     * action only.
     */
    private class ResponseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.android.settings.RESPONSE_NO_OPTIMIZED_APP_NUM".equals(intent.getAction())) {
                // A reply without the Num extra stores -1, which keeps the unoptimized-app card
                // hidden and keeps waitForScanResults polling.
                unoptimizedAppCount = intent.getIntExtra("Num", -1);
            }
        }

    }

    private void openBatteryAppList() {
        startActivity(new Intent(context, SystemOptimizeBatteryAppActivity.class));
    }
    
    /**
     * Sets the ListView height to the sum of its rows' measured heights plus the dividers, so
     * every row shows without the list scrolling on its own. Each row comes from getView with a
     * null convertView, so it is inflated and bound afresh just for measuring.
     */
    private void fitListViewToContent() {
        
        ListAdapter adapter = listView.getAdapter();
        if(adapter == null) {
            return;
        }
        
        // AT_MOST with the list's width lets rows wrap text as they would inside the list, and
        // UNSPECIFIED lets each row take its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        
        int totalHeight = 0;
        View view = null;
        for(int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, null, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers, e.g. 3 rows of 120 px with 2 px dividers give 364 px;
        // Math.max keeps an empty list at height 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
         
    }
}
