/*
 * Lets the user turn on extra data bytes for one network and enter their size in MB or GB, next to
 * a usage meter. onCreate resolves the template from "net_id", and onActivityCreated obtains the
 * NetworkManager that every later step uses. On resume, the policy is refreshed and the listener
 * registered; onManagerConnected then runs refreshUi and updateMeter. Typed text updates
 * limitBytes through the text watcher, using the shared unitBytes, and onPause writes limitBytes
 * back.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.Calendar;

public class TrafficPackageFragment extends Fragment implements ServiceListener {
	private NetworkTemplate template;
	
	private IMobileManager callback;
	
	private NetworkManager policyController;
	
	private UnitToggleController unitController;
	private long limitBytes;
	private long unitBytes;
	
	private TextView usageText;
	private DataUsageMeter usageMeter;
	
	private long cycleUsage;
	private long cycleTotal;
	private long cycleStart;
	private long cycleEnd;
	
	private Switch limitSwitch;
	private int netId = 1;
	
	/**
	 * Parses the typed number in the current unit and converts it to bytes. Text that does not
	 * parse leaves limitBytes unchanged. For example, "1.5" with the GB unit gives 1610612736.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			try {
				float newLimit = Float.parseFloat(s.toString());
				limitBytes = (long) (newLimit * unitBytes);
			} catch (Exception e) {
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	/**
	 * Only onPause calls this, so the typed value is stored when the screen is left.
	 */
	private void saveLimit() {
		policyController.setTrafficPackage(template, limitBytes);
	}
	
	private void refreshUsageText() {
		if (!isResumed()) {
			return;
		}
		
		// The watcher is detached while the text is set in code, so the rounded display value is
		// not parsed back into limitBytes.
		usageText.removeTextChangedListener(textWatcher);
		// Example: 536870912 bytes with the MB unit shows 512. A negative value shows 0.
		float number = limitBytes / (float) unitBytes;
		usageText.setText(NetworkManager.formatDecimal(number > 0f ? number : 0f));
		usageText.addTextChangedListener(textWatcher);
	}
	
	private void updateMeter() {
		// Skips the work until onCreateView has found the meter.
		if (usageMeter == null) {
			return;
		}
		
		// Fills cycleStart, cycleEnd, the cycleUsage field and cycleTotal, all of which are read
		// below.
		computeCycle();
		NetworkPolicy policy = policyController.getPolicy(template);
		
		long now = System.currentTimeMillis();
		NetControlFragment.NetControlInfo controlInfo = new NetControlFragment.NetControlInfo();
		controlInfo.netId = netId;
		controlInfo.hasSubscriber = template.getSubscriberId() != null;
		
		controlInfo.cycleStart = cycleStart;
		controlInfo.cycleEnd = cycleEnd;
		// This local shadows the field. The field value from computeCycle is read on the next line
		// as prevCycleUsage.
		long cycleUsage = policyController.getSummary(template, controlInfo.cycleStart, controlInfo.cycleEnd).getTotalBytes();
		long prevCycleUsage = this.cycleUsage;
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTimeInMillis(now);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		long todayStart = todayCal.getTimeInMillis();
		long todayUsage = 
				policyController.getUsageBytes(template, todayStart, todayStart + DateUtils.DAY_IN_MILLIS - 1);
		controlInfo.usage = Math.max(prevCycleUsage, todayUsage);
		
		controlInfo.maxUsage = Math.max(cycleUsage, controlInfo.usage);
		controlInfo.todayUsage = todayUsage;
		
		long prevCycleTotal = cycleTotal;
		long totalBytes = policyController.getRawLimit(template);
		// A raw limit of 0 or less is passed through as is, with nothing added. Otherwise the
		// limit comes from the effective limit that computeCycle stored.
		controlInfo.usageLimit = totalBytes <= 0 ? totalBytes : prevCycleTotal;
		
		//如果沒開啟，則不加流量包
		if (totalBytes > 0 && policyController.isTrafficPackageEnabled(template)) {
			controlInfo.usageLimit += policyController.getTrafficPackageBytes(template);
		}
		
		controlInfo.usageWarning = policyController.getPolicyWarning(template);
		if (policy != null) {
			// Whole days left until the next boundary, truncated by integer division; for example,
			// 2.5 days gives 2. Without a policy the field keeps its default.
			controlInfo.cycleDayLeft = 
				(int) ((NetworkManager.getNextCycleBoundary(now + 1, policy) - now) / DateUtils.DAY_IN_MILLIS);
		}
		
		NetworkManager.LeisureLimitInfo leisureInfo = policyController.getLeisureInfo(template);
		long extraUsage = policyController.getLeisureUsage(template);
		// When leisure mode is on, leisure usage is subtracted, and today's usage is clamped so it
		// never exceeds the reduced total.
		if (leisureInfo.enabled) {
			controlInfo.usage -= extraUsage;
			controlInfo.todayUsage = Math.min(controlInfo.usage, controlInfo.todayUsage);
		}
		controlInfo.leisureEnabled = leisureInfo.enabled;
		controlInfo.leisureLimit = leisureInfo.limit;
		controlInfo.leisureUsage = extraUsage;
		usageMeter.setNetControlInfo(controlInfo);
	}
	
	private void computeCycle() {
		// Defaults to the 28 days ending just after now. With a policy, it uses the cycle
		// boundaries around now instead.
		NetworkPolicy policy = policyController.getPolicy(template);
		long now = System.currentTimeMillis() + 1;
		cycleEnd = now;
		cycleStart = now - 2419200000L;
		
		if (policy != null) {
			cycleEnd = NetworkManager.getNextCycleBoundary(now, policy);
			cycleStart = NetworkManager.getLastCycleBoundary(cycleEnd, policy);
		}
		
		Resources res = getActivity().getResources();
		cycleUsage = policyController.getUsageBytes(template, cycleStart, cycleEnd);
		cycleTotal = policyController.getEffectiveUsageLimit(template);
	}
	
	private void refreshUi() {
		final Activity activity = getActivity();
		boolean useTrafficPackage = policyController.isTrafficPackageEnabled(template);
		limitBytes = policyController.getTrafficPackageBytes(template);
		long maxUsageBytes = policyController.getRawLimit(template);

		// A package that is not smaller than the raw limit is switched off and stored that way.
		// For example, a 2 GB limit with a 3 GB package disables it, and so does any raw limit of
		// 0 or less against a package of 0 or more.
		if (maxUsageBytes <= limitBytes) {
			policyController.setTrafficPackageEnabled(template, false);
			useTrafficPackage = false;
		}
		
		// The listener is cleared first, so setting the checked state in code does not write back
		// to the policy.
		limitSwitch.setOnCheckedChangeListener(null);
		limitSwitch.setChecked(useTrafficPackage);
		limitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				policyController.setTrafficPackageEnabled(template, isChecked);
			}
		});
		
		String limitStr = Formatter.formatFileSize(activity, limitBytes);
		// If the fragment is not yet resumed, this formatted size stays on screen, because
		// refreshUsageText returns early.
		usageText.setText(limitStr);
		
		// Uses GB when the package is at least 1 GB and MB otherwise. For example, a 500 MB
		// package shows 500 with the MB button checked.
		unitBytes = limitBytes >= 1073741824L ? 1073741824L : 1048576L;
		refreshUsageText();
		int selectedUnit = unitBytes == 1048576L ? 0 : 1;
		// Checking a button that was not already checked fires onUnitChanged through the
		// controller, which sets unitBytes and refreshes the text again.
		unitController.selectUnit(selectedUnit);
	}

	@Override
	public void onConnected(IMobileManager callback) {
		this.callback = callback;
		
		refreshUi();
		updateMeter();
	}

	@Override
	public void onServiceDisconnected() {
		this.callback = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Activity activity = getActivity();
		activity.getActionBar().setTitle(R.string.net_policy_traffic_package_label);
		
		// onManagerConnected, onResume and onPause all use this, so they depend on it having run
		// first.
		policyController = NetworkManager.getInstance(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Expects arguments to be present. The template built here is used by every policy call.
		netId  = getArguments().getInt("net_id", 1);
		template = NetworkManager.getTemplate(getActivity(), netId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.net_policy_traffic_package, container, false);
		
		usageMeter = (DataUsageMeter) v.findViewById(R.id.netControlSummary);
		usageText = (TextView) v.findViewById(R.id.trafficPackageTotalText);
		
		ToggleButton mbToggle = (ToggleButton) v.findViewById(R.id.unitMbToggle);
		ToggleButton gbToggle = (ToggleButton) v.findViewById(R.id.unitGbToggle);
		unitController = new UnitToggleController(mbToggle, gbToggle);
		unitController.setListener(new UnitToggleController.OnUnitChangeListener() {
			
			@Override
			public void onUnitChanged(int newUnit) {
				// Unit 0 selects MB bytes and unit 1 selects GB bytes. Any other value keeps the
				// current unit but still refreshes the text.
				if (newUnit == 0) {
					unitBytes = 1048576L;
				}
				else if (newUnit == 1) {
					unitBytes = 1073741824L;
				}
				
				refreshUsageText();
			}
		});
		
		limitSwitch = (Switch) v.findViewById(R.id.trafficPackageSwitch);
		
		return v;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the typed package size before the listener is removed.
		saveLimit();
		((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		policyController.refreshPolicy();
		((MobileManagerApplication) getActivity().getApplication()).addListener(this);
	}
}
