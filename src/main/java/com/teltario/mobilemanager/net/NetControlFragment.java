/*
 * Shows a data-usage meter for one network and fills one shared NetControlInfo with cycle, today,
 * limit, warning and leisure figures. onCreate reads the net id from the arguments, and
 * onCreateView resolves the network template and the meter view. onResume registers with the
 * application so that policy changes call refreshControlInfo; onPause unregisters and cancels any
 * running meter animation. refreshControlInfo does nothing unless the fragment is resumed;
 * otherwise it pushes the figures to the meter, animates the meter unless told not to, and then
 * notifies the optional listener. The setup button opens a detail fragment for the same net id.
 */
package com.teltario.mobilemanager.net;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.Calendar;

public class NetControlFragment extends Fragment implements ServiceListener {
    /**
     * Defaults to 1 and is replaced from the "net_id" argument in onCreate; it selects the
     * template in onCreateView and is passed on to the detail fragment.
     */
    private int netId = 1;
    private NetworkTemplate networkTemplate;
    /**
     * One instance is reused by every refresh, so getControlInfo, the meter and the listener all
     * hold this same object, and its fields change in place on later refreshes.
     */
    private NetControlInfo controlInfo = new NetControlInfo();
    private ValueAnimator meterAnimator;

    private DataUsageMeter usageMeter;
    private NetControlInfoListener infoListener;
    private ServiceVersionChecker netStatsHelper;

    @Override
    public void onConnected(IMobileManager policyService) {
        refreshControlInfo(false);
    }

    @Override
    public void onServiceDisconnected() {

    }

