/*
 * Builds the speed-boost screen. It scans the running processes and picks at most ten apps, which
 * are shown in a list. While the dashboard animation runs, that list empties one row at a time. It
 * also shows cards to turn on super boost, open the protect list, or add a home-screen shortcut.
 * BoostManager says whether super boost is on and which packages or uids are protected. The number
 * of apps found sets both the dashboard animation length and the row-removal timers in
 * updateDashboard. mBoostManager and mAnalytics are created in onCreate and must exist before
 * getContentView runs its scan and card events.
 */
package com.teltario.mobilemanager.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;
import com.teltario.mobilemanager.task.BoostShortcut;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoostFragment extends BoostAnimationFragment {
    /**
     * Asks the launcher to add a home-screen shortcut that starts BoostShortcut, labelled with the
     * save_power string, by sending the com.android.launcher INSTALL_SHORTCUT broadcast. Whether a
     * shortcut appears depends on the launcher handling that action. When toast is true, a short
     * message names the new shortcut.
     */
    public static void createBoostShortcut(Context context, boolean toast) {
        Resources resources = context.getResources();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, BoostShortcut.class.getName()));

        String label = resources.getString(R.string.save_power);
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.mipmap.asus_icon_boost);
        Intent in = new Intent();
        in.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        in.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        in.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);

        in.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(in);
        bitmap.recycle();
        if (toast) {
            Toast.makeText(context, resources.getString(R.string.auto_start_notification_create_shortcut_content,
                    resources.getString(R.string.save_power)), Toast.LENGTH_SHORT).show();
        }
    }
    private BoostManager mBoostManager;
    private RecyclerView mList;
    /**
     * Bound to the looper of the thread that ran onCreate; updateDashboard posts the row-removal
     * timers to it.
     */
    private Handler mHandler;
    /**
     * Number of rows that getContentView put in the adapter; updateDashboard posts exactly this
     * many removal timers.
     */
    private int mCount;
    private AppListAdapter mAdapter;
    private View mSuperBoostViewerPanel;
    private View mSuperBoostEnablePanel;
    private View mManualTitleContainer;
    private MobileManagerAnalytics mAnalytics;
    private View mCreateShortcut;

    @Override
    public View getContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.booster, container, false);
        // The application context is used for the adapter, the layout manager and the scan, so
        // none of them holds the Activity.
        Context context = this.getActivity().getApplicationContext();

        mList = (RecyclerView) v.findViewById(R.id.booster_list);
        mAdapter = new AppListAdapter(context);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setItemAnimator(new DefaultItemAnimator());
        mList.setAdapter(mAdapter);

        // Every touch is intercepted and then ignored, so the list can't be scrolled or tapped;
        // its rows only go away through the timers in updateDashboard.
        mList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                return true; // Disable scrolling
            }

            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });


        // The slide-up animation is attached rather than started, so it plays when the list is
        // first drawn.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.view_slide_up);
        mList.setAnimation(anim);

        PackageManager pm = context.getPackageManager();
        ApplicationsPool pool = ApplicationsPool.getInstance(context);
        pool.getVisiblePackageInfos();
        // A package from the apps_cant_be_killed array exempts its whole process: that process
        // adds no row and doesn't count toward the limit of ten.
        List<String> cantKilled = Arrays.asList(context.getResources().getStringArray(R.array.apps_cant_be_killed));
        // Processes are checked in the order the pool returns them, so the first ten that qualify
        // fill the list.
        List<ActivityManager.RunningAppProcessInfo> result = pool.getRunningAppProcesses();
        List<AppData> appDatas = new ArrayList<>();

        int count = 0;
        boolean superBoostEnable = mBoostManager.isSuperBoostEnabled();
        // Skips this app's own process and uid 1000. Each other process adds at most one row,
        // because every path that may add a row then breaks out of the package loop.
        for (ActivityManager.RunningAppProcessInfo info : result) {
            if (info.pid != android.os.Process.myPid() && info.uid != 1000/*system*/) {
                boolean cantKill = false;
                for (String packageName : info.pkgList) {
                    if (cantKilled.contains(packageName)) {
                        cantKill = true;
                        break;
                    }
                    // isLauncherApp stays true for non-system packages and for packages the pool
                    // has no info for; only system packages must also be launchable to qualify.
                    boolean isLauncherApp = true;
                    PackageInfo packageInfo = pool.getPackageInfo(packageName);
                    if (packageInfo != null &&
                            (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        isLauncherApp = pool.isLaunchable(packageName);
                    }

                    // Without super boost, only the first package of the process is checked. It
                    // qualifies when the importance value is numerically at or above
                    // IMPORTANCE_SERVICE, so it is no more important than a service. It must also
                    // be a launcher app with known package info.
                    if (!superBoostEnable) { // Check importance
                        if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                && isLauncherApp && packageInfo != null) {
                            AppData data = new AppData();
                            data.label = packageInfo.applicationInfo.loadLabel(pm).toString();
                            data.icon = packageInfo.applicationInfo.loadIcon(pm);

                            // Rows are deduplicated by label, so two processes whose apps share a
                            // label give one row and one count.
                            boolean contain = false;
                            for(AppData appData : appDatas) {
                                if(data.label.equals(appData.label)) {
                                    contain = true;
                                    break;
                                }
                            }
                            if(!contain) {
                                appDatas.add(data);
                                count++;
                            }
                        }
                        break;
                    } else { // Check ignore list
                        // needKill false means the package is listed. With super boost on, it is
                        // listed when it is a launcher app and not on the ignore list. It also
                        // needs service-or-lower importance or a uid in the OptiFlex table. A
                        // package that fails falls through to the next package of the same
                        // process.
                        boolean needKill = true;
                        boolean isOptiFlexUid = mBoostManager.isOptiFlexBoostUid(info.uid);
                        if (isLauncherApp && !mBoostManager.shouldIgnore(packageName) &&
                                (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                                        || isOptiFlexUid)) {
                            needKill = false;
                        }
                        // Packages for which Initializer.isAlarmOrClockApp returns true are never
                        // listed, even if they passed the checks above.
                        if (!needKill && Initializer.isAlarmOrClockApp(context, packageName)) {
                            needKill = true;
                        }
                        if (!needKill) {
                            if (packageInfo != null) {
                                AppData data = new AppData();
                                data.label = packageInfo.applicationInfo.loadLabel(pm).toString();
                                data.icon = packageInfo.applicationInfo.loadIcon(pm);

                                boolean contain = false;
                                for(AppData appData : appDatas) {
                                    if(data.label.equals(appData.label)) {
                                        contain = true;
                                        break;
                                    }
                                }
                                if(!contain) {
                                    appDatas.add(data);
                                    count++;
                                }
                            }
                            break;
                        }
                    }
                }

                // Ends the scan once ten rows have been added. A cantKill process never raises the
                // count, so the limit is reached only right after an addition.
                if (!cantKill && count == 10) {
                    break;
                }
            }
        }

        mCount = count;
        // The dashboard animation lasts 300 ms per row, except that one row gets 500 ms. For
        // example, 4 rows give 1200 ms and 0 rows give 0.
        mBoostDashBoard.setAnimDuration(count == 1 ? 500 : count * 300);
        // The adapter keeps this same list object, and removeHeadItem shrinks it in place.
        mAdapter.setData(appDatas);

        mManualTitleContainer = v.findViewById(R.id.manualTitleContainer);

        TextView superBoostEnableTitle = (TextView)v.findViewById(R.id.superBoosterEnableTitle);
        superBoostEnableTitle.setSelected(true);
        mSuperBoostEnablePanel = v.findViewById(R.id.superBoostEnablePanel);
        // Exactly one of the two super boost cards is shown: the enable card while super boost is
        // off, the protect-list card while it is on. Each card sends its CardShow event only when
        // visible.
        mSuperBoostEnablePanel.setVisibility(superBoostEnable? View.GONE : View.VISIBLE);
        if (mSuperBoostEnablePanel.getVisibility() == View.VISIBLE) {
            mAnalytics
                .selectTracker(TrackerId.BOOST)
                .sendEvent("Boost/Cards", "EnableSuperBoost", "CardShow", 0L);
        }
        mSuperBoostEnablePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSuperBoost();
                mAnalytics
                    .selectTracker(TrackerId.BOOST)
                    .sendEvent("Boost/Cards", "EnableSuperBoost", "CardClick", 0L);
            }
        });

        TextView superBoostViewerTitle = (TextView)v.findViewById(R.id.superBoostViewerTitle);
        superBoostViewerTitle.setSelected(true);
        mSuperBoostViewerPanel = v.findViewById(R.id.superBoostViewerPanel);
        mSuperBoostViewerPanel.setVisibility(superBoostEnable? View.VISIBLE : View.GONE);
        if (mSuperBoostViewerPanel.getVisibility() == View.VISIBLE) {
            mAnalytics
                .selectTracker(TrackerId.BOOST)
                .sendEvent("Boost/Cards", "ViewProtectList", "CardShow", 0L);
        }
        mSuperBoostViewerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBoostIgnoreList();
                mAnalytics
                    .selectTracker(TrackerId.BOOST)
                    .sendEvent("Boost/Cards", "ViewProtectList", "CardClick", 0L);
            }
        });

        // The shortcut card shows until the user creates the shortcut from it. After that,
        // boost_shortcut_enable is stored as false in the system_optimize preferences; it defaults
        // to true.
        boolean needShowShortcutCard = v.getContext()
                .getSharedPreferences("system_optimize", Context.MODE_PRIVATE)
                .getBoolean("boost_shortcut_enable", true);

        mCreateShortcut = v.findViewById(R.id.createScContainer);
        mCreateShortcut.setVisibility(needShowShortcutCard? View.VISIBLE : View.GONE);
        if (mCreateShortcut.getVisibility() == View.VISIBLE) {
            mAnalytics
                .selectTracker(TrackerId.BOOST)
                .sendEvent("Boost/Cards", "PowerBoostShortcut", "CardShow", 0L);
        }
        mCreateShortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false so no toast appears; the card itself swaps its create button for
                // the created image.
                createBoostShortcut(v.getContext(), false);
                v.setClickable(false);
                // After one creation the card is made inert: it is no longer clickable, and a
                // touch listener consumes every event so no second broadcast can be sent.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                v.findViewById(R.id.createBtn).setVisibility(View.GONE);
                View createdImage = v.findViewById(R.id.createdImage);
                createdImage.setVisibility(View.VISIBLE);
                SharedPreferences pref = v.getContext()
                        .getSharedPreferences("system_optimize", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("boost_shortcut_enable",
                        false);
                editor.commit();
                mAnalytics
                    .selectTracker(TrackerId.BOOST)
                    .sendEvent("Boost/Cards", "PowerBoostShortcut", "CardClick", 0L);
            }
        });

        // Reports which mode the screen opened in, once each time the content view is built.
        mAnalytics
            .selectTracker(TrackerId.BOOST)
            .sendEvent("Boost/API", "MobileManager", superBoostEnable? "SuperBoost" : "Boost" , 0L);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager and analytics get the application context, so neither keeps the Activity
        // alive.
        mBoostManager = new BoostManager(this.getActivity().getApplicationContext());
        mAnalytics = MobileManagerAnalytics.getInstance(this.getActivity().getApplicationContext());
        mHandler = new Handler();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the screen view on every start, not only when the fragment is first created.
        mAnalytics.selectTracker(TrackerId.MOBILE_MANAGER).sendView("SpeedBoosterHome");
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();
        activity.getActionBar().setTitle(R.string.function_entry_boost);
    }

    @Override
    protected void updateDashboard(boolean animation) {
        super.updateDashboard(animation);
        if (animation && mCount != 0) {
            mList.setVisibility(View.VISIBLE);
            for (int i = 0; i < mCount; ++i) {
                // A single row is removed at 1460 ms. With several rows, removal i fires at 960 +
                // 300·i ms; for three rows that is 960, 1260 and 1560 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A timer that fires after the fragment has stopped being resumed does
                        // nothing, so the rows it would have removed stay in the adapter.
                        if (!BoostFragment.this.isResumed()) {
                            return;
                        }
                        mAdapter.removeHeadItem();
                        // When the last row goes, the list is hidden and the title, the super
                        // boost panels and the shortcut card slide in, offset by 0, 200 and 400
                        // ms. The two panels share one Animation object. The visibility check
                        // keeps this from running twice.
                        if (mAdapter.getItemCount() ==0 && mList.getVisibility() != View.GONE) {
                            mList.setVisibility(View.GONE);
                            Animation topToBottom = AnimationUtils.loadAnimation(getActivity(),
                                    android.R.anim.slide_in_left);
                            Animation bottomToTop = AnimationUtils.loadAnimation(getActivity(),
                                    android.R.anim.slide_in_left);
                            Animation doubleSlower = AnimationUtils.loadAnimation(getActivity(),
                                    android.R.anim.slide_in_left);
                            mManualTitleContainer.setAnimation(topToBottom);
                            bottomToTop.setStartOffset(200);
                            mSuperBoostEnablePanel.setAnimation(bottomToTop);
                            mSuperBoostViewerPanel.setAnimation(bottomToTop);
                            doubleSlower.setStartOffset(400);
                            mCreateShortcut.setAnimation(doubleSlower);

                        }
                    }
                }, mCount == 1 ? 760 + 700: i * 300 + 660 + 300);
            }
        } else {
            mList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows label-and-icon rows. mList is the caller's list, not a copy, and stays null until
     * setData, so getItemCount reports 0 before that.
     */
    public class AppListAdapter extends
            RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {

        private final LayoutInflater mInflater;
        private List<AppData> mList;

        public AppListAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setData(List<AppData> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public AppListViewHolder onCreateViewHolder(ViewGroup viewGroup,
                int viewType) {
            return new AppListViewHolder(mInflater.inflate(
                    R.layout.booster_list_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(AppListViewHolder holder, int position) {
            holder.mAppIcon.setImageDrawable(mList.get(position).icon);
            holder.mAppName.setText(mList.get(position).label);
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        /**
         * Removes the top row and animates its removal; an empty list is left as it is. setData
         * must have been called first.
         */
        public void removeHeadItem() {
            if (mList.size() != 0) {
                mList.remove(0);
                notifyItemRemoved(0);
            }
        }

        class AppListViewHolder extends RecyclerView.ViewHolder {
            ImageView mAppIcon;
            TextView mAppName;

            AppListViewHolder(View view) {
                super(view);
                mAppIcon = (ImageView)view.findViewById(R.id.appIcon);
                mAppName = (TextView)view.findViewById(R.id.appName);
            }
        }
    }

    /**
     * Does nothing unless the fragment is resumed, so no transaction is committed after the state
     * may have been saved. Otherwise it puts SuperCleanFragment in R.id.container with a
     * back-stack entry, so Back returns here.
     */
    private void startBoostIgnoreList() {
        if (!isResumed()) {
            return;
        }
        getActivity()
            .getFragmentManager()
            .beginTransaction()
            .replace(R.id.container, new SuperCleanFragment())
            .addToBackStack(null)
            .commit();
    }

    /**
     * Opens the tutorial activity by its explicit component name, with request code 1, which
     * onActivityResult checks for. Like startBoostIgnoreList, it does nothing unless the fragment
     * is resumed.
     */
    private void startSuperBoost() {
        if (!isResumed()) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.teltario.mobilemanager",
                "com.teltario.mobilemanager.boost.TutorialActivity"));
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 1 comes from startSuperBoost. A result code of 1 from the tutorial opens
     * SuperCleanFragment, and any other result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    Fragment superBoostFrag = new SuperCleanFragment();
                    superBoostFrag.setTargetFragment(this, 0);
                    getActivity()
                        .getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container,  superBoostFrag)
                        .addToBackStack(null)
                        .commit();
                }
                break;
        }
    }
}
