/*
 * Edits the mobile data limit, warning threshold, billing cycle day and this cycle's usage for one
 * network template. onCreate builds the policy helper and the template, and onCreateView wires the
 * views to small listener classes that share this fragment's package-visible fields. onResume
 * registers for service, airplane-mode and mobile-data changes. When the service connects,
 * onConnected loads the stored values into the fields and views. Edits then live only in the
 * fields until onPause writes the limit, warning and usage adjustment back and unregisters
 * everything onResume added.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.dataplan.DataPlanManager;

public final class DataRestrictFragment extends Fragment implements ServiceListener {
  private boolean initialized;
  private BroadcastReceiver airplaneReceiver;
  /**
   * Cycle bounds in epoch milliseconds, set by loadCycle.
   */
  private long cycleEnd;
  private long cycleStart;
  /**
   * Bytes measured in the current cycle; onPause subtracts it from usageEditBytes to get the usage
   * adjustment it stores.
   */
  private long cycleUsage;
  private EditText limitText;
  private TextWatcher limitWatcher;
  /**
   * Created anew in each onResume and unregistered in onPause.
   */
  private ContentObserver dataObserver = null;
  /**
   * Defaults to 1 and is replaced by the "net_id" argument in onCreate.
   */
  private int netId;

  NetworkManager netPolicy;
  IMobileManager service;
  private Spinner usageUnitSelector;
  private TextWatcher usageWatcher;
  private TextWatcher warningPctWatcher;
  View maskPanel;
  CheckBox warningEnabler;
  /**
   * Listener that the mobile-data observer reattaches after it updates the switch.
   */
  CompoundButton.OnCheckedChangeListener checkedListener;
  EditText warningPctText;
  Spinner limitUnitSelector;
  /**
   * Starts as the default timezone of a fresh Time object, and is replaced when a cycle day is
   * picked.
   */
  String cycleTimezone;
  TextView cycleDayText;
  TextView warningText;
  private TextView usageEditor;
  NetworkTemplate template;
  Switch restrictSwitch;
  Switch cellularSwitch;
  private View cellularPanel;
  /**
   * User-entered limit in bytes, kept in step with the limit text by LimitTextWatcher.
   */
  long limitBytes;
  /**
   * Bytes per displayed limit unit: 1,048,576 (1024×1024, spinner index 0) or 1,073,741,824
   * (1024³, index 1); usageUnit uses the same two values.
   */
  long limitUnit;
  long usageEditBytes;
  long usageUnit;
  long warningBytes;
  int cycleDay;

  public DataRestrictFragment() {
    netId = 1;
    initialized = true;
    checkedListener = new CellularSwitchListener(this);
    airplaneReceiver = new DataRestrictAirplaneModeReceiver(this);
    limitWatcher = new LimitTextWatcher(this);
    usageWatcher = new UsageTextWatcher(this);
    warningPctWatcher = new WarningPercentWatcher(this);
    Time time = new Time();
    cycleTimezone = time.timezone;
  }

  /**
   * Turns the warning percentage into bytes of limitBytes and caps the result at limitBytes. When
   * the text is missing or not a number it falls back to the stored warningBytes. Example: a 2 GiB
   * limit with text "80" gives 0.8 × 2,147,483,648 ≈ 1,717,986,918 bytes, while "150" would give 3
   * GiB and is capped to 2 GiB.
   */
  final long computeWarningBytes() {
    long limit = warningBytes;
    CharSequence text = warningPctText.getText();
    if(text != null) {
      try {
        float pct = Float.parseFloat(text.toString()) / 100.0F;
        limit = (long)(limitBytes * pct);
      } catch (Exception ex) {}
    }
    return Math.min(limitBytes, limit);
  }

  /**
   * Stores a cycle day picked in the cycle editor and shows it; values of zero or less are
   * ignored.
   */
  static void setPolicyCycleDay(DataRestrictFragment fragment, int cycleDay, String cycleTimezone) {
    if (cycleDay > 0) {
      fragment.netPolicy.setPolicyCycleDay(fragment.template, cycleDay, cycleTimezone);
      fragment.cycleDayText.setText(Integer.toString(cycleDay));
      fragment.cycleDay = cycleDay;
      fragment.cycleTimezone = cycleTimezone;
    }
  }

  /**
   * Finds the current cycle and its usage, then shows the usage in MiB or GiB. Without a policy
   * the window is the 28 days (2,419,200,000 ms) before now + 1 ms. With a policy, the end is the
   * next cycle boundary after that instant and the start is the boundary before that end.
   */
  final void loadCycle() {
    NetworkPolicy policy = netPolicy.getPolicy(template);
    cycleEnd = System.currentTimeMillis() + 1L;
    cycleStart = cycleEnd - 2419200000L;
    if(policy != null) {
      cycleEnd = NetworkManager.computeNextCycleBoundary(cycleEnd, policy);
      cycleStart = NetworkManager.computeLastCycleBoundary(cycleEnd, policy);
    }
    getActivity().getResources();
    cycleUsage = netPolicy.getBytesInRange(template, cycleStart, cycleEnd);
    usageEditBytes = cycleUsage;
    // Usage of 1 GiB or more is shown in GiB and smaller usage in MiB; e.g. 1,610,612,736 bytes
    // shows as 1.5 in GiB.
    if(cycleUsage >= 1073741824L)
      usageUnit = 1073741824L;
    else
      usageUnit = 1048576L;
    refreshUsageText();
    Spinner spinner = usageUnitSelector;
    int unitIndex;
    // The index follows the same mapping that UsageUnitListener uses (MiB = 0, GiB = 1), so the
    // spinner matches the chosen unit.
    if(usageUnit == 1048576L)
      unitIndex = 0;
    else
      unitIndex = 1;
    spinner.setSelection(unitIndex);
  }

  /**
   * Shows limitBytes divided by limitUnit, e.g. 3,221,225,472 bytes in GiB as 3, and shows zero or
   * negative limits as 0. Does nothing unless the fragment is resumed.
   */
  final void refreshLimitText() {
    if(isResumed()) {
      // The watcher is detached while the text is set, so LimitTextWatcher does not parse the
      // formatted value back into limitBytes.
      limitText.removeTextChangedListener(limitWatcher);
      float limit = (float)limitBytes / (float)limitUnit;
      EditText text = limitText;
      String formatted;
      if(limit > 0.0F)
        formatted = NetworkManager.formatNumber(limit);
      else
        formatted = NetworkManager.formatNumber(0.0F);
      text.setText(formatted);
      limitText.addTextChangedListener(limitWatcher);
    }
  }

  /**
   * Same scheme for the usage editor: usageEditBytes over usageUnit, with non-positive values
   * shown as 0. UsageTextWatcher is detached during setText so the edited value is not rewritten.
   */
  final void refreshUsageText() {
    if(isResumed()) {
      usageEditor.removeTextChangedListener(usageWatcher);
      float usage = (float)usageEditBytes / (float)usageUnit;
      TextView text = usageEditor;
      String formatted;
      if(usage > 0.0F)
        formatted = NetworkManager.formatNumber(usage);
      else
        formatted = NetworkManager.formatNumber(0.0F);
      text.setText(formatted);
      usageEditor.addTextChangedListener(usageWatcher);
    }
  }

  @Override
  public final void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);
    getActivity().getActionBar().setTitle(R.string.net_policy_cellular_data_restrict_label);
  }

  /**
   * Loads the stored policy into the fields and views once the service is connected; loadCycle
   * runs first so the usage editor reflects the current cycle.
   */
  @Override
  public final void onConnected(IMobileManager im) {
    service = im;
    loadCycle();
    getActivity();
    netPolicy.isTrafficPkgEnabled(template);
    long packageBytes = netPolicy.getTrafficPkgBytes(template);
    long policyLimitBytes = netPolicy.getPolicyLimitBytes(template);
    // A traffic package that is not smaller than the policy limit is switched off, e.g. a 5 GiB
    // package under a 5 GiB limit.
    if(policyLimitBytes <= packageBytes) {
      netPolicy.setTrafficPkgEnabled(template, false);
    }
    Activity activity = getActivity();
    boolean hasLimit = netPolicy.hasPolicyLimit(template);
    limitBytes = netPolicy.getUsageLimit(template);
    // The same 1 GiB threshold as in loadCycle decides the limit unit.
    if (limitBytes >= 1073741824L)
        limitUnit = 1073741824L;
    else
        limitUnit = 1048576L;
    warningBytes = netPolicy.getWarningBytes(template);
    refreshLimitText();
    limitUnitSelector.setSelection(limitUnit == 1048576L ? 0 : 1);
    String formatted = Formatter.formatFileSize(activity, warningBytes > 0L ? warningBytes : 0L);
    warningText.setText(formatted);
    // The warning is shown as a percentage of the limit, e.g. 1 GiB of 2 GiB gives 50. A negative
    // result, such as one from a -1 warning, is shown as 0.
    float pct = (float)(100L * warningBytes) / (float)limitBytes;
    warningPctText.removeTextChangedListener(warningPctWatcher);
    warningPctText.setText(NetworkManager.formatNumber(pct < 0.0F ? 0.0F : pct));
    // The same watcher is reattached on every connect, so only one is ever attached.
    warningPctText.addTextChangedListener(warningPctWatcher);
    boolean enabled;
    // The percentage field and the checkbox are on only when a positive warning is stored.
    if(warningBytes > 0L) {
      enabled = true;
    } else {
      enabled = false;
    }
    warningPctText.setEnabled(enabled);
    warningEnabler.setChecked(warningBytes > 0L);
    cycleDay = netPolicy.getPolicyCycleDay(template);
    cycleDayText.setText(Integer.toString(cycleDay));
    // The listener is removed while the stored state is restored, so setChecked does not trigger
    // RestrictToggleListener and write the policy again.
    restrictSwitch.setOnCheckedChangeListener(null);
    restrictSwitch.setChecked(hasLimit);
    restrictSwitch.setOnCheckedChangeListener(new RestrictToggleListener(this));
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // getArguments() must be non-null here, and a missing "net_id" defaults to 1. netPolicy and
    // template are needed by every later callback, so onCreate must run first.
    netId = getArguments().getInt("net_id", 1);
    Activity activity = getActivity();
    netPolicy = NetworkManager.getInstance(activity);
    template = NetworkManager.buildNetworkTemplate(activity, netId);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.net_policy_restrict, container, false);
    TextView restrictLabel = (TextView)root.findViewById(R.id.cellularDataRestrictLabel);
    restrictLabel.setSelected(true);
    TextView limitLabel = (TextView)root.findViewById(R.id.cellularDataLimitLabel);
    limitLabel.setSelected(true);
    TextView warningLabel = (TextView)root.findViewById(R.id.cellularDataWarningLabel);
    warningLabel.setSelected(true);
    TextView cycleLabel = (TextView)root.findViewById(R.id.cycleDateLabel);
    cycleLabel.setSelected(true);
    this.maskPanel = root.findViewById(R.id.maskPanel);
    maskPanel.setOnTouchListener(new TouchBlockListener(this));
    cellularPanel = root.findViewById(R.id.cellularDataPanel);
    // On voice-capable devices the cellular data panel is hidden and the usage editor and its unit
    // spinner are enabled; on other devices it is the reverse.
    DataPlanManager dataPlanManager = new DataPlanManager(root.getContext());
    boolean isVoiceCapable = dataPlanManager.isVoiceCapable();
    cellularPanel.setVisibility(isVoiceCapable ? View.GONE : View.VISIBLE);
    cellularSwitch = (Switch)root.findViewById(R.id.cellularDataSwitch);
    limitText = (EditText)root.findViewById(R.id.cellularDataLimitText);
    // One adapter built from the unit array backs both unit spinners, so their positions map to
    // the same MiB/GiB values.
    ArrayAdapter<CharSequence> arrayadapter = ArrayAdapter.createFromResource(root.getContext(),
        R.array.unit,
        android.R.layout.simple_spinner_item);
    arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    limitUnitSelector = (Spinner) root.findViewById(R.id.limitUnitSelector);
    limitUnitSelector.setAdapter(arrayadapter);
    limitUnitSelector.setOnItemSelectedListener(new LimitUnitListener(this));
    warningPctText = (EditText)root.findViewById(R.id.cellularDataWarningPctText);
    warningText = (TextView)root.findViewById(R.id.cellularDataWarningText);
    warningEnabler = (CheckBox)root.findViewById(R.id.warningEnabler);
    warningEnabler.setOnCheckedChangeListener(new WarningCheckListener(this));
    root.findViewById(R.id.cellularDataCycleDay).setOnClickListener(new CycleDayClickListener(this));
    cycleDayText = (TextView)root.findViewById(R.id.cellularDataCycleDayText);
    usageEditor = (TextView)root.findViewById(R.id.usageEditor);
    usageEditor.setEnabled(isVoiceCapable);
    usageUnitSelector = (Spinner)root.findViewById(R.id.usageUnitSelector);
    usageUnitSelector.setAdapter(arrayadapter);
    usageUnitSelector.setOnItemSelectedListener(new UsageUnitListener(this));
    usageUnitSelector.setEnabled(isVoiceCapable);
    restrictSwitch = (Switch)root.findViewById(R.id.cellularDataRestrictSwitch);
    return root;
  }

  /**
   * Commits the edited values, since the watchers only update fields. A positive limit is saved
   * with the restrict switch state; otherwise -1 is saved with true.
   */
  @Override
  public final void onPause() {
    super.onPause();
    if(limitBytes > 0L) {
      netPolicy.setUsageLimit(template, limitBytes, restrictSwitch.isChecked());
    } else {
      netPolicy.setUsageLimit(template, -1L, true);
    }
    // The warning is saved only when the checkbox is on and the computed value is positive;
    // otherwise -1 is saved.
    long warning = computeWarningBytes();
    if(warningEnabler.isChecked() && warning > 0L) {
      netPolicy.setWarningBytes(template, warning);
    } else {
      netPolicy.setWarningBytes(template, -1L);
    }
    try {
        // Stores the difference between the edited and the measured usage, e.g. 600 MiB edited
        // over 500 MiB measured gives +104,857,600 bytes; unchanged usage gives 0.
        long adjust = usageEditBytes - cycleUsage;
        netPolicy.addTotalBytesAdjust(template, adjust);
    } catch(NumberFormatException nfe) {}
    // Undoes each registration made in onResume.
    MobileManagerApplication application = (MobileManagerApplication)getActivity().getApplication();
    application.removeListener(this);
    application.unregisterReceiver(airplaneReceiver);
    application.getContentResolver().unregisterContentObserver(dataObserver);
  }

  /**
   * Registers for service callbacks, airplane-mode broadcasts and mobile-data setting changes, and
   * syncs the cellular switch and the mask with the current data state.
   */
  @Override
  public final void onResume() {
    super.onResume();
    MobileManagerApplication application = (MobileManagerApplication) getActivity().getApplication();
    application.addListener(this);

    boolean mobileDataEnabled = netPolicy.isMobileDataEnabled();
    maskPanel.setVisibility(mobileDataEnabled ? View.GONE : View.VISIBLE);
    // The listener is cleared during setChecked, so restoring the state does not call
    // setMobileDataEnabled.
    cellularSwitch.setOnCheckedChangeListener(null);
    cellularSwitch.setChecked(mobileDataEnabled);
    cellularSwitch.setOnCheckedChangeListener(new CellularRestrictSwitchListener(this));
    ContentResolver resolver = getActivity().getContentResolver();
    // The switch is disabled while the Settings.Global value airplane_mode_on is non-zero; after
    // that, the receiver keeps it current.
    boolean airplaneMode = false;
    if(Settings.Global.getInt(resolver, "airplane_mode_on", 0) != 0)
      airplaneMode = true;
    cellularSwitch.setEnabled(!airplaneMode);
    IntentFilter intentfilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    application.registerReceiver(airplaneReceiver, intentfilter);
    // The observer runs on the main looper because it touches views. It watches the mobile_data
    // setting and its descendants.
    dataObserver = new DataRestrictMobileDataObserver(this, new Handler(application.getMainLooper()));
    application.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"),true, dataObserver);
  }

  @Override
  public final void onServiceDisconnected() {
    service = null;
  }
}