    /**
     * Lazily builds a one-second, non-repeating animator from 0 to 1 that sets the meter's
     * progress ratio on each frame; if an animator already exists it is restarted rather than a
     * second one being created.
     */
    private void startMeterAnimation() {
        if (meterAnimator == null) {
            meterAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            meterAnimator.setRepeatCount(0);
            meterAnimator.setDuration(1000L);

            meterAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float trimRatio = (Float) animation
                                    .getAnimatedValue();
                            usageMeter.setProgressRatio(trimRatio);
                        }
                    });
            meterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field when the animation ends makes the next refresh build a
                    // fresh animator.
                    meterAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
        meterAnimator.start();
    }

    private void stopMeterAnimation() {
        if (meterAnimator != null) {
            meterAnimator.cancel();
            meterAnimator = null;
        }
    }

    /**
     * Plain holder filled by refreshControlInfo; byte counts are in bytes and cycle bounds are in
     * epoch milliseconds.
     */
    public static class NetControlInfo {
        public int netId = 1;
        public long usage;
        public long maxUsage;
        public long todayUsage;
        public long usageLimit;
        public long usageWarning;
        public long cycleStart;
        public long cycleEnd;
        /**
         * Whole days left until the next cycle boundary, rounded down; it keeps its previous value
         * when no policy exists.
         */
        public int cycleDayLeft;

        public boolean leisureEnabled;
        public long leisureUsage;
        public long leisureLimit;
        public boolean hasSubscriber;

        @Override
        public String toString() {
            return "NetControlInfo [usage=" + usage + ", usageLimit=" + usageLimit
                    + ", usageWarning=" + usageWarning + ", cycleDayLeft=" + cycleDayLeft
                    + ", leisureEnabled=" + leisureEnabled + ", leisureUsage=" + leisureUsage
                    + ", leisureLimit=" + leisureLimit + "]";
        }
    }

    public static interface NetControlInfoListener {
        public void onInfoUpdated(NetControlInfo controlInfo);
    }

    public NetControlInfo getControlInfo() {
        return controlInfo;
    }

    public void setInfoListener(NetControlInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Gathers the cycle range, the cycle and today usage, the limit and warning, and the leisure
     * figures from NetworkManager for the current template. Requires onCreateView to have set
     * networkTemplate and usageMeter; the isResumed check stops it from running outside the
     * resumed state. Pass true to update the meter without the 0-to-1 animation.
     */
    public void refreshControlInfo(boolean animHide) {
        if (!isResumed()) {
            return;
        }

        controlInfo.netId = netId;
        // True only when the template carries a subscriber id.
        controlInfo.hasSubscriber = (networkTemplate.getSubscriberId() != null);

        NetworkManager netManager = NetworkManager.getInstance(getActivity());
        NetworkPolicy policy = netManager.getPolicy(networkTemplate);

        long currentTime = System.currentTimeMillis();

        final NetworkManager.CycleRange range = netManager.getCycleRange(networkTemplate, currentTime);
        controlInfo.cycleStart = range.start;
        controlInfo.cycleEnd = range.end;

        long accountCycleUsage = netManager.getSummary(networkTemplate,
                controlInfo.cycleStart, controlInfo.cycleEnd).getTotalBytes();

        long netStatsCycleUsage = netManager.getUsageBytes(
                networkTemplate, controlInfo.cycleStart, controlInfo.cycleEnd);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long todayStart = c.getTimeInMillis();
        // Last millisecond of today: for example, local midnight plus 86,400,000 ms minus 1.
        long todayEnd = todayStart + AlarmManager.INTERVAL_DAY - 1;
        long netStatsTodayUsage = netManager.getUsageBytes(
                networkTemplate, todayStart, todayEnd);

        // Usage is the larger of the cycle and the today counts, so today never appears larger
        // than the cycle. For example, cycle 500 MB and today 600 MB give usage 600 MB; maxUsage
        // then also considers the summary total.
        controlInfo.usage = Math.max(netStatsCycleUsage, netStatsTodayUsage);
        controlInfo.maxUsage = Math.max(accountCycleUsage, controlInfo.usage);
        controlInfo.todayUsage = netStatsTodayUsage;

        long limitBytes = netManager.getEffectiveUsageLimit(networkTemplate);

        final long oldLimitBytes = netManager.getRawLimit(networkTemplate);

        // A raw limit of zero or below replaces the effective limit outright, and package bytes
        // are added only when the raw limit is positive. For example, raw 2 GB, effective 2 GB and
        // package 1 GB give 3 GB; raw -1 gives -1 whatever the effective value is.
        if (oldLimitBytes <= 0) {
            limitBytes = oldLimitBytes;
        }
        if (oldLimitBytes > 0) {
            if (netManager.isTrafficPackageEnabled(networkTemplate)) {
                limitBytes += netManager.getTrafficPackageBytes(networkTemplate);
            }
        }
        controlInfo.usageLimit = limitBytes;
        controlInfo.usageWarning = netManager.getPolicyWarning(networkTemplate);

        if (policy != null) {
            // Searching from one millisecond past now, the boundary is the next one strictly after
            // the current time; a gap of 3.5 days yields 3.
            final long end = NetworkManager.getNextCycleBoundary(currentTime + 1L, policy);
            final long diff = end - currentTime;
            controlInfo.cycleDayLeft = (int) (diff / AlarmManager.INTERVAL_DAY);
        }

        // Leisure-time usage is excluded from the counted usage when leisure limit is enabled.
        final NetworkManager.LeisureLimitInfo leisureInfo = netManager.getLeisureInfo(networkTemplate);
        final long leisureUsage = netManager.getLeisureUsage(networkTemplate);

        // Today's figure is clamped so that it never exceeds the reduced usage. For example, usage
        // 800 MB minus leisure 300 MB gives 500 MB, so a today value of 600 MB becomes 500 MB.
        if (leisureInfo.enabled) {
            controlInfo.usage -= leisureUsage;
            controlInfo.todayUsage = Math.min(controlInfo.usage, controlInfo.todayUsage);
        }

        controlInfo.leisureEnabled = leisureInfo.enabled;
        controlInfo.leisureLimit = leisureInfo.limit;
        controlInfo.leisureUsage = leisureUsage;

        usageMeter.setNetControlInfo(controlInfo);

        if (!animHide) {
            startMeterAnimation();
        }

        if (infoListener != null) {
            infoListener.onInfoUpdated(controlInfo);
        }
    }

    /**
     * Replaces the container with the detail fragment for this net id and adds the change to the
     * back stack; executePendingTransactions applies it at once instead of on a later pass.
     */
    public void showDetailFragment() {
        Fragment fragment = new NetworkPolicySettings();
        Bundle args = new Bundle();
        args.putInt("net_id", netId);
        fragment.setArguments(args);

        final FragmentManager fm = getActivity().getFragmentManager();

        fm.beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();

        fm.executePendingTransactions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            netId = args.getInt("net_id");
        }

        netStatsHelper = new ServiceVersionChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.net_control_meter, container, false);

        // Resolved here rather than in onCreate, and refreshControlInfo depends on it, so a
        // refresh before the view exists would fail.
        networkTemplate = NetworkManager.getTemplate(getActivity(), netId);

        final Context context = view.getContext();
        View setupBtn = view.findViewById(R.id.setupBtn);
        setupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                showDetailFragment();
            }
        });

        final boolean isPrimaryUser = Initializer.isPrimaryUser(context);
        final boolean mobileActive = NetworkManager.getInstance(context).hasReadyMobileRadio();
        final boolean hasMobile = (networkTemplate.getSubscriberId() != null);

        // Shown only for the primary user when the mobile radio is ready and the template has a
        // subscriber; INVISIBLE keeps the button's layout space.
        setupBtn.setVisibility(isPrimaryUser && mobileActive && hasMobile ?
                View.VISIBLE : View.INVISIBLE);

        usageMeter = (DataUsageMeter) view.findViewById(R.id.netControlSummary);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here pairs with the add in onResume, so policy callbacks reach
        // this fragment only while it is resumed.
        final MobileManagerApplication application =
                (MobileManagerApplication) getActivity().getApplication();
        application.removeListener(this);
        stopMeterAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        final MobileManagerApplication application =
                (MobileManagerApplication) getActivity().getApplication();
        application.addListener(this);
    }
}
