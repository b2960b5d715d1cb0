/*
 * Shows one network's data usage on an animated dashboard and keeps the figures current while the
 * screen is in front. onResume registers the fragment as a service listener and starts the wave
 * animation, and onPause undoes both. When the service connects, updateDataUsage reads the cycle,
 * usage, limit, warning and leisure figures from NetworkManager into one NetInfo. It then hands a
 * converted copy to the dashboard and the same NetInfo to an optional listener. The setup button
 * opens NetworkPolicyFragment for the same net id.
 */
package com.teltario.mobilemanager.net;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;
import com.teltario.mobilemanager.widget.NetControlDashboard;

public class NetworkControlInfo extends Fragment implements ServiceListener{
	/**
	 * Holds the figures from the last updateDataUsage call; the fragment keeps one instance,
	 * overwrites its fields on each update, and hands that same object to the listener and to
	 * getNetInfo callers.
	 */
	public static class NetInfo{
		public boolean simInstalled;
		public int netId = 1;
		public long monthUsage;
		public long usageLimit;
		public long usageWarning;
		public int cycleDayLeft;
		public boolean leisureEnabled;
		public long leisureUsage;
		public long leisureLimit;
		public long cycleStart;
		public long cycleEnd;
		public long summary;
		public long todayUsage;
		
		/**
		 * The same figures in the form the dashboard draws.
		 */
		com.teltario.mobilemanager.firewall.NetControlInfo toControlInfo() {
			com.teltario.mobilemanager.firewall.NetControlInfo info = new com.teltario.mobilemanager.firewall.NetControlInfo();
			info.cycleStart = cycleStart;
			info.cycleEnd = cycleEnd;
			info.cycleDayLeft = cycleDayLeft;
			info.todayUsage = todayUsage;
			info.usage = monthUsage;
			info.totalUsage = summary;
			info.usageLimit = usageLimit;
			info.usageWarning = usageWarning;
			info.leisureEnabled = leisureEnabled;
			info.leisureUsage = leisureUsage;
			info.leisureLimit = leisureLimit;
			return info;
		}

		@Override
		public String toString() {
			return "NetControlInfo [usage=" + monthUsage + ", usageLimit=" + usageLimit
					+ ", usageWarning=" + usageWarning + ", cycleDayLeft=" + cycleDayLeft
					+ ", leisureEnabled=" + leisureEnabled + ", leisureUsage=" + leisureUsage + ", leisureLimit=" + leisureLimit + "]";
		}
	}
	private NetworkTemplate mTemplate;
	private NetInfo mNetInfo = new NetInfo();
	private TextView mTitle;
	public NetInfo getNetInfo() {
		return mNetInfo;
	}

	private NetControlDashboard mDashboard;

	private UsageUpdatedListener mUsageUpdateListener;

	/**
	 * Defaults to 1 when no arguments were set; if arguments exist but lack "net_id",
	 * Bundle.getInt yields 0 instead.
	 */
	private int mNetId = 1;
	private AvailableFunctionChecker mFunChecker;

    ValueAnimator mWaveShiftAnim;

	public static interface UsageUpdatedListener{
		public void onUsageUpdated(NetInfo info);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if ( args != null ){
			mNetId = args.getInt("net_id");
		}
		mFunChecker = new AvailableFunctionChecker(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.net_control_info, container, false);
		// The template selects the network whose stats and policy every later query reads, and a
		// null subscriber id on it marks a missing SIM.
		mTemplate = NetworkManager.getTemplate(getActivity(), mNetId);

		final Context context = result.getContext();
		mTitle = (TextView)result.findViewById(R.id.simText);
		mTitle.setText(NetworkManager.getNetControlName(context, mNetId));

