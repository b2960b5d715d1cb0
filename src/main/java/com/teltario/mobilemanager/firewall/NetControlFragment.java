/*
 * Shows one SIM's data usage on a dashboard and opens the detail screen on request. onCreate reads
 * net_id and onActivityCreated builds the template from it. onResume registers for service
 * callbacks so that onConnected triggers refreshInfo, which fills the shared NetControlInfo with
 * the cycle window, usage, limit, warning, days left and leisure values, then pushes it to the
 * dashboard and any InfoListener. A repeating animator drives the dashboard's slide offset while
 * the fragment is resumed.
 */
package com.teltario.mobilemanager.firewall;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.dataplan.DataPlanManager;
import com.teltario.mobilemanager.widget.NetControlDashboard;

import java.util.concurrent.TimeUnit;

public final class NetControlFragment extends Fragment implements
		ServiceListener {

	/**
	 * Reused across refreshes, so a field not set on a pass, such as cycleDayLeft when there is no
	 * policy, keeps its previous value.
	 */
	private NetControlInfo info = new NetControlInfo();
	/**
	 * Defaults to 1; a net_id argument overrides it, and a Bundle without that key yields 0.
	 */
	private int netId = 1;
	NetControlDashboard dashboard;
	private TextView simText;
	ValueAnimator animator;
	private InfoListener infoListener;
	private NetworkTemplate template;
	private DataPlanManager dataPlanManager;

	public void setInfoListener(InfoListener listener) {
		this.infoListener = listener;
	}

	@Override
	public void onConnected(IMobileManager service) {
		refreshInfo();
	}

	@Override
	public void onServiceDisconnected() {
	}

	public void refreshInfo() {
		// Runs only while resumed, which also means onActivityCreated has already built the
		// template.
		if (isResumed()) {
			NetworkManager networkManager = NetworkManager
					.getInstance(getActivity());
			NetworkPolicy policy = networkManager.getPolicy(template);
			networkManager.getPolicyCycleDay(template);
			long now = System.currentTimeMillis();
			// Default window when there is no policy: the 28 days ending just after now.
			info.cycleEnd = (1L + now);
			info.cycleStart = (info.cycleEnd - TimeUnit.DAYS.toMillis(28L));
			if (policy != null) {
				// With a policy, the window becomes the cycle containing now: the next boundary
				// after now+1, and the boundary before it.
				info.cycleEnd = NetworkManager
						.computeNextCycleBoundary(info.cycleEnd, policy);
				info.cycleStart = NetworkManager
						.computeLastCycleBoundary(info.cycleEnd, policy);
			}
			NetworkStats stats = networkManager.getSummaryForNetwork(template,
					info.cycleStart, info.cycleEnd);
			long totalBytes = stats.getTotalBytes();
			long curCycleUsage = networkManager.getBytesInRange(template,
					info.cycleStart, info.cycleEnd);

			Time todayStart = new Time();
			todayStart.set(now);
			todayStart.hour = 0;
			todayStart.minute = 0;
			todayStart.second = 0;
			todayStart.normalize(true);
			long todayUsage = networkManager.getBytesInRange(template,
					todayStart.toMillis(true), now);
			// Cycle usage never shows less than today's usage.
			info.usage = Math.max(curCycleUsage, todayUsage);
			info.totalUsage = Math.max(totalBytes, info.usage);
			info.todayUsage = todayUsage;
			long usageLimit = networkManager.getUsageLimit(template);
			long policyLimit = networkManager.getPolicyLimitBytes(template);
			// A policy limit of zero or less is stored as the limit itself; otherwise
			// getUsageLimit supplies the value.
			info.usageLimit = policyLimit <= 0L ? policyLimit : usageLimit;

			// if limit policy is enabled
			// and the traffic plan is enabled
			// then the usage limit should
			// contain the traffic plan bytes.
			if (policyLimit > 0 && networkManager.isTrafficPkgEnabled(template)) {
				info.usageLimit += networkManager.getTrafficPkgBytes(template);
			}

			info.usageWarning = networkManager.getWarningBytes(template);
			if (policy != null) {
				// Whole days until the next boundary, truncated, e.g. 2.7 days left gives 2.
				info.cycleDayLeft = ((int) ((NetworkManager
						.computeNextCycleBoundary(now + 1L, policy) - now) / TimeUnit.DAYS
						.toMillis(1L)));
			}
			LeisureLimitInfo leisure = networkManager
					.getLeisurePolicy(template);
			long leisureUsed = networkManager.getLeisureUsedBytes(template);
			// With leisure on, leisure-time bytes are removed from cycle usage and today's figure
			// is capped at the result, e.g. 3G used with 1G in leisure shows 2G.
			if (leisure.enabled) {
				info.usage -= leisureUsed;
				info.todayUsage = Math.min(info.usage, info.todayUsage);
			}
			info.leisureEnabled = leisure.enabled;
			info.leisureLimit = leisure.limit;
			info.leisureUsage = leisureUsed;
			// dashboard is set in onCreateView, so it is present whenever the fragment is resumed.
			dashboard.setUsageData(info);
			if (infoListener != null) {
				infoListener.onInfoChanged(info);
			}
		}
	}

	public final NetControlInfo getInfo() {
		return info;
	}

	public final void openDetail() {
		Fragment fragment;
		// The detail screen depends on data plan support; either choice receives the same net_id.
		if (dataPlanManager.isDataPlanSupported()) {
			fragment = new NetworkPolicyFragment();
		} else {
			fragment = new DataRestrictFragment();
		}
		Bundle args = new Bundle();
		args.putInt("net_id", netId);
		fragment.setArguments(args);
		FragmentManager fragmentManager = getActivity()
				.getFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, fragment).addToBackStack(null)
				.commit();
		// Applies the replace now rather than on a later main-loop pass.
		fragmentManager.executePendingTransactions();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Needs netId, which onCreate has already set.
		template = NetworkManager.buildNetworkTemplate(getActivity(), netId);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle arguments = getArguments();
		if (arguments != null) {
			netId = arguments.getInt("net_id");
		}
		dataPlanManager = new DataPlanManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.net_control_info,
				container, false);
		Context context = view.getContext();

		simText = ((TextView) view.findViewById(R.id.simText));
		simText.setText(NetworkManager.getNetControlName(context, this.netId));
		View setupBtn = view.findViewById(R.id.setupBtn);
		setupBtn.setOnClickListener(new SetupClickListener(this));
		boolean isPrimaryUser = Initializer
				.isPrimaryUser(context);
		NetworkManager networkManager = NetworkManager
				.getInstance(context);
		// Shown only for the primary user with a second ready mobile radio; INVISIBLE keeps its
		// layout space.
		setupBtn.setVisibility((isPrimaryUser)
				&& (networkManager.hasReadyMobileRadio()) ? View.VISIBLE : View.INVISIBLE);
		dashboard = ((NetControlDashboard) view
				.findViewById(R.id.netControlSummary));
		animator = ValueAnimator.ofFloat(0.0F, 1.0F);
		// Repeats without end, sweeping from 0 to 1 linearly every 2 seconds.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(2000L);
		animator.addUpdateListener(new ProgressAnimationListener(this));
		animator.setInterpolator(new LinearInterpolator());
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		((MobileManagerApplication) getActivity().getApplication())
				.removeListener(this);
		// Stops callbacks and the animation while paused; onResume registers again and calls
		// start, which restarts the sweep from 0.
		animator.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MobileManagerApplication) getActivity().getApplication())
				.addListener(this);
		animator.start();
	}
}
