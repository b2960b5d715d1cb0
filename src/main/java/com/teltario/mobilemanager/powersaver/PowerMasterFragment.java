/*
 * Shows the power-saving dashboard: a meter with battery level, temperature, charge status and
 * current power mode, above a grid of buttons that open power-related screens. onCreate reads the
 * layout mode, temperature unit and battery care support; onCreateView builds the meter and grid;
 * onActivityCreated gets the PowerSaverManager and shows the mode. While resumed, a battery
 * broadcast receiver and a power state listener keep the meter current, and both are removed in
 * onPause. The options menu opens a help article, behind a consent dialog when that policy is on,
 * or the settings entry screen.
 */
package com.teltario.mobilemanager.powersaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.AppFeatures;
import com.teltario.mobilemanager.BoostService;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AutoStartDefaults;
import com.teltario.mobilemanager.BoostCallback;
import com.teltario.mobilemanager.entry.AppInstallChecker;
import com.teltario.mobilemanager.entry.EntryFragment;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.meter.PowerSaverMeter;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PowerMasterFragment extends Fragment implements MobileManagerApplication.PowerStateListener {

    /**
     * Chosen once in onCreate; it picks the layout, the grid spacing, which grid items exist and
     * where the battery care item goes.
     */
    private boolean nineButtonMode;
    /**
     * True only for an English locale in US, BZ or KY; every other locale keeps the default false
     * and shows Celsius.
     */
    private boolean useFahrenheit;
    private PowerSaverMeter meter;
    private PowerSaverManager powerSaverManager;
    /**
     * Last battery percentage from ACTION_BATTERY_CHANGED; updateStatus shows it for states that
     * have no remaining-time text.
     */
    private int batteryLevel = 0;
    /**
     * In tenths of a degree, either Celsius as the broadcast gives it or converted to Fahrenheit,
     * so the display divides by ten.
     */
    private int batteryTemperature = 0;
    /**
     * Built in onActivityCreated; grid clicks only act while resumed, so it is set before the
     * boost item can bind with it.
     */
    private ServiceConnection boostServiceConnection;
    /**
     * Set in onCreate; decides whether the first item (nine-button) or the last item (six-button)
     * opens BatteryCareFragment.
     */
    private boolean batteryCareSupported;


    /**
     * Grid adapter: maps each visible grid position to an index into the label and icon arrays,
     * and turns a click at that index into a fragment swap, a service bind or an activity start.
     */
    private class FunctionAdapter extends BaseAdapter{
        LayoutInflater inflater;
        Resources resources;
        String[] labels;
        int[] iconIds;
        FragmentManager fragmentManager;
        Context appContext;
        /**
         * Grid position to array index; onFunctionClicked and getView both switch on the array
         * index, so hiding items never changes what an index means.
         */
        SparseArray<Integer> functionIndexMap;

        public FunctionAdapter(Activity activity) {
            inflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            resources = activity.getResources();

            labels = resources.getStringArray(R.array.function_power_master_labels);
            TypedArray icons = resources.obtainTypedArray(R.array.function_power_master_icons);
            iconIds = new int[icons.length()];
            for (int i = 0; i < iconIds.length; i++) {
                iconIds[i] = icons.getResourceId(i, 0);
            }
            icons.recycle();

            // Packs the kept indices into consecutive positions; with labels indexed 0 to 8,
            // six-button mode maps positions 0..5 to indices 2, 3, 4, 6, 7, 8, and nine-button
            // mode maps each position to itself.
            functionIndexMap = new SparseArray<>();
            int index = 0;
            for (int i = 0; i < labels.length; i++) {
                // six button mode hides the items at index 0, 1 and 5 (boost)
                if (!nineButtonMode && (i == 0 || i == 1 || i == 5)) {
                    continue;
                }
                functionIndexMap.put(index, i);
                index++;
            }

            fragmentManager = activity.getFragmentManager();
            appContext = activity.getApplicationContext();
        }

        /**
         * Looks up the array index for the clicked position, picks a fragment for most indices and
         * replaces the container with it on the back stack; the boost and usage items act on their
         * own and leave fragment null.
         */
        private void onFunctionClicked(int position, View view) {

            // Ignores clicks once the fragment is no longer resumed, so no transaction is
            // committed and nothing is started while it is pausing or stopped.
            if (!isResumed()) {
                return;
            }
            Fragment fragment = null;
            switch (functionIndexMap.get(position)) {
                case 0:
                    if (batteryCareSupported) {
                        fragment = new BatteryCareFragment();
                    } else {
                        fragment = new PerformanceModeFragment();
                    }
                    break;
                case 1:
                    fragment = new UltraSavingFragment();
                    break;
                case 2:
                    fragment = new PowerOptimizeFragment();
                    break;
                case 3:
                    // auto start
                    fragment = new AutoStartDefaults();
                    break;
                case 4:
                    // app standby
                    fragment = new AppStandbyFragment();
                    break;
                case 5:
                    // boost
                    Context context = view.getContext();
                    // When the boost package is disabled, a toast explains this and nothing opens.
                    if(AppInstallChecker.isPackageDisabled(context, "com.teltario.taskwidget")) {
                        Resources res = context.getResources();
                        Toast.makeText(context,
                                res.getString(R.string.disabled_app_toast,
                                res.getString(R.string.memory_cleaner)), Toast.LENGTH_SHORT).show();

                        fragment = null;
                    } else {
                        // Binding starts the boost service; boostServiceConnection unbinds as soon
                        // as it connects, and no fragment is pushed.
                        final Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.teltario.taskwidget", "com.teltario.quickclean.BoostServer"));
                        appContext.bindService(intent, boostServiceConnection, Context.BIND_AUTO_CREATE);
                    }
                    break;
                case 6:
                    // customize
                    fragment = new CustomModeFragment();
                    break;
                case 7:
                    // quick settings
                    fragment = new PowerQuickSettingsFragment();
                    break;
                case 8:
                    // battery usage
                    if (batteryCareSupported && !nineButtonMode) {
                        fragment = new BatteryCareFragment();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_POWER_USAGE_SUMMARY);
                        intent.putExtra("is_start_from_mobilemanager", true);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }

            // Only cases that built a fragment reach a transaction; adding it to the back stack
            // lets Back return to this grid.
            if (fragment != null) {
                fragmentManager.beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }

        @Override
        public int getCount() {
            // Equals the number of kept indices, six or nine, not the length of the label array.
            return functionIndexMap.size();
        }

        @Override
        public Object getItem(int position) {
            return functionIndexMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds one button per call, taking label and icon from the mapped array index, tints the
         * icon with the theme color, and grays out the boost item when its package is disabled.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int resId = R.layout.power_master_function_button;

            convertView = inflater.inflate(resId, parent, false);

            final TextView textView = (TextView) convertView.findViewById(R.id.funText);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.funImage);

            // show the battery care item when battery care is supported
            if (batteryCareSupported && ((!nineButtonMode && functionIndexMap.get(position) == 8) ||
                    (nineButtonMode && functionIndexMap.get(position) == 0))) {
                // This swap matches onFunctionClicked, where the same index opens
                // BatteryCareFragment.
                textView.setText(R.string.battery_care_page_title);
                imageView.setImageResource(R.drawable.ic_power_master_btn_battery_care);
            } else {
                textView.setText(labels[functionIndexMap.get(position)]);
                imageView.setImageResource(iconIds[functionIndexMap.get(position)]);
            }
            // The lighting filter multiplies by white and adds the theme color, so the icon is
            // drawn in that color.
            imageView.getDrawable().setColorFilter(new LightingColorFilter(Color.WHITE,
                getResources().getColor(R.color.theme_color_icon)));

            // Applied after the normal tint so it overrides it for a disabled boost package.
            if (functionIndexMap.get(position) == 5 && AppInstallChecker.isPackageDisabled(
                    convertView.getContext(), "com.teltario.taskwidget")) {
                imageView.getDrawable().setColorFilter(new LightingColorFilter(Color.WHITE,
                    getResources().getColor(R.color.theme_color_gray)));
                // Keeps the gray RGB and sets alpha to 0x7F (127 of 255), so the label is drawn at
                // about half opacity.
                textView.setTextColor(0x7F000000 |
                    (0x00FFFFFF & getResources().getColor(R.color.theme_color_gray)));
            }

            // Captures the final position, so each button reports its own grid slot to
            // onFunctionClicked.
            convertView.setOnClickListener(view -> onFunctionClicked(position, view));

            return convertView;
        }
    }

    /**
     * Registered only between onResume and onPause, so getView() and meter are set when it runs.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //update battery level
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius; the Fahrenheit formula stays
                // in tenths, e.g. 300 (30.0 C) gives 300*9/5+320 = 860, shown as 86.
                batteryTemperature = useFahrenheit ?
                        intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) * 9 / 5 + 320 :
                        intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                TextView text = (TextView) getView().findViewById(R.id.temperature_value);

                meter.setBatteryLevel(batteryLevel);

                String temperatureSBL = getResources().getString(useFahrenheit ?
                        R.string.temperature_simbol_fahrenheit :
                        R.string.temperature_simbol_celsius);

                // Integer division drops the tenth, so 867 shows as 86 with the unit sign.
                text.setText(String.format(Locale.getDefault(), "%d%s",
                        batteryTemperature / 10, temperatureSBL));

                updateStatus(context);
            } else if("action_update_ui_from_service".equals(action)){
                updateStatus(context);
                updateBatteryMode();
            }
        }
    };

    /**
     * Reads remaining time and battery status from powerSaverManager and sets the status title,
     * the status value and the meter text and charging flag for that status.
     */
    private void updateStatus(Context context) {

        long remainingTime = powerSaverManager.getBatteryRemainTime();
        int status = powerSaverManager.getBatteryRemainTimeStatus();
        TextView tStatus = (TextView) getView().findViewById(R.id.status_title);
        TextView tStatusValue = (TextView) getView().findViewById(R.id.status_value);;

        String statusText = "";

        // Uses the locale's own percent sign, so the value reads naturally in locales whose
        // percent sign differs.
        char percent = DecimalFormatSymbols.getInstance(Locale.getDefault()).getPercent();
        String percentStr = String.format(Locale.getDefault(), "%c", percent);
        String remainingTimeStr = null;

        // Most states show the stored batteryLevel with a percent sign; states 3 and 1 show the
        // formatted remaining time instead, and only the charging states set the meter's charging
        // flag.
        switch (status) {
            case 4:
                statusText = getString(R.string.battery_info_status_charging);
                meter.setChargingState(true);
                meter.setStatus(statusText);
                tStatusValue.setText(String.format(Locale.getDefault(), "%d%s", batteryLevel, percentStr));
                break;
            case 2:
                statusText = getString(R.string.battery_info_status_discharging);
                meter.setChargingState(false);
                meter.setStatus(statusText);
                tStatusValue.setText(String.format(Locale.getDefault(), "%d%s", batteryLevel,percentStr));
                break;
            case 5:
                statusText = getString(R.string.battery_info_status_full);
                meter.setChargingState(false);
                meter.setStatus(statusText);
                tStatusValue.setText(String.format(Locale.getDefault(), "%d%s", batteryLevel, percentStr));
                break;
            case 3:
                statusText = getString(R.string.battery_info_status_charging_fully);
                remainingTimeStr = Formatter.formatShortElapsedTime(context, remainingTime);
                meter.setChargingState(true);
                meter.setStatus(remainingTimeStr);
                tStatusValue.setText(remainingTimeStr);
                break;
            case 1:
                statusText = getString(R.string.battery_info_status_remaining_usage);
                remainingTimeStr = Formatter.formatShortElapsedTime(context, remainingTime);
                meter.setChargingState(false);
                meter.setStatus(remainingTimeStr);
                tStatusValue.setText(remainingTimeStr);
                break;
            case 9:
            case 10:
                statusText = getString(R.string.battery_info_status_quick_charging);
                meter.setChargingState(true);
                meter.setStatus(statusText);
                tStatusValue.setText(String.format(Locale.getDefault(), "%d%s", batteryLevel, percentStr));
                break;
            default:
                break;
        }

        // For an unmatched status the title is cleared and the meter and value keep their earlier
        // text.
        tStatus.setText(statusText);
    }

    /**
     * Runs after onCreateView, so meter already exists when updateBatteryMode writes to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Context appContext = getActivity().getApplicationContext();

        powerSaverManager = PowerSaverManager.getInstance(appContext);

        updateBatteryMode();

        // Connection for the boost item: on connect it calls getCleanedSize, ignores any failure
        // and always unbinds, so each click is one bind and one unbind.
        boostServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                final BoostService service = BoostService.BoostServiceStub.asInterface(iBinder);
                try {
                    new BoostCallback.Stub() {
                        @Override
                        public void onProgress(long bytes) throws RemoteException {
                        }
                    };
                    service.getCleanedSize();
                } catch (Exception ex) {
                }
                // Unbinds through the same application context that bound in onFunctionClicked;
                // unbinding with a different context would not match the binding.
                appContext.unbindService(boostServiceConnection);
            }
            @Override
            public void onServiceDisconnected(ComponentName componentName) {}
        };
    }

    /**
     * Power state events from the application only refresh the mode name; level and status come
     * from the battery receiver.
     */
    @Override
    public void onStateUpdated(BatteryEvent event) {
        updateBatteryMode();
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Turns the manager's battery mode code into a localized mode name for the meter.
     */
    private void updateBatteryMode(){
        Resources resources = getResources();
        String modeName ;
        int batteryMode = powerSaverManager.getPowerSaverMode();
        switch (batteryMode){
            case 0 :
                modeName = resources.getString(R.string.service_mode_item_title_perfomance);
                break;
            case 3 :
                modeName = resources.getString(R.string.service_mode_item_title_smart_saving);
                break;
            case 1 :
                modeName = resources.getString(R.string.service_mode_item_title_ultra_saving);
                break;
            case 4 :
                modeName = resources.getString(R.string.service_mode_item_title_custom);
                break;
            // Any code without its own case, including unknown ones, shows the balance mode name.
            default:
                modeName = resources.getString(R.string.service_mode_item_title_balance);
                break;
        }
        meter.setBatteryMode(modeName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Read before onCreateView, which uses it to choose the layout and adapter mapping.
        nineButtonMode = PowerSaverUtils.isMaxLayoutEnabled();

        // Only English locales are checked; e.g. en_GB stays Celsius and en_US switches to
        // Fahrenheit.
        Locale locale = Locale.getDefault();
        if ("en".equals(locale.getLanguage())) {
            String country = Locale.getDefault().getCountry();
            useFahrenheit = "US".equals(country) || "BZ".equals(country) || "KY".equals(country);
        }

        ServiceVersionChecker versionChecker = new ServiceVersionChecker(getActivity());
        batteryCareSupported = versionChecker.isBatteryCareEnabled();

        // When launched with "start_battery_care" and the device supports battery care, the
        // battery care screen is pushed straight over this one, passing the tip flag on; the grid
        // stays underneath on the back stack.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isStartFromBnN = bundle
                    .getBoolean("start_battery_care", false);
            boolean showTip = bundle
                    .getBoolean("start_battery_care_tip", false);

            if (batteryCareSupported && isStartFromBnN) {
                // Cleared once acted on, so a fragment restored with these arguments pushes none.
                bundle.remove("start_battery_care");
                BatteryCareFragment batteryCareFragment = new BatteryCareFragment();

                Bundle args = new Bundle();
                args.putBoolean("start_battery_care_tip", showTip);
                batteryCareFragment.setArguments(args);

                getActivity().getFragmentManager().beginTransaction()
                        .replace(R.id.container, batteryCareFragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.function, menu);
    }

    /**
     * Inflates the nine- or six-button layout, creates the adapter from nineButtonMode, and stores
     * the meter for the receiver and updateBatteryMode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = inflater.inflate(
                    nineButtonMode ?
                            R.layout.fragment_power_master_nine_btn :
                            R.layout.fragment_power_master_six_btn, container, false);

            // The adapter reads nineButtonMode and batteryCareSupported at construction, so
            // onCreate must have run first.
            FunctionAdapter adapter = new FunctionAdapter(getActivity());

            meter = (PowerSaverMeter)view.findViewById(R.id.power_saver_meter);
            meter.setColors(-5904945, -5053276);

            GridView gridView = (GridView) view.findViewById(R.id.functionGrid);

            gridView.setVerticalSpacing(getResources().getDimensionPixelSize(
                    nineButtonMode ? R.dimen.power_master_grid_view_margin_nine_btn :
                            R.dimen.power_master_grid_view_margin_six_btn));
            gridView.setAdapter(adapter);

            return view;
    }

    /**
     * Help and settings are handled here; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.item_help) {
            showHelpDialog();
            return true;
        }

        if (id == R.id.item_settings) {
            openSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Undoes both registrations from onResume; unregistering a receiver that was not registered
     * throws, so the two methods must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MobileManagerApplication)getActivity().getApplication()).unregisterPowerStateListener(this);
        final Context applicationContext = getActivity().getApplicationContext();
        applicationContext.unregisterReceiver(batteryReceiver);
    }

    /**
     * Hides help when the feedback app is absent, since openSupportArticle would then do nothing.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        if (!ServiceVersionChecker.isUserFeedbackInstalled(getActivity().getApplicationContext())) {
            menu.findItem(R.id.item_help).setVisible(false);
        }
    }

    /**
     * Registers on the application context for the system battery broadcast and the service's UI
     * update action; ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state at
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MobileManagerApplication)getActivity().getApplication()).registerPowerStateListener(this);
        final Context applicationContext = getActivity().getApplicationContext();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction("action_update_ui_from_service");
        applicationContext.registerReceiver(batteryReceiver, batteryFilter);
    }

    /**
     * Replaces this screen with EntryFragment on the back stack, only while resumed.
     */
    private void openSettings() {
        if(!isResumed()) {
            return;
        }
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.container, new EntryFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Skips help under monkey testing unless the system property allows it; otherwise, when the
     * consent policy is on and not yet waived, asks for consent before opening the article, or
     * opens it at once.
     */
    private void showHelpDialog() {
        if (ActivityManager.isUserAMonkey() && !SystemProperties.getBoolean(
                "sys.monkey.uservoice", false)) {
            Log.i("PowerMasterFragment", "User is monkey, skip lunch user voice");
            return;
        }
        if (!isResumed()) {
            return;
        }

        // The preference defaults to true, so the consent dialog shows until the user ticks the
        // remember box.
        final Activity activity = getActivity();
        final SharedPreferences prefs = activity.getSharedPreferences(
                "power_saver_cta", Context.MODE_PRIVATE);
        boolean showDialog = prefs.getBoolean("power_saver_cta", true);
        if (AppFeatures.CtaPolicy.ctaEnabled && showDialog) {
            final AlertDialog ad = new AlertDialog.Builder(activity).create();

            // Not cancelable, so the dialog can only close through allow or reject.
            ad.setCancelable(false);

            ad.setTitle(R.string.cta_title_dialog);

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.cta_dialog, null);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cta_remeber_check);
            // Each toggle of the remember box writes the preference at once, before any button is
            // pressed.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> saveCtaChecked(prefs, ad, buttonView, isChecked));
            ad.setView(view);

            final Resources r = activity.getResources();
            ad.setButton(DialogInterface.BUTTON_POSITIVE, r.getString(R.string.cta_allow),
                    (DialogInterface.OnClickListener) this::onCtaAllowClicked);

            // A null listener just dismisses the dialog, so reject opens nothing.
            ad.setButton(DialogInterface.BUTTON_NEGATIVE, r.getString(R.string.cta_reject), (DialogInterface.OnClickListener) null);

            ad.show();
        } else {
            openSupportArticle();
        }
    }

    /**
     * Stores the inverse of the checkbox, so a ticked box means "don't ask again", and disables
     * reject while ticked so remembering is only possible with allow.
     */
    private static void saveCtaChecked(SharedPreferences prefs, AlertDialog ad,
            CompoundButton buttonView, boolean isChecked) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("power_saver_cta", !isChecked);
        editor.apply();
        ad.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(!isChecked);
    }

    /**
     * Only allow opens the article; which button was pressed is not checked.
     */
    private void onCtaAllowClicked(final DialogInterface dialog, int which) {
        openSupportArticle();
    }

    /**
     * Starts a view intent for the support article URI only when the feedback app is installed,
     * else does nothing.
     */
    private void openSupportArticle() {
        String articleUri = "asussupport://article/ekm/catalog/ZenUI-PowerSaver"; //open with asus user voice.
        final Context applicationContext = getActivity().getApplicationContext();
        try {
            if (ServiceVersionChecker.isUserFeedbackInstalled(applicationContext)) {
                Intent articleIntent = new Intent();
                articleIntent.setAction(Intent.ACTION_VIEW);
                articleIntent.setData(Uri.parse(articleUri));
                articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(articleIntent);
            }
        } catch (Exception ex) {
            // A failed launch is only logged; the user gets no message.
            ex.printStackTrace();
        }
    }
}