		View button = result.findViewById(R.id.setupBtn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showNetworkPolicy();
			}
		});

		boolean isUserOwner = Initializer.isPrimaryUser(context);
		boolean hasRadio = NetworkManager.getInstance(context).hasReadyMobileRadio();
		boolean simReady = mTemplate.getSubscriberId() != null;
		// INVISIBLE rather than GONE keeps the button's layout space when the user is not the
		// primary user, the radio is not ready or no SIM is present.
		button.setVisibility(isUserOwner && hasRadio && simReady ? View.VISIBLE : View.INVISIBLE);

		mDashboard = (NetControlDashboard)result.findViewById(R.id.netControlSummary);
		// Drives the dashboard's wave from 0 to 1 every two seconds, linearly and without end;
		// onResume starts it and onPause pauses it.
		mWaveShiftAnim = ValueAnimator.ofFloat(0,1);
		mWaveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
		mWaveShiftAnim.setDuration(2000);
		mWaveShiftAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float rat = (Float)animation.getAnimatedValue();
				mDashboard.setSlideOffset(rat);
			}
		});
		mWaveShiftAnim.setInterpolator(new LinearInterpolator());

		return result;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobileManagerApplication application = (MobileManagerApplication) (getActivity().getApplication());
		// After removal no onConnected callbacks arrive while paused; updateDataUsage also returns
		// early unless the fragment is resumed.
		application.removeListener(this);

        mWaveShiftAnim.pause();
    }

	@Override
	public void onResume() {
		super.onResume();
		MobileManagerApplication application = (MobileManagerApplication) (getActivity().getApplication());
		application.addListener(this);
        mWaveShiftAnim.start();
    }

	@Override
	public void onConnected(IMobileManager service) {
		updateDataUsage();
	}

	@Override
	public void onServiceDisconnected() {//do nothing here
	}

	public void setUsageUpdatedListener(UsageUpdatedListener listener) {
		mUsageUpdateListener = listener;
	}
	public void showNetworkPolicy() {
		Fragment target = new NetworkPolicyFragment();
		Bundle args = new Bundle();
		args.putInt("net_id", mNetId);
		target.setArguments(args);
		FragmentManager fm = getActivity().getFragmentManager();
		fm.beginTransaction()
				.replace(R.id.container,target)
				.addToBackStack(null)
				.commit();
		// Runs the replace at once rather than on a later pass of the main thread.
		fm.executePendingTransactions();
	}

	public void updateDataUsage() {
		// Skips work when not resumed, since the template and dashboard it uses are only set once
		// the view exists.
		if ( ! isResumed() ) return;
		mNetInfo.netId = mNetId;
		mNetInfo.simInstalled = mTemplate.getSubscriberId() != null;

		final NetworkManager netManager = NetworkManager.getInstance(getActivity());
		long usage;

		final NetworkPolicy cycle = netManager.getPolicy(mTemplate);

		final long now = System.currentTimeMillis();
		NetworkManager.CycleRange cycleInfo =  netManager.getCycleRange(mTemplate, now);
		mNetInfo.cycleStart = cycleInfo.start;
		mNetInfo.cycleEnd = cycleInfo.end;

		final NetworkStats stats = netManager.getSummary(mTemplate, mNetInfo.cycleStart, mNetInfo.cycleEnd);
		long summary = stats.getTotalBytes();
		usage = netManager.getUsageBytes(mTemplate, mNetInfo.cycleStart, mNetInfo.cycleEnd);
			
		// Sets the time to local midnight today; the window start to start+86399999 covers the day
		// to its last millisecond, e.g. 00:00:00.000 to 23:59:59.999.
		Time time = new Time();
		time.set(now);
		time.hour = 0;
		time.minute = 0;
		time.second = 0;
		time.normalize(true);
		long start = time.toMillis(true);
		long todayUsage = netManager.getUsageBytes(mTemplate,  start, start+86399999);

		// Keeps the figures ordered: if the cycle reports 500 bytes but today reports 700,
		// monthUsage becomes 700, and summary is raised to at least that.
		mNetInfo.monthUsage = Math.max(usage, todayUsage);
		mNetInfo.summary = Math.max(summary, mNetInfo.monthUsage);
		mNetInfo.todayUsage = todayUsage;

		usage = netManager.getEffectiveUsageLimit(mTemplate);
		long sysLimit = netManager.getRawLimit(mTemplate);
		// A raw limit of zero or below is kept as is; otherwise the effective limit is used, plus
		// package bytes when a package is on, e.g. 1000 + 200 = 1200.
		mNetInfo.usageLimit = (sysLimit<=0) ? sysLimit : usage;
		if ( sysLimit > 0 && netManager.isTrafficPackageEnabled(mTemplate)) {
			mNetInfo.usageLimit += netManager.getTrafficPackageBytes(mTemplate);
		}
		mNetInfo.usageWarning = netManager.getPolicyWarning(mTemplate);
		if (cycle != null) {
			// Whole days left, truncated by integer division: 2.5 days of milliseconds gives 2.
			// With no policy the previous value stays.
			long cycleLeft = com.teltario.mobilemanager.firewall.NetworkManager.computeNextCycleBoundary(now+1, cycle) - now;
			mNetInfo.cycleDayLeft =  (int) (cycleLeft / DateUtils.DAY_IN_MILLIS);
		}
		final NetworkManager.LeisureLimitInfo leisureLimitInfo  = netManager.getLeisureInfo(mTemplate);
		final long leisureUsage  = netManager.getLeisureUsage(mTemplate);
		if (leisureLimitInfo.enabled) {
			// Leisure traffic is taken out of the cycle figure, and today is capped to match:
			// month 700, leisure 300, today 500 gives month 400 and today 400. The summary is not
			// reduced.
			mNetInfo.monthUsage = mNetInfo.monthUsage - leisureUsage;
			mNetInfo.todayUsage = Math.min(mNetInfo.monthUsage,mNetInfo.todayUsage);
		}
		mNetInfo.leisureEnabled = leisureLimitInfo.enabled;
		mNetInfo.leisureLimit = leisureLimitInfo.limit;
		mNetInfo.leisureUsage = leisureUsage;

		// The dashboard gets a fresh converted object, while the listener receives the shared
		// mNetInfo itself.
		mDashboard.setUsageData(mNetInfo.toControlInfo());
		if ( mUsageUpdateListener != null ) mUsageUpdateListener.onUsageUpdated(mNetInfo);
	}
}
