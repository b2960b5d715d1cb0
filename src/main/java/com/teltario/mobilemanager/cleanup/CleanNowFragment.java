/*
 * Shows a junk-cleaning screen. Once storage sizes are measured, a one-shot background task reads
 * per-package storage stats, collects app caches larger than 32768 bytes and the APK files in
 * MediaStore whose package is installed, and drives a progress value that the scan meter shows.
 * When the meter finishes at 100, the results go to a two-section list adapter whose header and
 * row checkboxes share selection state with the delete button. Deleting clears caches through the
 * app's service and removes files directly or through the service. It then records the freed total
 * and animates a list of the affected apps before CleanupFragment replaces this screen. The
 * instance is retained across configuration changes, so each onCreateView binds new views to the
 * saved adapter, sizes, progress and flags.
 */
package com.teltario.mobilemanager.cleanup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.boost.AppInfoItem;
import com.teltario.mobilemanager.boost.BoostItemAnimator;
import com.teltario.mobilemanager.boost.BoosterFragment;
import com.teltario.mobilemanager.text.ProgressTimer;
import com.teltario.mobilemanager.widget.ItemView;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils.SizeText;
import com.teltario.mobilemanager.widget.meter.ScanningMeter;
import com.teltario.mobilemanager.widget.meter.SizeMeter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here. onAttach sets appContext, which onCreate needs. onCreate builds
 * the load task but does not run it. onCreateView starts the task once the first storage size
 * arrives.
 */
public class CleanNowFragment extends Fragment {
    private static final String TAG = "CleanNow";
    /**
     * A selectable cleanup entry. getSize feeds both the header totals and the freed total
     * computed on delete.
     */
    interface CleanItem {
        void setSelected(boolean selected);
        boolean isSelected();
        long getSize();
    }
    /**
     * An APK file entry. appInfo is the installed package the archive belongs to, and it supplies
     * the row icon and the label in the removal animation. Starts selected.
     */
    class FileItem implements CleanItem {
        ApplicationInfo appInfo;
        File file;
        boolean selected;

        public FileItem(ApplicationInfo appInfo, File file) {
            this.appInfo = appInfo;
            this.file = file;
            selected = true;
        }
        @Override
        public long getSize() {
            // Reads the length live, so this returns 0 once the file is gone. The delete handler
            // sums sizes before deleting for that reason.
            return file.length();
        }

        @Override
        public void setSelected(boolean select) {
            this.selected = select;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }
    /**
     * A per-app cache entry. Its size is the cache byte count captured at scan time and is never
     * refreshed. Starts selected.
     */
    class AppItem implements CleanItem {
        ApplicationInfo appInfo;
        long size;
        boolean selected;

        public AppItem(ApplicationInfo info, long size) {
            appInfo = info;
            this.size = size;
            selected = true;
        }
        @Override
        public long getSize() {
            return size;
        }

        @Override
        public void setSelected(boolean select) {
            this.selected = select;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Flattens two category groups, cache (type 0) and APK (type 1), into one row list of headers
     * and items for the ListView. The row list must be rebuilt through setSections whenever a
     * group's expanded flag changes.
     */
    class CleanNowAdapter extends BaseCleanupAdapter {
        private final int cacheGroupIndex = 0;
        private final int apkGroupIndex = 1;
        /**
         * Raw list mixing CategoryGroup headers with CleanItem rows; getView tells them apart with
         * instanceof.
         */
        List rows;
        List<CategoryGroup> groups;
        List<CleanItem> cacheItems;
        List<CleanItem> apkItems;
        /**
         * Row position of each group's header, indexed by group type, and returned through
         * getSectionPositions.
         */
        int[] sectionBounds;
        /**
         * Holds both the item and the category sub-layouts of one inflated row. getView shows one
         * and hides the other, so a recycled view can serve either kind of row.
         */
        class ViewHolder {
            ConstraintLayout itemLayout;
            ImageView icon;
            TextView titleView;
            TextView summaryView;
            CheckBox itemCheckBox;
            View divider;

            ConstraintLayout categoryLayout;
            TextView categoryName;
            TextView categorySize;
            ImageView arrow;
            CheckBox categoryCheckBox;
        }
        LayoutInflater inflater;
        /**
         * A section header. type selects the header title. While expanded is true, setSections
         * leaves this group's children out of the rows.
         */
        class CategoryGroup {
            int type;
            boolean expanded;
            List<CleanItem> children;
            CategoryGroup(List<CleanItem> children, int type) {
                this.children = children;
                this.type = type;
            }
            /**
             * Sums only the selected children; an empty group gives 0.
             */
            long getSelectedSize() {
                long total = 0;
                for (CleanItem item: children) {
                    if (item.isSelected()) {
                        total += item.getSize();
                    }
                }
                return total;
            }
            void setChildrenSelected(boolean selected) {
                for (CleanItem item: children) {
                    item.setSelected(selected);
                }
            }
            /**
             * Returns false for an empty group, so its header checkbox stays unchecked even though
             * no child is unselected.
             */
            boolean areAllSelected() {
                if (children.size() == 0) {
                    return false;
                }
                for (CleanItem item: children) {
                    if (!item.isSelected()) {
                        return false;
                    }
                }
                return true;
            }
        }
        /**
         * Collects cache items first and then APK items, optionally keeping only the selected
         * ones; the delete handler processes them in this order. setItems must have run first,
         * because both lists start out null.
         */
        List getItems(boolean selectedOnly) {
            List result = new ArrayList();
            for (CleanItem item: cacheItems) {
                if (selectedOnly && !item.isSelected()) {
                    continue;
                }
                result.add(item);
            }
            for (CleanItem item: apkItems) {
                if (selectedOnly && !item.isSelected()) {
                    continue;
                }
                result.add(item);
            }
            return result;
        }
        /**
         * Uses the fragment's removeButton and resources, so it may only run after onCreateView
         * has assigned them. Enables the button with the active tint when at least one item in
         * either group is selected.
         */
        void updateDeleteButton() {
            if (getItems(true).size() > 0) {
                removeButton.setClickable(true);
                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.net_control_setup_btn, null));
            } else {
                removeButton.setClickable(false);
                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.cleanup_unavailable_button, null));
            }
        }

