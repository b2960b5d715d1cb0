/*
 * Shows and edits the mobile-data plan for one network: limit and unit, warning percent,
 * billing-cycle day, a correction of the cycle's used amount, and the restrict, unlimited and
 * mobile-data switches. onResume refreshes the policy, registers this fragment as an app-state
 * listener and hooks airplane-mode and mobile-data watchers. When the controller attaches,
 * refreshAll loads the cycle, may turn off the traffic package, fills the views and pushes a
 * snapshot to the usage meter. Edits collect in fields such as limitBytes and usageLimitBytes
 * through text watchers and unit toggles. onPause writes them back through NetworkManager with
 * savePolicy and then unregisters everything onResume registered.
 */
package com.teltario.mobilemanager.net;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class NetPolicyRestrictFragment extends Fragment implements ServiceListener {

	/**
	 * Set by onDataControllerAttached and cleared by onDisconnected; the mobile-data observer
	 * calls it, and a failing call there is only logged.
	 */
	private IMobileManager dataStatusSource;

	/**
	 * Preset warning percents for the spinner; -1 is rendered as the disabled entry, and
	 * initLimitViews merges the policy's current percent into these.
	 */
	private static final Integer[] WARNING_PERCENTS = new Integer[] { -1, 60, 70, 80, 90 };

	private NetworkManager policyHelper;
	private NetworkTemplate template;

	private boolean firstRun = true;

	/**
	 * Defaults to 1, replaced by the "net_id" argument in onCreate; it selects the template and is
	 * reported to the meter.
	 */
	private int netId = 1;

	private String timezone = new Time().timezone;

	/**
	 * Limit in bytes as currently edited; it is read from the policy in initLimitViews, updated by
	 * limitTextWatcher and written back in savePolicy.
	 */
	private long limitBytes;
	/**
	 * Bytes per displayed unit, 1,000,000 or 1,000,000,000; zero until initLimitViews first picks
	 * one, so a unit chosen by the user survives later refreshes.
	 */
	private long limitUnit;
	/**
	 * Corrected cycle usage entered by the user; loadCycle resets it to cycleUsage, so an
	 * untouched editor gives a zero adjustment in savePolicy.
	 */
	private long usageLimitBytes;
	private long usageUnit;
	/**
	 * Warning read from the policy; computeWarningBytes falls back to it when the spinner cannot
	 * supply a percent.
	 */
	private long warningBytes;

	/**
	 * Kept in the same order as the spinner items, so a spinner position indexes straight into it.
	 */
	private ArrayList<Integer> warningOptions;

	private UnitToggleController limitUnitToggle;
	private UnitToggleController usageUnitToggle;

	/**
	 * Cycle bounds in epoch milliseconds and the usage measured between them, all set together by
	 * loadCycle.
	 */
	private long cycleStart;
	private long cycleEnd;
	private long cycleUsage;

	private View cellularPanel;
	private Switch cellularDataSwitch;
	private DataUsageMeter usageMeter;
	private EditText limitText;
	private Spinner warningSpinner;
	private TextView limitSummaryText;
	private Switch unlimitSwitch;
	private Switch restrictSwitch;
	private TextView cycleDayText;
	private int cycleDay;
	private TextView usageText;
	MobileManagerAnalytics analytics;

	private BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (cellularDataSwitch == null) return;
			// The "state" extra is true when airplane mode turns on; the data switch is greyed out
			// for as long as it stays on.
			final boolean airplaneEnabled = intent.getBooleanExtra("state", false);
			cellularDataSwitch.setEnabled(!airplaneEnabled);
		}
	};

	/**
	 * Reattached by the mobile-data observer after it sets the switch programmatically, so only
	 * user taps change the setting.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener =
		new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
				    policyHelper.setMobileDataEnabled(isChecked);
			}
		};

	private ContentObserver dataObserver;

	/**
	 * Turns the selected spinner percent into bytes of the current limit, e.g. limit 5,000,000,000
	 * at 80 gives 4,000,000,000. If the spinner or options are not ready, the caught exception
	 * leaves the stored warningBytes in place. The disabled entry gives a negative product, e.g.
	 * -1 of 5,000,000,000 is -50,000,000, which the clamp turns into -1.
	 */
	private long computeWarningBytes() {
		long warningBytes = this.warningBytes;

		try {
			final int selectedIndex = warningSpinner.getSelectedItemPosition();
			final Integer selectedPercent = warningOptions.get(selectedIndex);
			warningBytes = (long) (this.limitBytes * (selectedPercent / 100f));
		} catch (Exception e) {
		}

		// clamp to -1 before saving
		if (warningBytes <= 0) warningBytes = -1L;

		return warningBytes;
	}

	/**
	 * Edits the cycle day; the template travels in the arguments and results go back through the
	 * target fragment, whose setCycleDay and loadCycle are called on confirm.
	 */
	public static class CycleEditorDialog extends DialogFragment {

		public static void showCycleEditor(NetPolicyRestrictFragment target) {

			// Does nothing unless the fragment is attached, since showing the dialog needs its
			// fragment manager.
			if (!target.isAdded()) return;

			final Bundle args = new Bundle();
			args.putParcelable("template", target.template);

			final CycleEditorDialog dialog = new CycleEditorDialog();
			dialog.setArguments(args);
			dialog.setTargetFragment(target, 0);
			dialog.show(
					target.getFragmentManager(), "cycleEditor");
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final Activity activity = getActivity();
			final NetPolicyRestrictFragment target = (NetPolicyRestrictFragment) getTargetFragment();
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			final LayoutInflater dialogInflater = LayoutInflater.from(builder.getContext());

			final View view = dialogInflater.inflate(
					R.layout.net_policy_cycle_editor, (ViewGroup) getView(),
					false);

			final NumberPicker cycleDayPicker = (NumberPicker) view.findViewById(R.id.cycleDay);

			final NetworkTemplate template = getArguments().getParcelable(
					"template");
			final int pickerDay = NetworkManager.getInstance(
					activity).getCycleDay(template);
			// Days 1 to 31 with wrapping, starting at the day stored in the policy for this
			// template.
			cycleDayPicker.setMinValue(1);
			cycleDayPicker.setMaxValue(31);
			cycleDayPicker.setValue(pickerDay);
			cycleDayPicker.setWrapSelectorWheel(true);

			builder.setTitle(R.string.net_policy_cycle_editor_title);
			builder.setView(view);
			builder.setPositiveButton(
					R.string.net_policy_cycle_editor_positive,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing focus commits a value typed into the picker's text field
							// before getValue reads it.
							cycleDayPicker.clearFocus();

							final int cycleDay = cycleDayPicker.getValue();
							final String tz = new Time().timezone;
							// setCycleDay stores the day with the current timezone, then loadCycle
							// recomputes the bounds and usage for it.
							target.setCycleDay(cycleDay, tz);
							target.loadCycle();
						}
					});

			return builder.create();
		}
	}

	/**
	 * Non-positive days are ignored; otherwise the policy, the label, and the cycleDay and
	 * timezone fields are updated together.
	 */
	private void setCycleDay(int cycleDay, String timezone) {
		if (cycleDay > 0) {
			policyHelper.setCycleDay(template, cycleDay, timezone);
			cycleDayText.setText(Integer.toString(cycleDay));
			this.cycleDay = cycleDay;
			this.timezone = timezone;
		}
	}

	/**
	 * Called from onPause. With restrict on, a positive limit is written with its alert flag set
	 * only when unlimited is off, and unlimited then overwrites it with -1; the warning is written
	 * or cleared to -1 with the flag true. With restrict off, both are cleared first and then the
	 * stored limit and warning are written with the third argument false.
	 */
	private void savePolicy() {
		long warningBytes = computeWarningBytes();

		if (restrictSwitch.isChecked()) {
			if (limitBytes > 0) {
				final boolean alertEnabled = !unlimitSwitch.isChecked();
				policyHelper.setUsageLimit(template, limitBytes, alertEnabled);
				if (unlimitSwitch.isChecked()) {
					policyHelper.setUsageLimit(template, -1L,
							true);
				}
			}

			if (warningBytes > 0) {
				policyHelper.setUsageWarning(template, warningBytes, true);
			} else {
				policyHelper.setUsageWarning(template,
						-1L, true);
			}
		} else {
			policyHelper.setUsageLimit(template, -1L, true);
			policyHelper.setUsageWarning(template,
					-1L, true);

			if (limitBytes > 0) {
				policyHelper.setUsageLimit(template, limitBytes, false);
			}

			if (warningBytes <= 0) {
				warningBytes = -1L;
			}
			policyHelper.setUsageWarning(template, warningBytes, false);
		}
		

		try {
			// E.g. measured cycleUsage 1,200,000,000 and an entered 1.5 GB give usageLimitBytes
			// 1,500,000,000 and a delta of 300,000,000 added to the traffic adjustment.
			final long delta = usageLimitBytes - cycleUsage;
			
			policyHelper.addTrafficAdjust(template, delta);
		} catch (NumberFormatException e) {}
		
		// Lets a NetworkPolicySettings target fragment reload after the save.
		final Fragment target = getTargetFragment();
		if (target instanceof NetworkPolicySettings) {
			NetworkPolicySettings settings = (NetworkPolicySettings) target;
			settings.refreshAll();
		}
	}

	/**
	 * Builds the meter's snapshot from the cycle fields set by loadCycle and from the current
	 * policy; returns early before the view exists.
	 */
	private void pushNetControlInfo() {
		if (usageMeter == null) return;

		NetworkPolicy policy = policyHelper.getPolicy(template);
		final long now = System.currentTimeMillis();

		final NetControlFragment.NetControlInfo info = new NetControlFragment.NetControlInfo();
		info.netId = netId;
		info.hasSubscriber = (template.getSubscriberId() != null);
		info.cycleStart = cycleStart;
		info.cycleEnd = cycleEnd;
		
		// Get the total usage
		long total = policyHelper.getSummary(template, info.cycleStart, info.cycleEnd).getTotalBytes();

		final long cycUsage = cycleUsage;

		// Today runs from local midnight to midnight plus 86,399,999 ms, the last millisecond of a
		// 24-hour day.
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(now);
		midnight.set(Calendar.HOUR_OF_DAY, 0); 
		midnight.set(Calendar.MINUTE, 0); 
		midnight.set(Calendar.SECOND, 0); 
		midnight.set(Calendar.MILLISECOND, 0);
		long start = midnight.getTimeInMillis();
		long todayUsage = policyHelper.getUsageBytes(template, start, start + 86399999);

		// Usage is never shown below today's usage, and maxUsage never below the cycle summary
		// total.
		info.usage = Math.max(cycUsage, todayUsage);
		info.maxUsage = Math.max(total,info.usage);
		info.todayUsage = todayUsage;
		
		long usageLimit = limitBytes;
		long ulimit = policyHelper.getRawLimit(template);
		if (ulimit <= 0) {
			// No limit set: pass the raw value on
			usageLimit = ulimit;
		}
		
		if ((ulimit > 0) && policyHelper.isTrafficPackageEnabled(template)) {
		    // A set limit is raised by the enabled traffic package
		    usageLimit += policyHelper.getTrafficPackageBytes(template);
		}

		info.usageLimit = usageLimit;
		info.usageWarning = policyHelper.getPolicyWarning(template);

		if (policy != null) {
			// Days to the next boundary by integer division, so 2.5 days left shows as 2; without
			// a policy cycleDayLeft is not set here.
			info.cycleDayLeft = (int) ((NetworkManager.getNextCycleBoundary(
					now + 1, policy) - now) / DateUtils.DAY_IN_MILLIS);
		}
		
		NetworkManager.LeisureLimitInfo leisure = policyHelper.getLeisureInfo(template);
		long lUsage = policyHelper.getLeisureUsage(template);
		if (leisure.enabled) {
			// Leisure-time usage is excluded from the counted usage, and today's usage is capped
			// at that reduced total.
			info.usage -= lUsage;
			info.todayUsage = Math.min(info.usage,info.todayUsage);
		}
		info.leisureEnabled = leisure.enabled;
		info.leisureLimit = leisure.limit;
		info.leisureUsage = lUsage;
		
		usageMeter.setNetControlInfo(info);
	}

	/**
	 * Order matters: loadCycle fills the cycle fields that pushNetControlInfo reads, and
	 * enforceLimit may switch off the traffic package before the views and meter read it.
	 */
	private void refreshAll() {

		loadCycle();
		enforceLimit();
		initLimitViews();
		pushNetControlInfo();

	}

	/**
	 * Reads limit, warning and cycle day from the policy and rebuilds the warning spinner around
	 * them.
	 */
	private void initLimitViews() {
		final Context context = getActivity();
		policyHelper.hasPolicyLimit(template);

		limitBytes = policyHelper.getEffectiveUsageLimit(template);
		if (limitUnit == 0) {
			// E.g. a 3,000,000,000-byte limit opens in GB, 800,000,000 in MB.
			if (limitBytes >= 1000000000L) {
				limitUnit = 1000000000;
			} else {
				limitUnit = 1000000;
			}
		}
		
		final long defaultWarning = policyHelper.getUsageWarning(template);

		warningBytes = policyHelper.getPolicyWarning(template);

		// Fall back to the default warning when the policy has none
		if (warningBytes == -1L) {
			warningBytes = defaultWarning;
		}


		// -2 becomes 90 percent of the limit, e.g. 2,000,000,000 gives 1,800,000,000.
		if (warningBytes == -2L) {
			warningBytes = (long)((float)limitBytes * 0.9f);
		}

		limitUnitToggle.selectUnit(limitUnit == 1000000 ? 0 : 1);

		// Warning percent of the limit, capped at 90
		final int warningPercent = Math.round((float) (warningBytes * 100)
				/ limitBytes);

		Integer defaultPercent = warningPercent;
		if (defaultPercent > 90) {
			defaultPercent = 90;
		}
		
		// The sorted set removes duplicates, so 80 is not listed twice, while 75 would be inserted
		// between 70 and 80.
		final SortedSet<Integer> warningPercentSet = new TreeSet<Integer>();
		Collections.addAll(warningPercentSet, WARNING_PERCENTS);
		if (defaultPercent > 0) {
			warningPercentSet.add(defaultPercent);
		}

		warningOptions = new ArrayList<Integer>(warningPercentSet);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item);

		int defaultIndex = 0;
		int index = 0;
		for (Integer percent : warningPercentSet) {
			adapter.add((percent == -1) ? context
					.getString(R.string.disabled) : percent + " %");
			// Remembers where the current percent sits so the spinner opens on it.
			if (percent == defaultPercent) {
				defaultIndex = index;
			}
			++index;
		}

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		warningSpinner.setAdapter(adapter);
		warningSpinner.setSelection(defaultIndex);
		warningSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						updateWarningText();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		cycleDay = policyHelper.getCycleDay(template);
		cycleDayText.setText(Integer.toString(this.cycleDay));
		
		// These update methods return early unless the fragment is resumed.
		updateLimitText();
		updateWarningText();
		updateUnlimitSwitch();
		updateRestrictSwitch();
	}
	
	/**
	 * Without a policy the cycle is the 28 days (2,419,200,000 ms) ending now.
	 */
	private void loadCycle() {
		NetworkPolicy policy = policyHelper.getPolicy(template);
		final long now = System.currentTimeMillis() + 1;

		// Without a policy, use the 28 days ending now
		cycleEnd = now;
		cycleStart = cycleEnd - 2419200000L;

		if (policy != null) {
			cycleEnd = NetworkManager.getNextCycleBoundary(now, policy);
			cycleStart = NetworkManager.getLastCycleBoundary(cycleEnd,
					policy);
		}
		cycleUsage = policyHelper
				.getUsageBytes(template, cycleStart, cycleEnd);

		// Resetting the corrected usage to the measurement makes an untouched editor a zero
		// adjustment in savePolicy.
		usageLimitBytes = cycleUsage;
		if (usageUnit == 0) {
			// Same threshold as the limit: 1,000,000,000 bytes or more opens in GB.
			if (cycleUsage >= 1000000000L) {
				usageUnit = 1000000000;
			} else {
				usageUnit = 1000000;
			}
		}
		usageUnitToggle.selectUnit(usageUnit == 1000000 ? 0 : 1);
	}
	
	private void refreshAirplaneState() {
		boolean dataEnabled = policyHelper.isMobileDataEnabled();
		
		// The listener is detached while the switch is set, so showing the current state does not
		// write it back.
		cellularDataSwitch.setOnCheckedChangeListener(null);
		cellularDataSwitch.setChecked(dataEnabled);
		cellularDataSwitch.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
						policyHelper.setMobileDataEnabled(isChecked);
					}
				});
		
		// The data switch is disabled while the global airplane-mode setting is nonzero.
		final int airplaneSettings = Settings.Global.getInt(getActivity().getContentResolver(), 
                Settings.Global.AIRPLANE_MODE_ON, 0);
		final boolean airplaneEnabled = airplaneSettings != 0;
		cellularDataSwitch.setEnabled(!airplaneEnabled);
		
	}
	
	/**
	 * Turns the traffic package off when the raw limit is at most the package size, e.g. limit
	 * 1,000,000,000 with a 2,000,000,000 package; a raw limit of -1 is at most any non-negative
	 * package.
	 */
	private void enforceLimit() {
		final Context context = getActivity();
		policyHelper.isTrafficPackageEnabled(template);
		final long trafficPackageBytes = policyHelper.getTrafficPackageBytes(template);
		// Turn the traffic package off when the plan limit does not exceed it
		if (policyHelper.getRawLimit(template) <= trafficPackageBytes) {
			policyHelper.setTrafficPackageEnabled(template, false);
		}
	}

	private TextWatcher limitTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// E.g. "1.5" with the GB unit gives 1,500,000,000; unparsable text such as an
				// empty field throws and leaves limitBytes unchanged.
				final long bytes = (long) (Float.parseFloat(s.toString()) * limitUnit);
				limitBytes = bytes;
			} catch (Exception e) {
			}
			
			// Keeps the warning label in step with the edited limit.
			updateWarningText();
		}
	};
	
	private void updateLimitText() {
		
		if (!this.isResumed()) {
			return;
		}
		
		// The watcher is removed so setting the formatted text does not parse it back into
		// limitBytes.
		limitText.removeTextChangedListener(limitTextWatcher);
		// E.g. 2,500,000,000 bytes in GB shows 2.5; negative values such as -1 show as 0.
		float diff = (float) limitBytes / limitUnit;
		
		float val = 0.f;
		if (diff > 0.f)
			val = diff;
		
		limitText.setText(NetworkManager.formatDecimal(val));
		limitText.addTextChangedListener(limitTextWatcher);
	}
	
	/**
	 * Unlike the limit and warning, which wait for savePolicy, toggling this switch writes the
	 * data-plan setting at once; the listener is detached while the stored state is shown.
	 */
	private void updateRestrictSwitch() {
		restrictSwitch.setOnCheckedChangeListener(null);
		restrictSwitch.setChecked(policyHelper.isDataPlanEnabled(template));
		restrictSwitch.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton v, boolean isChecked) {
						policyHelper.setDataPlanEnabled(template, isChecked);
					}
				});
		
	}
	
	/**
	 * Shows the stored unlimited state and writes changes immediately; does nothing unless
	 * resumed.
	 */
	private void updateUnlimitSwitch() {
		
		if (!this.isResumed()) {
			return;
		}
		
		unlimitSwitch.setOnCheckedChangeListener(null);
		unlimitSwitch.setChecked(policyHelper.isUsageUnlimited(template));
		unlimitSwitch.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton v, boolean isChecked) {
						policyHelper.setUsageUnlimit(template, isChecked);
					}
				});
		
	}
	
	private TextWatcher usageTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Parses like the limit watcher, with usageUnit; unparsable text keeps the
				// previous usageLimitBytes.
				final long bytes = (long) (Float.parseFloat(s.toString()) * usageUnit);
				usageLimitBytes = bytes;
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Shows usageLimitBytes in the chosen unit with the watcher detached; negatives show as 0.
	 */
	private void updateUsageText() {
	
		if (!this.isResumed()) {
			return;
		}
		
		usageText.removeTextChangedListener(usageTextWatcher);
		float diff = (float) usageLimitBytes / usageUnit;
		
		float val = 0.f;
		if (diff > 0.f)
			val = diff;
		
		usageText.setText(NetworkManager.formatDecimal(val));
		usageText.addTextChangedListener(usageTextWatcher);
	}
	
	/**
	 * Computes the warning like computeWarningBytes, e.g. 80 of 2,000,000,000 is 1,600,000,000
	 * formatted as a file size; disabled, non-positive or failing results leave the label blank.
	 */
	private void updateWarningText() {
		
		if (!this.isResumed()) {
			return;
		}
		
		long bytes = 0;
		try {
			final int selectedIndex = warningSpinner.getSelectedItemPosition();
			final Integer selectedPercent = warningOptions.get(selectedIndex);
			bytes = (long) (this.limitBytes * selectedPercent / 100f);
		} catch (Exception e) {
		}

		String warningText;
		if (bytes > 0) {
			warningText = Formatter.formatFileSize(getActivity(), bytes);
		} else {
			warningText = "";
		}
		limitSummaryText.setText(warningText);
	}
	
	@Override
	public void onConnected(IMobileManager controller) {
		dataStatusSource = controller;
		
		// Registered in onResume, so the full refresh happens once the controller is attached
		// after resuming.
		refreshAll();
	}
	
	@Override
	public void onServiceDisconnected() {
		dataStatusSource = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle(R.string.net_policy_cellular_data_restrict_label);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Bundle args = getArguments();
		// Requires an arguments bundle; a missing "net_id" falls back to 1.
		netId = args.getInt("net_id",1);

		final Activity activity = getActivity();
		policyHelper = NetworkManager.getInstance(activity);
		template = NetworkManager.getTemplate(activity, netId);
		analytics = MobileManagerAnalytics.getInstance(getActivity());

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.net_policy_restrict,
				container, false);
		
		((TextView) root.findViewById(R.id.cellularDataRestrictLabel)).setSelected(true);
		((TextView) root.findViewById(R.id.cellularDataLimitLabel)).setSelected(true);
		((TextView) root.findViewById(R.id.cellularDataWarningLabel)).setSelected(true);
		((TextView) root.findViewById(R.id.cycleDateLabel)).setSelected(true);

		usageMeter = (DataUsageMeter) root.findViewById(R.id.netControlSummary);
		cellularPanel = root.findViewById(R.id.cellularDataPanel);

		// Decides whether the usage correction editor can be edited or focused.
		boolean backgroundInit = new ServiceVersionChecker(root.getContext()).supportsBackgroundInit();

		cellularDataSwitch = (Switch) root.findViewById(R.id.cellularDataSwitch);

		limitText = (EditText) root.findViewById(R.id.cellularDataLimitText);
		
		final ToggleButton mbToggle = (ToggleButton) root.findViewById(R.id.limitMbToggle);
		final ToggleButton gbToggle = (ToggleButton) root.findViewById(R.id.limitGbToggle);
		limitUnitToggle = new UnitToggleController(mbToggle, gbToggle);
		
		limitUnitToggle.setListener(new UnitToggleController.OnUnitChangeListener() {
			@Override
			public void onUnitChanged(int unitIndex) {

				// Switching unit keeps the byte value and only redraws it, e.g. 1,500,000,000
				// shows as 1500 in MB.
				if (unitIndex == 0) {
					limitUnit = 1000000;
				} else if (unitIndex == 1) {
					limitUnit = 1000000000;
				}

				updateLimitText();
			}
		});

		warningSpinner = (Spinner) root.findViewById(R.id.cellularDataWarningSelector);
		limitSummaryText = (TextView) root.findViewById(R.id.cellularDataWarningText);
		
		unlimitSwitch = (Switch) root.findViewById(R.id.unlimitEnabler);
		
		// Tapping the cycle-day row opens CycleEditorDialog for this fragment.
		root.findViewById(R.id.cellularDataCycleDay).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CycleEditorDialog.showCycleEditor(NetPolicyRestrictFragment.this);
					}
				});
		cycleDayText = (TextView) root.findViewById(R.id.cellularDataCycleDayText);
		
		usageText = (TextView) root.findViewById(R.id.usageEditor);
		usageText.setEnabled(backgroundInit);
		usageText.setFocusable(backgroundInit);

		final ToggleButton mbUsageToggle = (ToggleButton) root.findViewById(R.id.usageMbToggle);
		final ToggleButton gbUsageToggle = (ToggleButton) root.findViewById(R.id.usageGbToggle);
		usageUnitToggle = new UnitToggleController(mbUsageToggle, gbUsageToggle);
		// Same unit handling as the limit toggle, redrawing usageLimitBytes in the new unit.
		usageUnitToggle.setListener(new UnitToggleController.OnUnitChangeListener() {
			@Override
			public void onUnitChanged(int unitIndex) {

				if (unitIndex == 0) {
					usageUnit = 1000000;
				} else if (unitIndex == 1) {
					usageUnit = 1000000000;
				}

				updateUsageText();
			}
		});
		
		restrictSwitch = (Switch) root.findViewById(R.id.cellularDataRestrictSwitch);
		
		return root;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Saves before unregistering, while the views still hold the edited values; everything
		// unregistered here is registered again in onResume.
		savePolicy();
		
		MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
		app.removeListener(this);
		
		app.unregisterReceiver(airplaneReceiver);
		app.getContentResolver().unregisterContentObserver(dataObserver);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The policy is refreshed before anything in this resume reads it.
		policyHelper.refreshPolicy();
		
		MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
		app.addListener(this);
		
		refreshAirplaneState();
        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        app.registerReceiver(airplaneReceiver, filter);
        
        // Rebuilt on every resume and run on the main looper, so it can touch the switch; it reads
        // the state from dataStatusSource, and any failure, including a missing controller, is
        // logged.
        dataObserver = new ContentObserver(new Handler(app.getMainLooper())) {
        	@Override
            public void onChange(boolean selfChange) {
            	if(cellularDataSwitch == null)
                	return;
            	
				try {
					boolean dataEnabled = dataStatusSource.isMobileDataEnabled();
				
	            	cellularDataSwitch.setOnCheckedChangeListener(null);
	            	cellularDataSwitch.setChecked(dataEnabled);
	            	cellularDataSwitch.setOnCheckedChangeListener(checkedListener);
            	
				} catch (Exception e) {
					Log.w("DataRestrictSettings", "Check mobile data enabled failed, err: " + e.getMessage());
				} 
            }
        }; 
        // Watches the global "mobile_data" setting and any URIs below it.
        app.getContentResolver().registerContentObserver(Settings.Global.getUriFor("mobile_data"), true, dataObserver);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports a screen view to analytics each time the fragment starts.
		analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS)
			.sendView("SetDataLimit");
	}
}
