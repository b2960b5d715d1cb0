/*
 * Hosts the data-usage screen: a pager with one NetworkControlInfo page per network id (1 and 2 on
 * dual-SIM DSDS, 1 on single SIM, 0 without a ready mobile radio), today and this-month usage
 * totals, a firewall entry and menu shortcuts. Pages are built only once the application reports
 * its service connected through the StateListener callbacks. While resumed, a 60-second handler
 * task refreshes the current page, and a SIM-state receiver rebuilds the pager when a slot
 * changes. The selected page index and the tags of created page fragments are kept in shared
 * preferences so later visits restore the page and remove stale fragments.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.utils.AvailableFunctionChecker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetworkControl extends Fragment implements ServiceListener {
    
    /**
     * Supplies the pages and tracks the selected page in mCurPos; its selection and usage
     * callbacks copy the page's network id and cycle bounds into the outer fragment and refresh
     * the usage text.
     */
    private class NetInfoPagerAdapter extends FragmentPagerAdapter implements
            ViewPager.OnPageChangeListener, NetworkControlInfo.UsageUpdatedListener {
    
        /**
         * Built once in the constructor, index for index with mNetIds, so position n always shows
         * the network mNetIds.get(n).
         */
        private List<NetworkControlInfo> mLists = new ArrayList<NetworkControlInfo>();
        private List<Integer> mNetIds;
        /**
         * Starts at 0 and changes only in onPageSelected; callForUpdate and getNetInfo read the
         * page at this index.
         */
        private int mCurPos;
        
        public NetInfoPagerAdapter(FragmentManager fm, List<Integer> netIds) {
            super(fm);
            mNetIds = netIds;
            for(Integer netId : netIds)
                mLists.add(getFragment(netId));
        }
        public void callForUpdate() {
            mLists.get(mCurPos).updateDataUsage();
        }
        @Override
        public int getCount() {
            return mLists.size();
        }
        public NetworkControlInfo.NetInfo getNetInfo() {
            return mLists.get(mCurPos).getNetInfo();
        }
        /**
         * The fragment gets this adapter as its usage listener, which is how onUsageUpdated is
         * reached. The id is put into the Bundle after setArguments, but both refer to the same
         * Bundle object, so the page still sees "net_id".
         */
        private NetworkControlInfo getFragment(int netId) {
            NetworkControlInfo fragment = new NetworkControlInfo();
            fragment.setUsageUpdatedListener(this);
            Bundle args = new Bundle();
            fragment.setArguments(args);
            args.putInt("net_id", netId);
            return fragment;
        }
        @Override
        public Fragment getItem(int position) {
            return mLists.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return NetworkManager.getNetControlName(getActivity(), mNetIds.get(position));
        }
        /**
         * FragmentPagerAdapter reattaches a fragment already registered under the same tag instead
         * of calling getItem. Every tag is recorded in sFragTagCache so releaseCache can remove
         * these fragments before a new adapter is built; otherwise a rebuilt pager could show old
         * pages that lack this listener.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            sFragTagCache.add(fragment.getTag());
            return fragment;
        }
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixel) {
            // NO-OP
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // Saves the page only after a swipe has settled. It skips the save when not resumed,
            // so an index written in onResume's absence is not overwritten; updateNetInfo reads
            // this value back from the same "net" file.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (isResumed() == false)
                    return;
                SharedPreferences prefs = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(KEY_NET_INFO_PAGE, mCurPos);
                editor.commit();
            }
        }
        @Override
        public void onPageSelected(int position) {
            // Example: with ids [1, 2], selecting position 1 sets mCurrentNet to 2 and takes that
            // page's cycle bounds, which showFirewall passes on. The second dot is then lit.
            mCurPos = position;
            mCurrentNet = mNetIds.get(position);
            NetworkControlInfo.NetInfo netInfo = mLists.get(position).getNetInfo();
            mCycleStart = netInfo.cycleStart;
            mCycleEnd = netInfo.cycleEnd;
            updateUsageText();
            updateIndicator(position);
        }
        @Override
        public void onUsageUpdated(NetworkControlInfo.NetInfo netInfo) {
            // The text and the cycle bounds both come from the current page's figures.
            updateUsageText();
            NetworkControlInfo.NetInfo curInfo = getNetInfo();
            mCycleStart = curInfo.cycleStart;
            mCycleEnd = curInfo.cycleEnd;
        }
    }
 
    // =================================================================
    // @@ Constants
    // =================================================================
    private static final String KEY_NET_INFO_PAGE = "net_info_page";
    /**
     * Stored in the preferences file named by KEY_NET_INFO_PAGE, not in the "net" file that holds
     * the page index.
     */
    private static final String KEY_NET_CONTROL_TAG_CACHE = "net_control_cached_tag";
    
    // =================================================================
    // @@ Fields
    // =================================================================
    private static Set<String> sFragTagCache = new HashSet<String>();
    private NetInfoPagerAdapter mAdapter;
    private List<Integer> mNetIds = new ArrayList<Integer>();
    private NetworkManager mNetManager;
    private AvailableFunctionChecker mFunChecker;
    private View mContentView;
    private ViewPager mPager;
    /**
     * One entry per SIM slot (0 and 1), holding the last ABSENT or LOADED state seen for that
     * slot.
     */
    private String[] mSimStates = { "", "" };
    /**
     * Cycle bounds of the selected network, copied from its NetInfo and forwarded to
     * FirewallFragment.
     */
    private long mCycleStart;
    private long mCycleEnd;
    private TextView mTodayUsgTxt;
    private TextView mThisMonthUsgTxt;
    private View mPageIndicator;
    private IMobileManager mService;
    private MobileManagerAnalytics mAnalytics;
    
    private Handler mHandler = new Handler();
    /**
     * Reschedules itself every 60000 ms. The chain ends when a run finds the fragment not resumed,
     * or when onPause removes the pending callback.
     */
    private Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (isResumed() == false)
                return;
            mAdapter.callForUpdate();
            mHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };
    private BroadcastReceiver mSimStateReceiver = new BroadcastReceiver() {
        
        private static final String SS_ABSENT = "ABSENT";
        private static final String SS_LOADED = "LOADED";
        private static final String SIM_ID = "slot";
        private static final String SIM_STATE = "ss";

        @Override
        public void onReceive(Context context, Intent intent) {
            
            String state = intent.getStringExtra(SIM_STATE);
            // Other SIM states and slots outside 0..1 are ignored, which also keeps the mSimStates
            // index in range.
            if (!(SS_ABSENT.equals(state) || SS_LOADED.equals(state)))
                return;
            
            int simId = intent.getIntExtra(SIM_ID,-1);
            
            if(! ( simId <= 1 && simId >=0) )
            	return;
            
            // The first accepted report for a slot only records its state. A later report with a
            // different state drops the adapter, removes its page fragments and rebuilds the pages
            // for the current radio setup. Example: slot 0 reports LOADED and then ABSENT, and the
            // second report triggers the rebuild.
            boolean firstShot = mSimStates[simId].isEmpty();
            boolean stateChange = !mSimStates[simId].equals(state);
            
            if ((!firstShot) && stateChange) {
                releaseCache();
                mAdapter = null;
                updateNetInfo();
            }
            
            mSimStates[simId] = state;
        }
    };
    /**
     * Default network id until a page is selected or updateNetInfo sets it.
     */
    private int mCurrentNet = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.net_control_title);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Activity activity = getActivity();
        mNetManager = NetworkManager.getInstance(activity);
        mFunChecker = new AvailableFunctionChecker(activity);
        setHasOptionsMenu(true);
        
        // Loads the tags saved by a previous onPause and removes those fragments, so no earlier
        // pager's pages remain attached. The "time" entry is written only when it is still 0,
        // which records the first time this screen was created.
        SharedPreferences prefs = activity.getSharedPreferences(KEY_NET_INFO_PAGE, Context.MODE_PRIVATE);
        sFragTagCache = new HashSet<String>(prefs.getStringSet(KEY_NET_CONTROL_TAG_CACHE, sFragTagCache));
        releaseCache();
        prefs = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
        if (prefs.getLong("time", 0) == 0) {
            Date date = new Date();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("time", date.getTime());
            editor.commit();
        }
        mAnalytics = MobileManagerAnalytics.getInstance(getActivity());
    }
    @Override
    public void onStart() {
        super.onStart();
        
        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendView("DataUsage");
    }
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        
    	boolean userOwner = Initializer.isPrimaryUser(getActivity());
    	boolean readyMobileRadio = mNetManager.hasReadyMobileRadio();
    	
    	// Adds one "set up plan" item per network whose subscriber id is non-null, so slots
    	// without a SIM get no item. Each item opens NetworkPolicyFragment for its own net id,
    	// which it captures through the final loop variable.
    	if(userOwner && readyMobileRadio){
    		Context context = getActivity();
            List<Integer> netIds = new ArrayList<Integer>();
            
            if (NetworkManager.isDsdsMode()) {
                netIds.add(1);
                netIds.add(2);
            }
            else
                netIds.add(1);
            for (final Integer netId : netIds) {
                boolean isSimNotInserted = (NetworkManager.getSubscriberIdForNetId(context, netId) == null);
                if (isSimNotInserted)
                    continue;
                
                MenuItem item = menu.add(context.getString(R.string.net_control_setup_spec_plan,
                        NetworkManager.getNetControlName(context, netId)));
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        showNetworkPolicy(netId);
                        return true;
                    }
                });
            }
    	}
    	
        inflater.inflate(R.menu.net_control, menu);
        
        // The metered item stays hidden unless AvailableFunctionChecker allows it. The cellular
        // item is shown under the same owner-and-ready-radio condition as the plan items.
        if (mFunChecker.canStartNetMeteredSettings()) {
            MenuItem item = menu.findItem(R.id.net_metered);
            item.setVisible(true);
        }

        MenuItem item = menu.findItem(R.id.net_cellular_network);
        item.setVisible(userOwner && readyMobileRadio);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // The inflated view is kept across view recreation, but the pager, indicator and text
        // views are looked up again on each call.
        if (mContentView == null)
            mContentView = inflater.inflate(R.layout.net_control, container, false);

        mPager = (ViewPager) mContentView.findViewById(R.id.netInfoPager);
        mPageIndicator = mContentView.findViewById(R.id.netInfoIndicator);
        
        View.OnClickListener usagePanelClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                Bundle data = new Bundle();
                // The today panel opens usage with cycle position 0 and the month panel with
                // position 1, both for mCurrentNet.
                switch (v.getId()) {
                    case R.id.todayPanel:
                        showNetworkUsage(0);
                        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendView("DataUsageToday");
                        break;
                    case R.id.thisMonthPanel:
                        showNetworkUsage(1);
                        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendView("DataUsageThisMonth");
                        break;
                }
            }
        };
        
        View todayPanel = mContentView.findViewById(R.id.todayPanel);
        todayPanel.setOnClickListener(usagePanelClickListener);
        
        View thisMonthPanel = mContentView.findViewById(R.id.thisMonthPanel);
        thisMonthPanel.setOnClickListener(usagePanelClickListener);
        
        String defaultUsg = Formatter.formatFileSize(mContentView.getContext(), 0);
        mTodayUsgTxt = (TextView)mContentView.findViewById(R.id.todayUsed);
        mTodayUsgTxt.setText(defaultUsg);
        mThisMonthUsgTxt = (TextView)mContentView.findViewById(R.id.thisMonthUsed);
        mThisMonthUsgTxt.setText(defaultUsg);
        
        TextView firewallLabel = (TextView) mContentView.findViewById(R.id.firewallBlockedLabel);
        // FIXME: Set selected to make string on it flow
        firewallLabel.setSelected(true);
        
        View firewallInfo = mContentView.findViewById(R.id.firewallInfo);
        // Only the owner user can open the firewall; for other users the entry keeps its layout
        // space but is hidden.
        if (Initializer.isPrimaryUser(firewallInfo.getContext()))
            firewallInfo.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    showFirewall();
                }
            });
        else
            firewallInfo.setVisibility(View.INVISIBLE);
        
        return mContentView;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch (item.getItemId()) {
        
        case R.id.net_cellular_network: {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Launches the phone app's mobile network settings activity by explicit component.
            ComponentName com = new ComponentName("com.android.phone", "com.android.phone.MobileNetworkSettings");
            intent.setComponent(com);
            startActivity(intent);
            return true;
        }
        case R.id.net_metered: {
            // Does nothing while the service is disconnected; exceptions from the remote call are
            // caught and logged, and the item still counts as handled.
            if (mService != null) {
                try {
                    mService.startDataUsageMeteredSettings(item.getTitle().toString());
                } catch (Exception e) {
                    Log.w("NetworkControl", "Metered menu action failed, err: " + e.getMessage());
                }
            }
            return true;
        }
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        
        // Undoes every registration made in onResume; the receiver must have been registered
        // there, or unregisterReceiver throws. The tag cache is saved here so the next onCreate
        // can release these fragments.
        Activity activity = getActivity();
        MobileManagerApplication baseApp = (MobileManagerApplication) activity.getApplication();
        baseApp.removeListener(this);
        activity.unregisterReceiver(mSimStateReceiver);
        
        SharedPreferences prefs = activity.getSharedPreferences(KEY_NET_INFO_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(KEY_NET_CONTROL_TAG_CACHE, sFragTagCache);
        editor.commit();
        mHandler.removeCallbacks(mUpdateTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // The receiver and update task are started only while resumed, which matches the isResumed
        // checks in the task and in updateUsageText.
        mNetManager.refreshPolicy();
        Activity activity = getActivity();
        MobileManagerApplication baseApp = (MobileManagerApplication) activity.getApplication();
        baseApp.addListener(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        activity.registerReceiver(mSimStateReceiver, filter);
        mHandler.postDelayed(mUpdateTask, DateUtils.MINUTE_IN_MILLIS);
    }
    /**
     * Removes each cached tag that still maps to a NetworkControlInfo in this fragment manager,
     * one transaction per fragment, then empties the set. Tags whose fragments are gone are
     * skipped.
     */
    private void releaseCache() {
        for (String tag : sFragTagCache) {
            FragmentManager fragMan = getFragmentManager();
            Fragment temp = fragMan.findFragmentByTag(tag);
            if (temp instanceof NetworkControlInfo) {
                FragmentTransaction ft = fragMan.beginTransaction();
                ft.remove(temp);
                ft.commit();
            }
        }
        sFragTagCache.clear();
    }
    // =================================================================
    // @@ Callbacks
    // =================================================================
    @Override
    public void onConnected(IMobileManager service) {
        mService = service;
        updateNetInfo();
    }
    @Override
    public void onServiceDisconnected() {
        mService = null;
    }
    // =================================================================
    // @@ Methods
    // =================================================================
    public void showFirewall() {
        Fragment fragment = new FirewallFragment();
        Bundle args = new Bundle();
        args.putInt("net_id", mCurrentNet);
        args.putLong("cycle_start", mCycleStart);
        args.putLong("cycle_end", mCycleEnd);
        fragment.setArguments(args);
        
        FragmentManager fragMan = getActivity().getFragmentManager();
        fragMan.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        fragMan.executePendingTransactions();
        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER).sendView("DataFirewall");
    }
    public void showNetworkPolicy(int netId) {
        Fragment fragment = new NetworkPolicyFragment();
        Bundle args = new Bundle();
        args.putInt("net_id", netId);
        fragment.setArguments(args);
        
        FragmentManager fragMan = getActivity().getFragmentManager();
        fragMan.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        fragMan.executePendingTransactions();
    }
    /**
     * cyclePos is 0 for today and 1 for this month, as set by the usage panel clicks.
     */
    public void showNetworkUsage(int cyclePos) {
        Fragment fragment = new NetUsageFragment();
        Bundle args = new Bundle();
        args.putInt("net_id", mCurrentNet);
        args.putInt("key_cycle", cyclePos);
        fragment.setArguments(args);
        
        FragmentManager fragMan = getActivity().getFragmentManager();
        fragMan.beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        fragMan.executePendingTransactions();
        
    }

    private void updateIndicator(int page) {
        // Handles only two dots: page 0 lights the first, any other page the second. It is used
        // only when the indicator is visible, which happens only in the dual-SIM case.
        if (mPageIndicator.getVisibility() == View.VISIBLE) {
            ImageView dot1 = (ImageView) mPageIndicator.findViewById(R.id.dot1);
            ImageView dot2 = (ImageView) mPageIndicator.findViewById(R.id.dot2);
            dot1.setImageResource(page == 0 ? R.drawable.asus_mobilemanager_indicator_on
                    : R.drawable.asus_mobilemanager_indicator_off);
            dot2.setImageResource(page != 0 ? R.drawable.asus_mobilemanager_indicator_on
                    : R.drawable.asus_mobilemanager_indicator_off);
        }
    }
    /**
     * Builds the adapter only when none exists (first service connection, or after a SIM change
     * cleared it), then restores the saved page. If the saved page already equals the pager's
     * current item, setCurrentItem would not fire onPageSelected, so selection is applied by hand
     * if the adapter disagrees, and a refresh is forced. Example: saved 1 with the pager at 0
     * calls setCurrentItem(1), whose listener sets mCurrentNet to 2; saved 0 with the pager at 0
     * only refreshes.
     */
    private void updateNetInfo() {
        
        if (mAdapter == null) {
            mNetIds.clear();
            if (mNetManager.hasReadyMobileRadio()) {
                if (NetworkManager.isDsdsMode()) {
                    mNetIds.add(1);
                    mNetIds.add(2);
                    mPageIndicator.setVisibility(View.VISIBLE);
                } else {
                    mNetIds.add(1);
                    mPageIndicator.setVisibility(View.INVISIBLE);
                }
            } else {
                mNetIds.add(0);
                mPageIndicator.setVisibility(View.INVISIBLE);
            }
            mAdapter = new NetInfoPagerAdapter(getFragmentManager(), mNetIds);
            mPager.setAdapter(mAdapter);
            mPager.setOnPageChangeListener(mAdapter);
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE);
        int pos = prefs.getInt(KEY_NET_INFO_PAGE, 0);
        int oldPos = mPager.getCurrentItem();
        
        if (pos == oldPos) {
            mCurrentNet = mNetIds.get(pos);
            if (pos != mAdapter.mCurPos)
                mAdapter.onPageSelected(pos);
            mAdapter.callForUpdate();
        } else {
            mPager.setCurrentItem(pos);
        }
    }

    private void updateUsageText() {
        // Skips updates while not resumed; the next refresh or page selection fills in the values.
        if (isResumed() == false)
            return;
        
        Context context = getActivity();
        // Always uses the selected page's NetInfo; byte counts are shown as sizes formatted for
        // the current locale.
        NetworkControlInfo.NetInfo netInfo = mAdapter.getNetInfo();
        mTodayUsgTxt.setText(Formatter.formatFileSize(context, netInfo.todayUsage));
        mThisMonthUsgTxt.setText(Formatter.formatFileSize(context, netInfo.monthUsage));
    }
}