        PackageManager packageManager;
        public CleanNowAdapter(Context context) {
            packageManager = context.getPackageManager();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Null lists become empty ones, so the adapter can be shown before scanning ends. New
         * groups are created, which resets both expanded flags to false and lists all children.
         */
        public void setItems(List<CleanItem> cacheItems, List<CleanItem> apkItems) {
            if (cacheItems == null) cacheItems = new ArrayList<>();
            if (apkItems == null) apkItems = new ArrayList<>();
            List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
            groups.add(new CategoryGroup(cacheItems, cacheGroupIndex));
            groups.add(new CategoryGroup(apkItems, apkGroupIndex));
            setSections(groups, cacheItems, apkItems);
        }

        /**
         * Rebuilds rows in this order: cache header, cache children, APK header, APK children.
         * Children of a group whose expanded flag is true are left out. With 3 caches, 2 APKs and
         * neither flag set, rows are [cache header, c1, c2, c3, APK header, a1, a2] and
         * sectionBounds is {0, 4}. With only the cache flag set, rows are [cache header, APK
         * header, a1, a2] and sectionBounds is {0, 1}.
         */
        public void setSections(List<CategoryGroup> groups, List<CleanItem> cacheItems, List<CleanItem> apkItems) {
            this.groups = groups;
            this.cacheItems = cacheItems;
            this.apkItems = apkItems;
            sectionBounds = new int[2];
            rows = new ArrayList();
            //0 cache
            sectionBounds[cacheGroupIndex] = rows.size();
            rows.add(groups.get(cacheGroupIndex));
            if (!groups.get(cacheGroupIndex).expanded) {
                rows.addAll(cacheItems);
            }
            //1 apk
            sectionBounds[apkGroupIndex] = rows.size();
            rows.add(groups.get(apkGroupIndex));
            if (!groups.get(apkGroupIndex).expanded) {
                rows.addAll(apkItems);
            }
            notifyDataSetChanged();
        }

        @Override
        int[] getSectionPositions() {
            return sectionBounds;
        }

        @Override
        public int getCount() {
            // Returns 0 until setSections has built the rows.
            if(rows == null){
                return 0;
            }
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as the id, so ids shift when a group's children are hidden or
            // shown.
            return i;
        }

        /**
         * Inflates the same layout for every row and keeps its views in a ViewHolder tag. Click
         * listeners are set again on every bind, because a recycled view may now show a different
         * row. Each selection change updates the delete button and redraws the list.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.clean_now_item, viewGroup, false);
                holder = new ViewHolder();
                holder.itemLayout = view.findViewById(R.id.item);
                holder.icon = view.findViewById(R.id.itemIcon);
                holder.titleView = view.findViewById(R.id.itemTitle);
                holder.summaryView = view.findViewById(R.id.itemSummary);
                holder.itemCheckBox = view.findViewById(R.id.itemCheckBox);
                holder.divider = view.findViewById(R.id.itemDivider);

                holder.categoryLayout = view.findViewById(R.id.category);
                holder.categoryName = view.findViewById(R.id.categoryName);
                holder.categorySize = view.findViewById(R.id.categorySize);
                holder.arrow = view.findViewById(R.id.arrow);
                holder.categoryCheckBox = view.findViewById(R.id.categoryCheckBox);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Context context = view.getContext();
            if (rows.get(i) instanceof CategoryGroup) {
                CategoryGroup cat = (CategoryGroup)rows.get(i);
                holder.itemLayout.setVisibility(View.GONE);
                holder.categoryLayout.setVisibility(View.VISIBLE);
                String name = "";
                // Type 0 is the cache header and type 1 the APK header; any other type leaves the
                // name empty.
                switch (cat.type) {
                    case 0:
                        name = resources.getString(R.string.cleanup_junk_header_cache);
                        break;
                    case 1:
                        name = resources.getString(R.string.cleanup_junk_header_apk);
                        break;
                }
                holder.categoryName.setText(name);
                // The header shows the total of its selected children, not the size of the whole
                // group.
                SizeText text = new SizeText(context, cat.getSelectedSize());
                holder.categorySize.setText(resources.getString(R.string.cleanup_selected_rarely_used_app_size, text.format3() + text.unit));
                holder.arrow.setImageResource(cat.expanded ? R.drawable.asus_mobilemanager_ic_drop_down : R.drawable.asus_mobilemanager_ic_drop_up);
                holder.categoryCheckBox.setChecked(cat.areAllSelected());
                holder.categoryCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selects every child when any is unselected, and clears every child when
                        // all are selected. For example, with 2 of 3 selected, a click selects all
                        // 3.
                        cat.setChildrenSelected(!cat.areAllSelected());
                        updateDeleteButton();
                        notifyDataSetChanged();
                    }
                });
                //if the group is empty then disable
                holder.categoryCheckBox.setClickable(cat.children.size() != 0);
                holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //if has no children, ignore
                        if (cat.children.size() == 0) return;
                        // Flips the flag and rebuilds the rows through the fragment's adapter
                        // field, set to this adapter in onCreateView, so every row position below
                        // this header changes.
                        cat.expanded = !cat.expanded;
                        adapter.setSections(groups, cacheItems, apkItems);
                        notifyDataSetChanged();
                        // When the children have just been hidden and the list is scrolled past
                        // its header views, this scrolls so the clicked header, at row i plus the
                        // header view count, is on screen.
                        if (cat.expanded && listView.getFirstVisiblePosition() >= listView.getHeaderViewsCount()) {
                            listView.setSelection(i + listView.getHeaderViewsCount());
                        }
                    }
                });
            } else if (rows.get(i) instanceof AppItem) {
                AppItem item = (AppItem) rows.get(i);
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.categoryLayout.setVisibility(View.GONE);
                // Icon and label are loaded from PackageManager on every bind.
                holder.icon.setImageDrawable(item.appInfo.loadIcon(packageManager));
                holder.titleView.setText(item.appInfo.loadLabel(packageManager));
                SizeText text = new SizeText(context, item.getSize());
                holder.summaryView.setText(text.format3() + text.unit);
                holder.itemCheckBox.setChecked(item.selected);
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.selected = !item.selected;
                        updateDeleteButton();
                        notifyDataSetChanged();
                    }
                });
                // Only the last row of the whole list hides its divider; the last row of the cache
                // section keeps it.
                holder.divider.setVisibility((i == rows.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            } else if (rows.get(i) instanceof FileItem) {
                FileItem item = (FileItem) rows.get(i);
                holder.itemLayout.setVisibility(View.VISIBLE);
                holder.categoryLayout.setVisibility(View.GONE);
                holder.icon.setImageDrawable(item.appInfo.loadIcon(packageManager));
                // File rows show the file name, with the icon of the installed package the APK
                // belongs to.
                holder.titleView.setText(item.file.getName());
                SizeText text = new SizeText(context, item.getSize());
                holder.summaryView.setText(text.format3() + text.unit);
                holder.itemCheckBox.setChecked(item.selected);
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.selected = !item.selected;
                        updateDeleteButton();
                        notifyDataSetChanged();
                    }
                });
                holder.divider.setVisibility((i == rows.size() - 1) ? View.INVISIBLE : View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * Shared storage size store. Keys 1 to 5 back the five size items, and FREED holds the total
     * from the last delete.
     */
    StorageSizeManager sizeManager;
    /**
     * Created per view in onCreateView; its views are rebuilt when scan results arrive.
     */
    CleanupScrollListener scrollHelper;
    Context appContext;
    private Handler handler;
    private boolean landscape;
    private ValueAnimator sizeAnimator;
    private ListView listView;
    private FrameLayout listFrame;

    private ConstraintLayout banner;
    private AbsListView.OnScrollListener bannerScrollListener;
    private Button removeButton;
    private ViewGroup animContainer;
    private ScanningMeter animScanMeter;
    ScanningMeter scanMeter;
    SizeMeter cleanMeter;
    /**
     * Working copy of the five sizes. onPreExecute replaces it with values read from sizeManager,
     * and doInBackground updates entries 0 and 2 from the background thread.
     */
    long[] sizes = new long[5];
    /**
     * Keeps the scan progress across view rebuilds, so a new scan meter starts at the current
     * value.
     */
    ProgressTimer progressTicker;

    /**
     * Set once the scan meter has faded out; it keeps the size items hidden when the view is
     * rebuilt.
     */
    boolean listHidden;
    /**
     * Set by the first size callback, so a rebuilt view does not start measuring again.
     */
    private boolean dataLoaded;
    /**
     * Runs at most once; onCreateView executes it only while its status is PENDING.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    CleanNowAdapter adapter;
    ItemView[] items;
    Resources resources;
    private RecyclerView boosterList;

    private BoosterFragment.BoosterAdapter boosterAdapter;
    /**
     * Label and icon of each deleted entry, in deletion order, shown in the removal animation.
     */
    List<AppInfoItem> selectedApps;
    PackageManager packageManager;
    /**
     * Number of entries in the removal animation, fixed when the animation starts; it is the 100
     * percent base for the meter.
     */
    private int scanTotal;
    /**
     * -1 means the scan has not finished; otherwise it holds the total bytes found, which
     * cleanMeter shows.
     */
    long cachedSize;
    /**
     * Set after a delete, so a rebuilt view restarts the removal animation.
     */
    private boolean cleaned;
    ConstraintLayout itemsLayout;
    public CleanNowFragment() {
    }

    /**
     * Switches the screen to the removal animation. It clears the list, shows the animation
     * container and resumes the stepwise item removal from the number of items already gone. The
     * finish listener is registered on the current animScanMeter, so running this again after
     * onCreateView attaches it to the new meter.
     */
    void startScanAnimation() {
        animScanMeter.setColors(
                0xffA5E5CF,
                0xffB2E4A4
        );
        animScanMeter.setSecondaryColors(
                0xffA5E5CF,
                0xffB2E4A4
        );
        animScanMeter.setResultDountColor(0xff58BD1B);
        animScanMeter.setProgress(0);
        animScanMeter.setOnScanningFinishListener(() -> {
            try {
                CleanupFragment f = new CleanupFragment();
                getActivity();
                FragmentManager fm = getActivity().getFragmentManager();
                // Pops the current back stack entry, then adds CleanupFragment under the name
                // cleanup. Any exception, including one from a null activity, is printed and the
                // swap is skipped.
                fm.popBackStack();
                fm.beginTransaction()
                        .replace(R.id.container, f)
                        .addToBackStack("cleanup")
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        animScanMeter.startScan();
        adapter.setItems(null, null);
        adapter.notifyDataSetChanged();
        animScanMeter.setVisibility(View.VISIBLE);
        animContainer.setVisibility(View.VISIBLE);
        // Items already removed count as progress. For example, with scanTotal 5 and 3 items left,
        // the animation resumes at step 2, or 40 percent.
        int progress = scanTotal - boosterAdapter.getItemCount();
        updateScanProgress(progress);
    }

    /**
     * Each step removes the first animation item and shows progress as a percentage of scanTotal,
     * using the count from before that removal. It then schedules the next step 250 ms later on
     * handler. With scanTotal 4 the meter shows 0, 25, 50 and 75 over four steps, and the fifth
     * call finds the list empty and sets 100. scanTotal is above zero here, because the animation
     * starts only after at least one entry is deleted.
     */
    void updateScanProgress(int progress) {
        if (boosterAdapter.getItemCount() > 0) {
            boosterAdapter.removeFirstItem();
            int p = progress * 100 / scanTotal;
            animScanMeter.setProgress(p);
            // Pending steps are dropped by handler.removeCallbacksAndMessages in onCreateView and
            // onDestroy.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateScanProgress(progress + 1);
                }
            }, 250);
        } else {
            animScanMeter.setProgress(100);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.cleanup_junk_action_bar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, which needs appContext for the PackageManager, the
        // booster adapter and the load task.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps this instance, with its adapter, task and state fields, across configuration
        // changes; only the views are recreated.
        setRetainInstance(true);
        handler = new Handler();
        packageManager = appContext.getPackageManager();
        boosterAdapter = new BoosterFragment.BoosterAdapter(appContext);
        cachedSize = -1;
        progressTicker = new ProgressTimer(2400);

        // Reports progress in stages: 20 and 40 up front, 40 to 90 across the package loop, 90
        // after the APK query and 100 on completion. Results stay in appCaches, apkFiles and
        // totalBytes until the progress listener hands them to the adapter.
        loadTask = new AsyncTask<Void, Void, Void>()
        {
            List<CleanItem> appCaches;
            List<CleanItem> apkFiles;
            // Sum of the cache sizes plus the MediaStore sizes of the APK files kept; it becomes
            // cachedSize.
            long totalBytes = 0L;

            @Override
            protected Void doInBackground(Void... params)
            {
                PackageManager packageManager = CleanNowFragment.this.appContext.getPackageManager();
                List<StorageSizeManager.PackageStorageStats> packageStats = new ArrayList<>();
                MobileManagerApplication application = (MobileManagerApplication)CleanNowFragment.this.getContext().getApplicationContext();
                List<PackageInfo> packages = ApplicationsPool.getInstance(application).getAllPackageInfos();
                StorageStatsManager statsManager = (StorageStatsManager)application.getSystemService(Context.STORAGE_STATS_SERVICE);
                int j = 0;
                // For each package, its app, cache and data bytes move from OTHER to APPS, with
                // OTHER floored at 0. The five size items are then refreshed on the UI thread.
                for (PackageInfo packageInfo : packages)
                {
                    if (isCancelled()) {
                        break;
                    }
                    try
                    {
                        // Any exception for a package is printed and the package is skipped, but j
                        // still advances, so the progress still reaches 90.
                        StorageStats stats = statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageInfo.packageName, UserHandle.OWNER);
                        long packageBytes = stats.getAppBytes() + stats.getCacheBytes() + stats.getDataBytes();
                        packageStats.add(new StorageSizeManager.PackageStorageStats(packageInfo.packageName, stats));
                        CleanNowFragment.this.sizes[0] += packageBytes;
                        CleanNowFragment.this.sizes[2] -= packageBytes;
                        if (CleanNowFragment.this.sizes[2] < 0L) {
                            CleanNowFragment.this.sizes[2] = 0L;
                        }
                        // Index k of sizes is stored under sizeManager size k + 1, so sizes[0] is APPS
                        // and sizes[2] is OTHER.
                        CleanNowFragment.this.sizeManager.setSize(StorageSizeManager.APPS, CleanNowFragment.this.sizes[0]);
                        CleanNowFragment.this.sizeManager.setSize(StorageSizeManager.OTHER, CleanNowFragment.this.sizes[2]);
                        Activity activity = CleanNowFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    int j;
                                    // Item i shows sizeManager size i + 1, so items[0] to items[4] show
                                    // sizes 1 to 5.
                                    for (int i = 0; i < 5; i = j)
                                    {
                                        j = i + 1;
                                        WidgetLayoutUtils.SizeText sizeText = new WidgetLayoutUtils.SizeText(CleanNowFragment.this.appContext, CleanNowFragment.this.sizeManager.getSize(j));
                                        CleanNowFragment.this.items[i].setSize(String.valueOf(sizeText.format3()));
                                        CleanNowFragment.this.items[i].setUnit(String.valueOf(sizeText.unit));
                                        CleanNowFragment.this.items[i].invalidate();
                                    }
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    j++;
                    // Maps the package count onto 40 to 90. For example, after 100 of 200 packages
                    // the progress is 40 + 100 * 50 / 200 = 65. The division only runs inside the
                    // loop, so an empty package list never divides by zero.
                    updateProgress(40 + j * 50 / packages.size());
                }
                for (StorageSizeManager.PackageStorageStats packageStat : packageStats)
                {
                    long cacheBytes = packageStat.stats.getCacheBytes();
                    // Only caches larger than 32768 bytes are listed, and packages whose
                    // ApplicationInfo cannot be found are skipped.
                    if (cacheBytes > 32768L) {
                        try
                        {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageStat.packageName, 0);
                            this.appCaches.add(new AppItem(applicationInfo, cacheBytes));
                            this.totalBytes += cacheBytes;
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                Uri contentUri = MediaStore.Files.getContentUri("external");
                String[] projection = { "_data", "_size", "_id" };
                Cursor cursor;
                try
                {
                    // Selects external MediaStore files whose path ends in .apk. If the query
                    // throws SecurityException, the APK section stays empty. The early return
                    // still lets onPostExecute set 100.
                    cursor = CleanNowFragment.this.getContext().getContentResolver().query(contentUri, projection, "_data LIKE '%.apk'", null, null);
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                    cursor = null;
                }
                if (cursor == null) {
                    return null;
                }
                try
                {
                    while (cursor.moveToNext())
                    {
                        if (isCancelled()) {
                            return null;
                        }
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        long size = cursor.getLong(cursor.getColumnIndex("_size"));
                        // Parses the archive to get its package name. APKs that cannot be parsed,
                        // or whose package is not installed, are skipped, because each row needs
                        // an installed ApplicationInfo.
                        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path, 0);
                        if (archiveInfo != null) {
                            try
                            {
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(archiveInfo.packageName, 0);
                                this.apkFiles.add(new FileItem(applicationInfo, new File(path)));
                                // totalBytes takes the MediaStore size, while the row shows the
                                // file's own length.
                                this.totalBytes += size;
                            }
                            catch (PackageManager.NameNotFoundException e) {}
                        }
                    }
                }
                finally
                {
                    // Closed even when the loop returns early on cancellation.
                    cursor.close();
                }
                updateProgress(90);
                return null;
            }

            // Posts the value to the UI thread and drops it when the fragment is no longer
            // attached.
            void updateProgress(final int progress)
            {
                Activity activity = CleanNowFragment.this.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CleanNowFragment.this.progressTicker.setProgress(progress);
                        }
                    });
                }
            }

            @Override
            protected void onPostExecute(Void result)
            {
                // Runs only if the task was not cancelled. Reaching 100 lets the progress listener
                // set up the scan meter's finish handling.
                updateProgress(100);
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                updateProgress(20);
                this.appCaches = new ArrayList<>();
                this.apkFiles = new ArrayList<>();
                super.onPreExecute();
                CleanNowFragment.this.progressTicker.setListener(new ProgressTimer.ProgressListener()
                {
                    @Override
                    public void onProgress(final int progress)
                    {
                        Activity activity = CleanNowFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // At 100 the finish listener is set before the meter receives
                                    // 100, so the results are applied only when the meter calls
                                    // that listener.
                                    if (progress >= 100) {
                                        CleanNowFragment.this.scanMeter.setOnScanningFinishListener(new ScanningMeter.OnScanningFinishListener()
                                        {
                                            @Override
                                            public void onScanningFinished()
                                            {
                                                // Publishes the results. cachedSize stops later
                                                // views from restarting the scan meter, the adapter
                                                // receives both lists, and the scan meter fades out
                                                // over 300 ms.
                                                CleanNowFragment.this.cachedSize = totalBytes;
                                                CleanNowFragment.this.cleanMeter.setSizeData(CleanNowFragment.this.cachedSize);
                                                CleanNowFragment.this.cleanMeter.invalidate();
                                                CleanNowFragment.this.adapter.setItems(appCaches, apkFiles);
                                                CleanNowFragment.this.scrollHelper.rebuildViews();
                                                CleanNowFragment.this.adapter.notifyDataSetChanged();
                                                ValueAnimator fadeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                                                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                                                {
                                                    @Override
                                                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                                        CleanNowFragment.this.scanMeter.setAlpha(1 - (Float) valueAnimator.getAnimatedValue());
                                                    }
                                                });
                                                fadeAnimator.addListener(new Animator.AnimatorListener()
                                                {
                                                    @Override
                                                    public void onAnimationCancel(Animator animator) {

                                                    }
                                                    @Override
                                                    public void onAnimationRepeat(Animator animator) {

                                                    }
                                                    @Override
                                                    public void onAnimationStart(Animator animator) {

                                                    }
                                                    @Override
                                                    public void onAnimationEnd(Animator animator) {
                                                        // Recorded so a rebuilt view also keeps itemsLayout
                                                        // hidden.
                                                        CleanNowFragment.this.listHidden = true;
                                                        CleanNowFragment.this.scanMeter.setVisibility(View.GONE);
                                                        CleanNowFragment.this.itemsLayout.setVisibility(View.GONE);
                                                    }
                                                });
                                                fadeAnimator.setRepeatCount(0);
                                                fadeAnimator.setDuration(300L);
                                                fadeAnimator.start();
                                            }
                                        });
                                    }
                                    CleanNowFragment.this.scanMeter.setProgress(progress);
                                }
                            });
                        }
                    }
                });
                // sizes[k] mirrors sizeManager.getSize(k + 1) for k from 0 to 4.
                CleanNowFragment.this.sizes = new long[] { CleanNowFragment.this.sizeManager.getSize(StorageSizeManager.APPS), CleanNowFragment.this.sizeManager.getSize(StorageSizeManager.MEDIA), CleanNowFragment.this.sizeManager.getSize(StorageSizeManager.OTHER), CleanNowFragment.this.sizeManager.getSize(StorageSizeManager.SYSTEM), CleanNowFragment.this.sizeManager.getSize(StorageSizeManager.AVAILABLE) };
                // Folds the previous APPS total into OTHER and starts APPS at 0, so the package
                // loop can move each package's bytes back without counting them twice. For
                // example, APPS at 3 GB and OTHER at 1 GB become APPS 0 and OTHER 4 GB before
                // scanning.
                if (CleanNowFragment.this.sizes[0] > 0L)
                {
                    CleanNowFragment.this.sizes[2] += CleanNowFragment.this.sizes[0];
                    CleanNowFragment.this.sizes[0] = 0L;
                    CleanNowFragment.this.sizeManager.setSize(StorageSizeManager.OTHER, CleanNowFragment.this.sizes[2]);
                    CleanNowFragment.this.sizeManager.setSize(StorageSizeManager.APPS, CleanNowFragment.this.sizes[0]);
                }
                updateProgress(40);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.clean_now_fragment, container, false);
        // Stops removal steps posted for the previous view; startScanAnimation below posts new
        // ones if a delete has already happened.
        handler.removeCallbacksAndMessages(null);
        if (animScanMeter != null) {
            animScanMeter.setOnScanningFinishListener(null);
        }

        cleanMeter = root.findViewById(R.id.clean_now_meter);

        items = new ItemView[] {
                (ItemView) root.findViewById(R.id.item_app),
                (ItemView) root.findViewById(R.id.item_media),
                (ItemView) root.findViewById(R.id.item_other),
                (ItemView) root.findViewById(R.id.item_system),
                (ItemView) root.findViewById(R.id.item_available),
        };
        sizeManager = StorageSizeManager.getInstance(appContext);

        // An animator retained from an earlier view is cancelled so it stops writing to old items.
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
        }
        // Counts the five sizes up from 0 to their measured values over 200 ms. items[i] shows
        // sizeManager size i + 1.
        sizeAnimator = ValueAnimator.ofFloat(0, 1);
        sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Skips frames while the fragment is not resumed.
                if (!isResumed()) return;
                float p = (Float) valueAnimator.getAnimatedValue();
                for (int i = 0; i < 5; i++) {
                    long size = (long) (sizeManager.getSize(i + 1) * p);
                    SizeText text = new SizeText(appContext, size);
                    items[i].setSize(String.valueOf(text.format3()));
                    items[i].setUnit(String.valueOf(text.unit));
                    items[i].invalidate();
                }
            }
        });
        sizeAnimator.setRepeatMode(ValueAnimator.RESTART);
        sizeAnimator.setRepeatCount(0);
        sizeAnimator.setDuration(200);
        sizeAnimator.start();

        //list
        listView = root.findViewById(R.id.listView);
        listFrame = root.findViewById(R.id.listFrameLayout);
        banner = root.findViewById(R.id.banner);
        animContainer = root.findViewById(R.id.anim);
        removeButton = root.findViewById(R.id.remove_now);
        scanMeter = root.findViewById(R.id.scan_meter);
        animScanMeter = root.findViewById(R.id.anim_scan_meter);
        itemsLayout = root.findViewById(R.id.items);

        // Only the landscape layout contains the land view.
        landscape = root.findViewById(R.id.land) != null;

        // Must be set before updateDeleteButton below, which reads resources.
        resources = inflater.getContext().getResources();

        // Created once; later views reuse it along with its items and their selection.
        if (adapter == null) {
            adapter = new CleanNowAdapter(appContext);
            adapter.setItems(null, null);
        }
        adapter.updateDeleteButton();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Shows the scan meter, picking up from the retained progress, until results exist.
        if (cachedSize < 0) {
            //scan animation
            scanMeter.setVisibility(View.VISIBLE);
            scanMeter.setColors(
                    0xffA5E5CF,
                    0xffB2E4A4
            );
            scanMeter.setSecondaryColors(
                    0xffA5E5CF,
                    0xffB2E4A4
            );
            scanMeter.setResultDountColor(0xff58BD1B);
            scanMeter.setProgress(progressTicker.getProgress());
            scanMeter.startScan();
        } else {
            cleanMeter.setSizeData(cachedSize);
            cleanMeter.invalidate();
        }

        if (!dataLoaded) {
            sizeManager.startMeasure();
            sizeManager.addCallback(new StorageSizeManager.StorageSizeListener() {
                @Override
                public void onSizeChanged() {
                    // The callback removes itself on the first change, so the task starts at most
                    // once. The PENDING check also keeps a second execute from throwing.
                    sizeManager.removeCallback(this);
                    dataLoaded = true;
                    if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                        loadTask.execute();
                    }
                }
            });
        }
        itemsLayout.setVisibility(listHidden ? View.GONE : View.VISIBLE);
        // Restarts the removal animation on the new views after a delete.
        if (cleaned) {
            startScanAnimation();
        }

        // Disables the button first so the same selection cannot be deleted twice, then deletes
        // each selected entry and starts the removal animation. When nothing is selected, nothing
        // else happens.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeButton.setClickable(false);
                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.cleanup_unavailable_button, null));
                List<CleanItem> toDelete = adapter.getItems(true);
                selectedApps = new ArrayList<>();
                if (toDelete.size() > 0) {
                    MobileManagerApplication context = (MobileManagerApplication) appContext;
                    IMobileManager manager = context.getService();
                    List<String> removedFiles = new ArrayList<>();
                    long totalSize = 0;
                    for (CleanItem o : toDelete) {
                        // Summed before deleting, because a FileItem's size reads the file length,
                        // which is 0 once the file is gone.
                        totalSize += o.getSize();
                        if (o instanceof AppItem) {
                            AppItem appItem = (AppItem) o;
                            AppInfoItem appInfoItem = new AppInfoItem(appItem.appInfo.loadLabel(packageManager).toString(), appItem.appInfo.loadIcon(packageManager));
                            selectedApps.add(appInfoItem);
                            try {
                                // Cache clearing runs in the app's service. A failed remote call
                                // is printed, and its size still counts as freed.
                                manager.deleteApplicationCacheFiles((((AppItem) o).appInfo.packageName));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        } else if (o instanceof FileItem) {
                            FileItem fileItem = (FileItem) o;
                            AppInfoItem appInfoItem = new AppInfoItem(fileItem.appInfo.loadLabel(packageManager).toString(), fileItem.appInfo.loadIcon(packageManager));
                            selectedApps.add(appInfoItem);
                            boolean success = fileItem.file.delete();
                            if (success) {
                                // Only files deleted here are rescanned below; files handed to the
                                // service are not.
                                removedFiles.add(fileItem.file.getPath());
                            } else {
                                // If the file could not be deleted, the service deletes it.
                                try {
                                    manager.deleteFile(fileItem.file.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // If the file still exists, it is not counted as freed, and its
                            // MediaStore row is removed directly, matched by path.
                            if (fileItem.file.exists()) {
                                Log.w(TAG, fileItem.file.getPath() + " still exists");
                                // Takes back the size added above, which still matches because the
                                // file exists.
                                totalSize -= fileItem.getSize();
                                Uri uri = MediaStore.Files.getContentUri("external");
                                appContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{fileItem.file.getPath()});
                            }
                        }
                    }
                    // Asks MediaStore to rescan the files deleted here so it drops their entries.
                    MediaScannerConnection.scanFile(appContext,
                            removedFiles.toArray(new String[]{}), null, null);

                    final long size = totalSize;
                    // Records the freed total under FREED.
                    sizeManager.setSize(StorageSizeManager.FREED, size);
                    //scan animation
                    cleaned = true;

                    // One animation item per deleted entry, so scanTotal is the full entry count.
                    scanTotal = selectedApps.size();
                    boosterAdapter.setItems(selectedApps);
                    startScanAnimation();
                }
            }
        });

        // Landscape sets up the scroll helper straight away. Portrait waits for layout, because
        // HeaderScrollListener needs the banner height and the button height plus its margins.
        if (landscape) {
            scrollHelper = new CleanupScrollListener(
                    listView,
                    adapter,
                    listFrame
            );
            listView.setOnScrollListener(scrollHelper);
            scrollHelper.rebuildViews();
        } else {
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ConstraintLayout.LayoutParams btnLP = (ConstraintLayout.LayoutParams) removeButton.getLayoutParams();
                            scrollHelper = new CleanupScrollListener(
                                    listView,
                                    adapter,
                                    listFrame
                            );
                            bannerScrollListener = new HeaderScrollListener(
                                    scrollHelper,
                                    listView,
                                    listFrame,
                                    banner.getHeight(),
                                    removeButton.getHeight() + btnLP.topMargin + btnLP.bottomMargin,
                                    banner
                            );
                            listView.setOnScrollListener(bannerScrollListener);
                            scrollHelper.rebuildViews();
                        }
            });
        }
        boosterList = (RecyclerView) root.findViewById(R.id.booster_list);
        boosterList.setLayoutManager(new LinearLayoutManager(getContext()));
        boosterList.setItemAnimator(new BoostItemAnimator());
        // Intercepting every touch and ignoring it in onTouchEvent stops the user from scrolling
        // or tapping the animation list.
        boosterList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                return true;
            }
            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // The animation list slides up when the view is shown.
        Animation translate = AnimationUtils.loadAnimation(appContext, R.anim.view_slide_up);
        boosterList.setAnimation(translate);
        boosterList.setAdapter(boosterAdapter);


        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }
}
