/*
 * Boost screen that lists up to ten running apps a boost would target, removes them one by one
 * while the meter shows scan progress, and offers panels to enable or open super boost and to pin
 * a home-screen shortcut. createContentView builds the list once per retained instance with skip
 * rules close to those of KillProcessTask and sets appCount; updateMeter, reached from the base
 * onResume, then starts a clean animation whose length grows with appCount and whose updates drop
 * list items. onCreate has to run before createContentView, since whiteList and prefs are read
 * there. The tutorial is started for a result, and the super clean screen is shown through
 * fragment transactions.
 */
package com.teltario.mobilemanager.boost;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.teltario.mobilemanager.Initializer;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoosterFragment extends BaseBoostFragment {

    /**
     * The list of apps to clean; touches are swallowed by BoostTouchListener and it is hidden once
     * the clean animation ends.
     */
    private RecyclerView list;
    private SharedPreferences prefs;
    private View enablePanel;
    private View viewerPanel;
    private BoosterAdapter adapter;
    private BoostWhiteList whiteList;
    private View titleContainer;
    private MobileManagerAnalytics analytics;
    private View shortcutContainer;
    /*
     * App counts does not counts items in RecycleView
     */
    private int appCount;
    /**
     * Created once; updateMeter starts it only while this is null, so later resumes do not replay
     * it; cancelled in onDestroy.
     */
    private ValueAnimator animator;

    /**
     * Does nothing when pinning is unsupported or a shortcut with id "boost" is already pinned.
     */
    public static void createShortcut(Context context) {
        if (!shouldCreateShortcut(context)) {
            return;
        }
        Context ctx = context.getApplicationContext();
        ShortcutManager m = ctx.getSystemService(ShortcutManager.class);
        if (m.isRequestPinShortcutSupported()) {
            // The shortcut carries only the id that shouldCreateShortcut looks for.
            ShortcutInfo s = new ShortcutInfo.Builder(ctx, "boost").build();
            Intent broadcast = new Intent();
            broadcast.setAction("asus.intent.action.CREATE_BOOST_SHORTCUT");
            // The broadcast is sent when the pin succeeds, to the receiver registered here. Request
            // code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
            CreateBoostShortcutReceiver.register(ctx);
            PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, broadcast,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The launcher decides whether to pin; the broadcast goes out only if the pin
            // succeeds.
            m.requestPinShortcut(s, pi.getIntentSender());
        }
    }

    /**
     * Drives progress 0 to 100 over the given milliseconds, updating the meter and emptying the
     * list as it goes.
     */
    private void startCleanAnimation(final Context context, int duration) {
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Zeroing appCount makes the next updateMeter take its empty branch, which stops
                // the meter and keeps the list hidden.
                appCount = 0;
                list.setVisibility(View.GONE);
                Animation slideIn = AnimationUtils.loadAnimation(context,
                        android.R.anim.slide_in_left);
                titleContainer.setAnimation(slideIn);
                slideIn = AnimationUtils
                        .loadAnimation(context, android.R.anim.slide_in_left);
                // The title slides in at once, the super boost panels after 200 ms and the
                // shortcut panel after 400 ms; one animation object serves both super boost panels
                // since only one is normally visible.
                slideIn.setStartOffset(200);
                if (enablePanel.getVisibility() != View.GONE) {
                    enablePanel.setAnimation(slideIn);
                }
                if (viewerPanel.getVisibility() != View.GONE) {
                    viewerPanel.setAnimation(slideIn);
                }
                if (shortcutContainer.getVisibility() != View.GONE) {
                    slideIn = AnimationUtils.loadAnimation(context,
                            android.R.anim.slide_in_left);
                    slideIn.setStartOffset(400);
                    shortcutContainer.setAnimation(slideIn);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
                meter.setScanProgress(progress);
                // Remove the first item once the progress passes its share
                if (appCount != 0 && adapter.getItemCount() != 0 && 
                        progress >= ((appCount - adapter.getItemCount()) * 100
                                + 50) / appCount) {
                    // Each item's share is reached at (removed * 100 + 50) / appCount, where
                    // removed = appCount minus items left. Example with 4 apps: items leave at
                    // progress 12, 37, 62 and 87 (integer division); each update removes at most
                    // one item.
                    adapter.removeFirstItem();
                }
            }

        });
        animator.start();
    }

    /**
     * Returns false when pinning is unsupported or a pinned shortcut already has id "boost",
     * otherwise true.
     */
    public static boolean shouldCreateShortcut(Context context) {
        Context ctx = context.getApplicationContext();
        ShortcutManager m = ctx.getSystemService(ShortcutManager.class);
        if (!m.isRequestPinShortcutSupported()) {
            return false;
        }
        for (ShortcutInfo s : m.getPinnedShortcuts()) {
            if (s.getId().equals("boost")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens super clean without a target fragment, unlike the route through onActivityResult.
     */
    private void showSuperCleanFragment() {
        if (!isResumed()) {
            return;
        }
        FragmentTransaction tran = getActivity().getFragmentManager()
                .beginTransaction();
        tran.replace(R.id.container, new SuperCleanFragment()).addToBackStack(
                null).commit();
    }

    private void startTutorial() {
        if (!isResumed()) {
            return;
        }
        Intent i = new Intent();
        i.setComponent(new ComponentName("com.teltario.mobilemanager",
                "com.teltario.mobilemanager.boost.TutorialActivity"));
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(i, 1);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.booster, container, false);
        Context context = getActivity().getApplicationContext();

        /*
         * Initialize list
         */
        list = (RecyclerView) root.findViewById(R.id.booster_list);
        // The custom item animator shows items leaving while the clean animation runs.
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setItemAnimator(new BoostItemAnimator());
        list.addOnItemTouchListener(new BoostTouchListener());

        /*
         * Check for super boost mode
         */
        boolean superBoostEnabled = whiteList.isSuperBoostEnabled();

        /*
         * Initialize adapter
         */
        if (adapter == null) {
            // Built only while no adapter exists; with the instance retained, a recreated view
            // reuses the earlier adapter and appCount instead of rescanning.
            adapter = new BoosterAdapter(context);

            Animation slideIn = AnimationUtils.loadAnimation(context,
                    R.anim.view_slide_up);
            list.setAnimation(slideIn);

            PackageManager manager = context.getPackageManager();
            ApplicationsPool pool = ApplicationsPool.getInstance(context);
            // The pool is reloaded so the process list below is current.
            pool.reload();
            List<String> fixedSkipList = Arrays.asList(context.getResources()
                    .getStringArray(R.array.apps_cant_be_killed));
            List<RunningAppProcessInfo> procs = pool.getRunningAppProcesses();
            List<AppInfoItem> appList = new ArrayList<AppInfoItem>();

            appCount = 0;
            for (RunningAppProcessInfo proc : procs) {
                if (proc.pid == android.os.Process.myPid()) {
                    /*
                     * Skip our own process
                     */
                    continue;
                }
                if (proc.uid == 1000) {
                    /*
                     * 1000 is the uid of system process and the tag for all
                     * system created process
                     */
                    continue;
                }
                // Set when a process lists a fixed-skip package; that process adds nothing.
                boolean skipList = false;
                for (String pkg : proc.pkgList) {
                    if (pkg.equals("com.teltario.mobilemanager")) {
                        break;
                    }
                    if (fixedSkipList.contains(pkg)) {
                        skipList = true;
                        break;
                    }
                    PackageInfo info = pool.getPackageInfo(pkg);
                    // Same system test as KillProcessTask: FLAG_SYSTEM with no launchable entry,
                    // and a missing PackageInfo counts as non-system.
                    boolean isSystemApp = info == null ? false : ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                                    && !pool.isLaunchable(pkg);
                    // In super boost mode the list mirrors the exclusion rules; otherwise only
                    // ordinary background processes are shown.
                    if (superBoostEnabled) {
                        boolean inUniversalWhiteList = whiteList
                                .isUidIgnored(proc.uid);
                        // Unlike the kill pass, the universal white list here ignores importance
                        // and no foreground-state check is made; by && binding tighter than ||,
                        // the importance test is (below 300 and uid not ignored).
                        if (isSystemApp
                                || whiteList.shouldIgnore(pkg)
                                || (proc.importance < RunningAppProcessInfo.IMPORTANCE_SERVICE)
                                        && !inUniversalWhiteList
                                || Initializer.isAlarmOrClockApp(context,
                                        pkg)) {
                            continue;
                        }
                        /*
                         * Add this package to unique list
                         */
                        if (info != null) {
                            // A package with no PackageInfo passes the filters but is not listed.
                            AppInfoItem item = new AppInfoItem();
                            item.label = info.applicationInfo
                                    .loadLabel(manager).toString();
                            item.icon = info.applicationInfo
                                    .loadIcon(manager);
                            // Packages with the same label count once, so appCount counts distinct
                            // labels.
                            boolean found = false;
                            for (AppInfoItem name : appList) {
                                if (item.label.equals(name.label)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                appList.add(item);
                                ++appCount;
                            }
                        }
                    } else {
                        /*
                         * Only non-system processes of service importance or
                         * lower get into the result list
                         */
                        if (proc.importance >= RunningAppProcessInfo.IMPORTANCE_SERVICE && !isSystemApp) {
                            // The same label check as above keeps duplicates out of this branch
                            // too.
                            if (info != null) {
                                AppInfoItem item = new AppInfoItem();
                                item.label = info.applicationInfo
                                        .loadLabel(manager).toString();
                                item.icon = info.applicationInfo.loadIcon(manager);
                                boolean found = false;
                                for (AppInfoItem i : appList) {
                                    if (item.label.equals(i.label)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    appList.add(item);
                                    ++appCount;
                                }
                            }
                        }
                    }
                    // Only the first handled package of a process is considered
                    break;
                }
                if (skipList) {
                    continue;
                }

                // At most one item is added per process, so the count reaches exactly ten before
                // the loop stops.
                if (appCount == 10) {
                    /*
                     * Stop once ten apps are listed
                     */
                    break;
                }
            }
            // The adapter keeps this same list object and removes from it during the clean
            // animation.
            adapter.setItems(appList);
        }

        list.setAdapter(adapter);

        /*
         * Initialize title, banner
         */
        titleContainer = root.findViewById(R.id.manualTitleContainer);
        // Selected text views let a marquee run on long titles.
        TextView tView = (TextView) root.findViewById(R.id.superBoosterEnableTitle);
        tView.setSelected(true);
        enablePanel = root.findViewById(R.id.superBoostEnablePanel);
        // The enable panel shows only while super boost is off, and the viewer panel only while it
        // is on.
        enablePanel.setVisibility(superBoostEnabled ? View.GONE : View.VISIBLE);
        enablePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first click records "show_tutorial" and opens the tutorial; every later
                // click goes straight to super clean.
                if (prefs.getBoolean("show_tutorial", false)) {
                    showSuperCleanFragment();
                } else {
                    /*
                     * Show the tutorial only the first time
                     */
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("show_tutorial", true);
                    editor.apply();

                    startTutorial();
                }
            }

        });
        tView = (TextView) root.findViewById(R.id.superBoostViewerTitle);
        tView.setSelected(true);
        viewerPanel = root.findViewById(R.id.superBoostViewerPanel);
        viewerPanel.setVisibility(superBoostEnabled ? View.VISIBLE
                : View.GONE);
        viewerPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSuperCleanFragment();
            }

        });

        shortcutContainer = root.findViewById(R.id.createScContainer);
        tView = (TextView) root.findViewById(R.id.createScTitle);
        tView.setSelected(true);
        // The click listener is attached only when the container is visible as inflated; onResume
        // later sets visibility from the pinned state.
        if (shortcutContainer.getVisibility() == View.VISIBLE) {
            shortcutContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    createShortcut(v.getContext());
                }

            });
        }

        return root;
    }

    @Override
    protected void updateMeter(boolean animation) {
        // The base call refreshes the meter first; a non-zero appCount then collapses the meter,
        // shows the list and starts the clean animation once. Example: 4 apps give 4 * 300 + 960 =
        // 2,160 ms.
        super.updateMeter(animation);
        if (appCount != 0) {
            if (!meter.isAnimating()) {
                meter.startCollapseAnimation();
            }
            list.setVisibility(View.VISIBLE);
            if (animator == null) {
                /*
                 * Each listed app adds 300 ms to the animation.
                 */
                startCleanAnimation(getActivity().getApplicationContext(), 
                        appCount * 300 + 32 * 30);
            }
        } else {
            // Reached when nothing was listed or after the clean animation has zeroed appCount.
            meter.requestStop();
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().getActionBar().setTitle(R.string.memory_cleaner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result code 1 opens super clean.
        if (requestCode == 1 && resultCode == 1) {
            Fragment fragment = new SuperCleanFragment();
            // With this fragment as target, runBoost in the base class can write "saved_mem" into
            // this fragment's arguments, which its onResume reads back.
            fragment.setTargetFragment(this, 0);
            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // whiteList, analytics and prefs are all built from the application context, so none of them
        // is handed the activity.
        Context context = getActivity().getApplicationContext();
        // The white list decides the list filter and which super boost panel shows in
        // createContentView.
        whiteList = new BoostWhiteList(context);
        // Initialize ga
        analytics = MobileManagerAnalytics.getInstance(context);
        // Read preferences and save status
        prefs = context.getSharedPreferences("super_clean_mode",
                Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Animator.cancel also fires onAnimationEnd while it runs, which hides the list and resets
        // appCount.
        if (animator != null) {
            // Cancel any running animation
            animator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check for pinned shortcut
        if (shortcutContainer != null) {
            // Checked on every resume so the shortcut panel disappears once a "boost" shortcut is
            // pinned.
            boolean should = shouldCreateShortcut(getActivity());
            shortcutContainer.setEnabled(should);
            shortcutContainer.setVisibility(should ? View.VISIBLE
                    : View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Report to google analytics
        analytics.selectTracker(MobileManagerAnalytics.TrackerId.MISCELLANEOUS)
                .sendView("SpeedBoosterHome");
    }

    /**
     * Keeps the list from being scrolled or tapped while items are removed.
     */
    class BoostTouchListener implements RecyclerView.OnItemTouchListener {

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView arg0, MotionEvent arg1) {
            // Consume all touches so the list cannot be scrolled
            return true;
        }

        @Override
        public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {
        }

    }

    /**
     * Raw adapter whose holders are made by newHolder and filled by bindItem.
     */
    public static class BoosterAdapter extends
            RecyclerView.Adapter {
        class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            View divider;

            AppViewHolder(View v) {
                super(v);
                icon = (ImageView) v.findViewById(R.id.appIcon);
                label = (TextView) v.findViewById(R.id.appName);
                divider = v.findViewById(R.id.divider);
            }
        }

        private final LayoutInflater inflater;
        private List<AppInfoItem> items;
        private Drawable divider;

        public BoosterAdapter(Context context) {
            super();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The divider comes from a theme attribute; any failure leaves it null, and bindItem
            // then leaves row dividers unchanged.
            try {
                Resources.Theme theme = context.getTheme();
                TypedArray a = theme
                        .obtainStyledAttributes(R.style.AppTheme,
                                new int[] { R.attr.asusresListDividerBigIcon });
                int id = a.getResourceId(0, 0);
                a.recycle();
                divider = context.getResources().getDrawable(id, theme);
            } catch (Exception e) {
                // Ignored
            }
        }

        public AppViewHolder newHolder(ViewGroup container,
                int viewType) {
            View v = inflater
                    .inflate(R.layout.booster_list_item, container, false);
            return new AppViewHolder(v);
        }

        /**
         * Removes from the list given to setItems and animates the removal; callers check
         * getItemCount first, so items is set by then.
         */
        public void removeFirstItem() {
            if (items.size() == 0) {
                return;
            }
            items.remove(0);
            notifyItemRemoved(0);
        }

        public void bindItem(AppViewHolder holder, int pos) {
            // The icon is set only when one was loaded.
            if (items.get(pos).icon != null) {
                holder.icon.setImageDrawable(items.get(pos).icon);
            }
            holder.label.setText(items.get(pos).label);

            if (divider != null) {
                holder.divider.setBackground(divider);
            }
        }

        /**
         * Keeps the caller's list, not a copy, so removeFirstItem changes that list.
         */
        public void setItems(List<AppInfoItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Zero until setItems has been called.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindItem((AppViewHolder) holder, pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container,
                int viewType) {
            return newHolder(container, viewType);
        }
    }
}
