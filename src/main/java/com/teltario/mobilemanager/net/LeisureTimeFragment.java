/*
 * Shows and edits a leisure-time data limit for one network. onCreate picks the NetworkTemplate
 * from the net_id argument, and onCreateView wires the meter, the size field, the MB/GB toggle,
 * the switch and two time buttons. Nothing is loaded until onManagerConnected, which fires only
 * while the fragment is registered with the application between onResume and onPause. loadPolicy
 * then copies the stored LeisureLimitInfo into limitConfig, which every listener edits in place.
 * The switch and time pickers save at once; the typed size is saved only in onPause.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltario.commonui.datetimepicker.time.RadialPickerLayout;
import com.teltario.commonui.datetimepicker.time.TimePickerDialog;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.net.NetControlFragment.NetControlInfo;
import com.teltario.mobilemanager.net.NetworkManager.LeisureLimitInfo;
import com.teltario.mobilemanager.net.UnitToggleController.OnUnitChangeListener;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.Calendar;

public class LeisureTimeFragment extends Fragment implements ServiceListener {
	/**
	 * Bounds of the usage cycle that refreshCycleStats computes for the meter.
	 */
	private long cycleEnd;
	private long cycleStart;
	/**
	 * Bytes used between cycleStart and cycleEnd, set by refreshCycleStats.
	 */
	private long cycleUsage;
	private NetworkTemplate template;
	private DataUsageMeter usageMeter;
	private NetworkManager policyManager;
	private IMobileManager manager;
	private UnitToggleController unitToggle;
	/**
	 * Bytes per displayed unit, either 1048576 (MB) or 1073741824 (GB); it converts between the
	 * size text and limitConfig.limit in both directions.
	 */
	private long unitBytes;
	/**
	 * Working copy of the leisure settings; it stays null until the first onManagerConnected.
	 */
	private LeisureLimitInfo limitConfig;
	/**
	 * Effective usage limit from refreshCycleStats; the meter uses it as the planned limit.
	 */
	private long warningBytes;
	private TextView totalText;
	/**
	 * Only hour and minute are ever set on it, so the date part stays at the moment the fragment
	 * was built.
	 */
	private Calendar calendar = Calendar.getInstance();
	private TextView startText;
	private TextView endText;
	/**
	 * Default network id, used until onCreate reads the argument.
	 */
	private int netId = 1;
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable e) {
			try {
				// Turns typed text into bytes, e.g. "1.5" with the GB unit gives 1.5 × 1073741824
				// = 1610612736. Text that does not parse, such as an empty field, throws and is
				// ignored, so the previous limit stays.
				limitConfig.limit = (long) (Float.parseFloat(e.toString()) * unitBytes);
			} catch (Exception ex) {
			}
		}
	};
	private Switch limitSwitch;

	private void updateTotalText() {
		// Views exist only after creation, so nothing is written before the fragment resumes.
		if (!isResumed())
			return;
		// Detached so that setting the formatted text does not re-parse it and overwrite the exact
		// byte limit with a rounded value.
		totalText.removeTextChangedListener(textWatcher);
		float total = (float) limitConfig.limit / unitBytes;
		// A negative limit shows as 0. For example, 524288000 bytes with the MB unit shows 500.
		total = total > 0F ? total : 0F;
		totalText.setText(NetworkManager.formatDecimal(total));
		totalText.addTextChangedListener(textWatcher);
	}

	private void savePolicy() {
		policyManager.setLeisureInfo(template, limitConfig);
	}

	private void updateUsageMeter() {
		if (usageMeter == null) {
			return;
		}
		// Fills cycleStart, cycleEnd, cycleUsage and warningBytes, which are read below.
		refreshCycleStats();

		NetworkPolicy policy = policyManager.getPolicy(template);
		long currentTime = System.currentTimeMillis();

		NetControlInfo controlInfo = new NetControlInfo();
		controlInfo.netId = netId;
		controlInfo.hasSubscriber = template.getSubscriberId() != null;

		controlInfo.cycleStart = cycleStart;
		controlInfo.cycleEnd = cycleEnd;

		long maxUsage = policyManager.getSummary(template, controlInfo.cycleStart, controlInfo.cycleEnd)
				.getTotalBytes();

		long systemUsage = cycleUsage;
		// Get today's usage first.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long todayStart = calendar.getTimeInMillis();
		// Last millisecond of today: local midnight + 86400000 − 1.
		long todayEnd = todayStart + DateUtils.DAY_IN_MILLIS - 1L;
		long todayUsage = policyManager.getUsageBytes(template, todayStart, todayEnd);

		// Taking the larger value keeps the cycle total from showing less than today's usage.
		controlInfo.usage = Math.max(systemUsage, todayUsage);

		// The bar maximum is never below the usage it draws.
		controlInfo.maxUsage = Math.max(maxUsage, controlInfo.usage);
		controlInfo.todayUsage = todayUsage;

		long plannedLimit = warningBytes;
		long systemLimit = policyManager.getRawLimit(template);
		// A raw limit of zero or less means no limit is set.
		controlInfo.usageLimit = (systemLimit <= 0L) ? systemLimit : plannedLimit;

		if (systemLimit > 0L && policyManager.isTrafficPackageEnabled(template)) {
			// The traffic-package allowance is added only when a positive limit exists.
			controlInfo.usageLimit += policyManager.getTrafficPackageBytes(template);
		}

		controlInfo.usageWarning = policyManager.getPolicyWarning(template);

		if (policy != null) {
			long nextBoundary = NetworkManager.getNextCycleBoundary(currentTime + 1L, policy);
			long msLeft = nextBoundary - currentTime;
			// Whole days left, truncated: 2.5 days to the next boundary gives 2.
			controlInfo.cycleDayLeft = (int) (msLeft / DateUtils.DAY_IN_MILLIS);
		}

		LeisureLimitInfo phoneLimitInfo = policyManager.getLeisureInfo(template);
		long phoneUsage = policyManager.getLeisureUsage(template);
		if (phoneLimitInfo.enabled) {
			// With leisure on, leisure usage is taken out of the total, and today is capped at
			// what remains. For example, usage 3 GB minus leisure 1 GB gives 2 GB, so a today
			// figure of 2.5 GB becomes 2 GB.
			controlInfo.usage -= phoneUsage;
			controlInfo.todayUsage = Math.min(controlInfo.usage, controlInfo.todayUsage);
		}
		controlInfo.leisureEnabled = phoneLimitInfo.enabled;
		controlInfo.leisureLimit = phoneLimitInfo.limit;
		controlInfo.leisureUsage = phoneUsage;

		usageMeter.setNetControlInfo(controlInfo);
	}

	private void refreshCycleStats() {
		NetworkPolicy policy = policyManager.getPolicy(template);
		Resources resources = getActivity().getResources();

		// Fallback window: the 28 days ending just after now, used when the template has no
		// policy.
		cycleEnd = System.currentTimeMillis() + 1;
		cycleStart = cycleEnd - (28 * DateUtils.DAY_IN_MILLIS);

		if (policy != null) {
			// With a policy, the window becomes the cycle around now: the next boundary after the
			// fallback end and the boundary before it.
			cycleEnd = NetworkManager.getNextCycleBoundary(cycleEnd, policy);
			cycleStart = NetworkManager.getLastCycleBoundary(cycleEnd, policy);
		}

		cycleUsage = policyManager.getUsageBytes(template, cycleStart, cycleEnd);

		warningBytes = policyManager.getEffectiveUsageLimit(template);
	}

	private void loadPolicy() {
		Context context = getActivity();
		// A new LeisureLimitInfo is built from the stored one, and all later edits go to this
		// object.
		limitConfig = new LeisureLimitInfo(policyManager.getLeisureInfo(template));
		// The listener is removed while the stored state is restored, so setChecked does not save
		// it straight back.
		limitSwitch.setOnCheckedChangeListener(null);
		limitSwitch.setChecked(limitConfig.enabled);
		limitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (limitConfig == null) {
					return;
				}
				Context context = buttonView.getContext();
				NetworkManager manager = NetworkManager.getInstance(context);
				limitConfig.enabled = isChecked;
				manager.setLeisureInfo(template, limitConfig);
			}
		});
		// Limits of at least 1 GB are shown in GB, others in MB. For example, 2147483648 bytes
		// shows 2 GB and 524288000 bytes shows 500 MB.
		if (limitConfig.limit >= 1073741824L) {
			unitBytes = 1073741824L;
		} else {
			unitBytes = 1048576L;
		}

		updateTotalText();
		// Index 0 is MB and 1 is GB, matching the unit listener in onCreateView.
		unitToggle.selectUnit(unitBytes == 1048576L ? 0 : 1);
		updateTimeTexts();
	}

	private void updateTimeTexts() {
		Context context = getActivity();
		calendar.set(Calendar.HOUR_OF_DAY, limitConfig.startHour);
		calendar.set(Calendar.MINUTE, limitConfig.startMinute);
		String timeString = DateFormat.getTimeFormat(context).format(calendar.getTimeInMillis());
		startText.setText(timeString);
		calendar.set(Calendar.HOUR_OF_DAY, limitConfig.endHour);
		calendar.set(Calendar.MINUTE, limitConfig.endMinute);
		timeString = DateFormat.getTimeFormat(context).format(calendar.getTimeInMillis());
		// An end time earlier than the start time means the period runs past midnight, so the end
		// time is wrapped in the end-format string.
		if (limitConfig.endHour < limitConfig.startHour
				|| (limitConfig.endHour == limitConfig.startHour
				&& limitConfig.endMinute < limitConfig.startMinute)) {
			timeString = context.getString(R.string.net_policy_leisure_time_end_format, timeString);
		}
		endText.setText(timeString);
	}

	@Override
	public void onConnected(IMobileManager manager) {
		// The connection callback is where data first loads: settings first, then the meter, which
		// reads the same template.
		this.manager = manager;
		loadPolicy();
		updateUsageMeter();
	}

	@Override
	public void onServiceDisconnected() {
		this.manager = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		activity.getActionBar().setTitle(R.string.net_policy_leisure_time_limit);
		// policyManager must exist before onResume calls refreshPolicy.
		policyManager = NetworkManager.getInstance(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Net id 1 is used when the argument lacks net_id. The template must be set before any
		// policy call.
		netId = getArguments().getInt("net_id", 1);
		template = NetworkManager.getTemplate(getActivity(), netId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.net_policy_leisure_limit, container, false);
		usageMeter = (DataUsageMeter) rootView.findViewById(R.id.netControlSummary);
		totalText = (TextView) rootView.findViewById(R.id.leisureTimeTotalText);

		Context context = rootView.getContext();
		ToggleButton mbToggle = (ToggleButton) rootView.findViewById(R.id.unitMbToggle);
		ToggleButton gbToggle = (ToggleButton) rootView.findViewById(R.id.unitGbToggle);
		unitToggle = new UnitToggleController(mbToggle, gbToggle);
		unitToggle.setListener(new OnUnitChangeListener() {
			@Override
			public void onUnitChanged(int index) {
				// Only the display unit changes; the stored byte limit is untouched, e.g.
				// 1610612736 bytes shows 1536 in MB and 1.5 in GB.
				if (index == 0) {
					unitBytes = 1048576L;
				} else if (index == 1) {
					unitBytes = 1073741824L;
				}
				updateTotalText();
			}
		});

		startText = (TextView) rootView.findViewById(R.id.leisureLimitStartText);
		endText = (TextView) rootView.findViewById(R.id.leisureLimitEndText);

		limitSwitch = (Switch) rootView.findViewById(R.id.leisureLimitSwitch);

		// One listener serves both buttons, and the view id decides which time pair is edited.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (limitConfig == null) {
					return;
				}
				int hour = 0, minute = 0;
				final int id = v.getId();
				if (id == R.id.leisureLimitStartBtn) {
					hour = limitConfig.startHour;
					minute = limitConfig.startMinute;
				} else if (id == R.id.leisureLimitEndBtn) {
					hour = limitConfig.endHour;
					minute = limitConfig.endMinute;
				}
				TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout radialpickerlayout, int hourValue, int minuteValue) {
						Context context = radialpickerlayout.getContext();
						String valueText = DateFormat.getTimeFormat(context).format(calendar.getTime());
						if (id == R.id.leisureLimitStartBtn) {
							limitConfig.startHour = hourValue;
							limitConfig.startMinute = minuteValue;
						} else if (id == R.id.leisureLimitEndBtn) {
							limitConfig.endHour = hourValue;
							limitConfig.endMinute = minuteValue;
						}
						NetworkManager policyManager = NetworkManager.getInstance(context);
						policyManager.setLeisureInfo(template, limitConfig);
						updateTimeTexts();
					}
				};
				TimePickerDialog picker = TimePickerDialog.newInstance(callback, hour, minute, true);
				picker.show(getFragmentManager(), "timePicker");
			}
		};

		rootView.findViewById(R.id.leisureLimitStartBtn).setOnClickListener(listener);
		rootView.findViewById(R.id.leisureLimitEndBtn).setOnClickListener(listener);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Persists the typed size, which the text watcher only updates in memory.
		savePolicy();
		((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Policies are refreshed before registering, so data loaded on connection is current.
		policyManager.refreshPolicy();
		((MobileManagerApplication) getActivity().getApplication()).addListener(this);
	}
}
