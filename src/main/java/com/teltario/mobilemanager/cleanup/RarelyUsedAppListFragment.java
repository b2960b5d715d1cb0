/*
 * Shows rarely used and large installed apps in one sectioned list, with a total-size meter and an
 * uninstall button that opens a confirmation dialog. The data comes from RarelyUsedAppModel. The
 * fragment keeps its instance across configuration changes, so the adapter, its items and the
 * cleared selections are built only on first creation, while view-bound fields are refreshed in
 * each onCreateView. Tapping a row toggles its selection, which makes the button clickable and
 * refreshes the section totals. In landscape layouts the section headers float over the list
 * through CleanupScrollListener; otherwise that listener is wrapped in a HeaderScrollListener once
 * the banner and button have been measured.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Html;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.widget.WidgetLayoutUtils;
import com.teltario.mobilemanager.widget.meter.SizeMeter;

import java.util.ArrayList;
import java.util.List;

public class RarelyUsedAppListFragment extends Fragment {

    private Resources resources;
    /**
     * Survives configuration changes with the retained fragment and is created only when null.
     */
    CleanupAdapter adapter;
    /**
     * Sum of the sizes of all apps in both lists. It is recomputed in each onCreateView and passed
     * on as suggested_size.
     */
    long totalSize;
    RarelyUsedAppModel manager;

    private ListView listView;
    private Button removeButton;
    private ConstraintLayout banner;
    private FrameLayout listFrame;

    /**
     * True when the inflated layout contains the view with id land.
     */
    private boolean landscape;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter and its selection state across activity
        // recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getActionBar().setTitle(getResources().getString(R.string.rarely_app_manager_title));

        View v = inflater.inflate(R.layout.clean_now_fragment, container, false);
        resources = inflater.getContext().getResources();
        manager = RarelyUsedAppModel.getInstance(inflater.getContext());

        SizeMeter meter = (SizeMeter)v.findViewById(R.id.clean_now_meter);
        listView = (ListView)v.findViewById(R.id.listView);
        listFrame = (FrameLayout)v.findViewById(R.id.listFrameLayout);
        banner = (ConstraintLayout) v.findViewById(R.id.banner);
        removeButton = (Button)v.findViewById(R.id.remove_now);
        removeButton.setText(R.string.uninstall);

        // Orientation is inferred from the layout variant: only the variant holding the land view
        // counts as landscape.
        landscape = v.findViewById(R.id.land) != null;

        // Runs once per retained instance: it loads the model, clears every app's selected flag
        // and fills the adapter.
        if (adapter == null) {
            adapter = new CleanupAdapter(getActivity());
            manager.load();
            List<ApplicationInfoWithSizeAndTime> staleApps = manager.getStaleApps();
            List<ApplicationInfoWithSizeAndTime> bigApps = manager.getBigApps();

            for (ApplicationInfoWithSizeAndTime apps : staleApps) {
                apps.selected = false;
            }

            for (ApplicationInfoWithSizeAndTime apps : bigApps) {
                apps.selected = false;
            }

            adapter.setApps(staleApps, bigApps);
        }
        // The activity is recreated on configuration changes, so the adapter's context-bound
        // fields are refreshed each time.
        adapter.setResources(inflater.getContext().getResources());
        adapter.activity = getActivity();
        adapter.inflater = getActivity().getLayoutInflater();
        adapter.packageManager = getActivity().getPackageManager();

        List<ApplicationInfoWithSizeAndTime> staleApps = manager.getStaleApps();
        List<ApplicationInfoWithSizeAndTime> bigApps = manager.getBigApps();

        // Reset before summing, because the retained field still holds the previous value.
        totalSize = 0;
        for (ApplicationInfoWithSizeAndTime apps : staleApps) {
            totalSize += apps.size;
        }
        for (ApplicationInfoWithSizeAndTime apps : bigApps) {
            totalSize += apps.size;
        }

        meter.setSizeData(totalSize);
        // Sets the button state from the selection, which may have been retained.
        adapter.updateRemoveButton();

        listView.setAdapter(adapter);
        // In landscape the header copies only float over the list. In portrait the listener is
        // wrapped and needs the banner and button sizes, so it is attached after layout.
        if (landscape) {
            listView.setOnScrollListener(new CleanupScrollListener(listView, adapter, listFrame));
        } else {
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The height passed for the button includes its top and bottom margins.
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) removeButton.getLayoutParams();
                    HeaderScrollListener headerScrollListener = new HeaderScrollListener(
                            new CleanupScrollListener(listView, adapter, listFrame),
                            listView,
                            listFrame,
                            banner.getHeight(),
                            removeButton.getHeight() + lp.topMargin + lp.bottomMargin,
                            banner
                    );
                    listView.setOnScrollListener(headerScrollListener);
                }
            });
        }

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks with nothing selected do nothing.
                if (adapter.hasSelection()) showUninstallDialog();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lists a title row, the rarely used apps, a second title row and then the large apps. Title
     * rows are marked by sentinel package names, and their positions are reported as sections.
     */
    public class CleanupAdapter extends BaseCleanupAdapter {

        /**
         * Item indices of the two title rows.
         */
        int[] sectionPositions;

        List<ApplicationInfoWithSizeAndTime> items;

        Resources resources;

        LayoutInflater inflater;
        Activity activity;
        PackageManager packageManager;
        /**
         * Index of the large-app title row. Rows after index 0 and before this one are rarely used
         * apps.
         */
        int rarelyUsedBoundary;

        public CleanupAdapter(Activity activity) {
            super();
            this.activity = activity;
            resources = this.activity.getResources();
            inflater = activity.getLayoutInflater();
            packageManager = activity.getPackageManager();
        }

        /**
         * The button is clickable with the active tint only while some item is selected; otherwise
         * it is unclickable with the unavailable tint.
         */
        void updateRemoveButton() {
            if (hasSelection()) {
                removeButton.setClickable(true);

                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.net_control_setup_btn, null));
            } else {
                removeButton.setClickable(false);
                removeButton.setBackgroundTintList(resources.getColorStateList(R.color.cleanup_unavailable_button, null));
            }
        }

        public void setResources(Resources res) {
            resources = res;
        }

        /**
         * Either list being null leaves the adapter unchanged. Three rarely used and two large
         * apps give items [title, r, r, r, title, b, b], sectionPositions {0, 4} and
         * rarelyUsedBoundary 4. With no rarely used apps, the titles sit at 0 and 1 and the
         * boundary is 1. The boundary always equals sectionPositions[1].
         */
        public void setApps(List<ApplicationInfoWithSizeAndTime> rarelyUsedApps, List<ApplicationInfoWithSizeAndTime> bigApps) {
            if (rarelyUsedApps == null || bigApps == null) return;
            sectionPositions = new int[2];
            // The capacity leaves room for the two title rows.
            items = new ArrayList<>(rarelyUsedApps.size() + bigApps.size() + 2);
            sectionPositions[0] = items.size();
            ApplicationInfoWithSizeAndTime apps = new ApplicationInfoWithSizeAndTime();
            apps.packageName = "RARELY_USED_APP_TITLE";
            items.add(apps);
            if (rarelyUsedApps.size() == 0) {
                rarelyUsedBoundary = 1;
            } else {
                items.addAll(rarelyUsedApps);
                rarelyUsedBoundary = rarelyUsedApps.size() + 1;
            }
            sectionPositions[1] = items.size();
            apps = new ApplicationInfoWithSizeAndTime();
            apps.packageName = "LARGE_APP_TITLE";
            items.add(apps);
            if (bigApps.size() != 0) {
                items.addAll(bigApps);
            }
            // Notifying lets the list and any registered scroll-listener observer refresh.
            notifyDataSetChanged();
        }

        @Override
        int[] getSectionPositions() {
            return sectionPositions;
        }

        /**
         * Title rows never get a click listener, so a click never toggles their flag.
         */
        public boolean hasSelection() {
            for (ApplicationInfoWithSizeAndTime app : items) {
                if (app.selected) return true;
            }
            return false;
        }

        @Override
        public int getCount() {
            return (items == null) ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids.
            return i;
        }

        /**
         * One row layout serves both app rows and title rows; getView shows either the item
         * container or the category part.
         */
        class ViewHolder {
            ConstraintLayout container;
            ImageView icon;
            TextView title;
            TextView summary;
            CheckBox checkBox;

            ConstraintLayout categoryLayout;
            TextView categoryName;
            TextView categorySize;
            CheckBox categoryCheckBox;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // On inflation the category checkbox, dummy view and arrow are hidden once. Nothing
            // here makes them visible again, so recycled views keep them hidden.
            if (view == null) {
                view = inflater.inflate(R.layout.clean_now_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.container = view.findViewById(R.id.item);
                viewHolder.icon = view.findViewById(R.id.itemIcon);
                viewHolder.title = view.findViewById(R.id.itemTitle);
                viewHolder.summary = view.findViewById(R.id.itemSummary);
                viewHolder.checkBox = view.findViewById(R.id.itemCheckBox);

                viewHolder.categoryLayout = view.findViewById(R.id.category);
                viewHolder.categoryName = view.findViewById(R.id.categoryName);
                viewHolder.categorySize = view.findViewById(R.id.categorySize);
                viewHolder.categoryCheckBox = view.findViewById(R.id.categoryCheckBox);

                viewHolder.categoryCheckBox.setVisibility(View.GONE);
                view.findViewById(R.id.categoryDummy).setVisibility(View.GONE);
                view.findViewById(R.id.arrow).setVisibility(View.GONE);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ApplicationInfoWithSizeAndTime app = items.get(position);
            Context context = view.getContext();

            long size = 0;
            WidgetLayoutUtils.SizeText text;

            // Title rows return early with their section's selected total. The rarely used total
            // sums indices 1 to rarelyUsedBoundary - 1. The large total sums from
            // rarelyUsedBoundary + 1 to the end, skipping the title row itself.
            switch (app.packageName) {
                case "RARELY_USED_APP_TITLE":
                    viewHolder.container.setVisibility(View.GONE);
                    viewHolder.categoryLayout.setVisibility(View.VISIBLE);
                    viewHolder.categoryName.setText(activity.getResources().getString(R.string.rarely_used_separator));
                    for (int i = 1; i < rarelyUsedBoundary; i++) {
                        if (items.get(i).selected) size += items.get(i).size;
                    }
                    text = new WidgetLayoutUtils.SizeText(context, size);
                    viewHolder.categorySize.setText(resources.getString(R.string.cleanup_selected_rarely_used_app_size, text.format3() + text.unit));
                    return view;
                case "LARGE_APP_TITLE":
                    viewHolder.container.setVisibility(View.GONE);
                    viewHolder.categoryLayout.setVisibility(View.VISIBLE);
                    viewHolder.categoryName.setText(activity.getResources().getString(R.string.large_file_separator));
                    for (int i = rarelyUsedBoundary + 1; i < items.size(); i++) {
                        if (items.get(i).selected) size += items.get(i).size;
                    }
                    text = new WidgetLayoutUtils.SizeText(context, size);
                    viewHolder.categorySize.setText(resources.getString(R.string.cleanup_selected_rarely_used_app_size, text.format3() + text.unit));
                    return view;
            }

            if (position != items.size() - 1) {
                if (items.get(position + 1).packageName.equals("LARGE_APP_TITLE")) {
                }
            }
            // A recycled view may have been a title row, so the visibility of both parts is reset.
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.categoryLayout.setVisibility(View.GONE);
            // prepare views
            viewHolder.icon.setImageDrawable(app.loadIcon(packageManager));
            viewHolder.title.setText(app.loadLabel(packageManager));
            // Rarely used rows show days since last opened, counted in whole days from seconds, so
            // 200000 seconds elapsed gives 2. Large rows show the formatted size.
            viewHolder.summary.setText(position < rarelyUsedBoundary ? activity.getResources().getString(
                    R.string.rarely_user_app_item_days,
                    String.valueOf((System.currentTimeMillis() / 1000 - app.lastOpenedTime) / 86400)) : Formatter.formatShortFileSize(activity, app.size));

            viewHolder.checkBox.setChecked(app.selected);


            // bind listener
            viewHolder.checkBox.setClickable(false);
            final ViewHolder holderRef = viewHolder;
            // A tap flips the app's flag, updates the button and notifies the adapter so the
            // section totals are recomputed. Since the count stays the same, the floating-header
            // observer rebuilds its copies too.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.selected = !app.selected;
                    holderRef.checkBox.setChecked(app.selected);
                    updateRemoveButton();
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    /**
     * Lists the model's checked apps with their sizes and shows the count and total size in
     * colour. On confirmation it opens RarelyUsedAppFragment with the total listed size and the
     * checked size.
     */
    private void showUninstallDialog() {
        PackageManager pm = getActivity().getPackageManager();
        final List<ApplicationInfoWithSizeAndTime> apps = manager.getCheckedApps();
        final long freedSize = manager.getCheckedSize();

        final Context context = getContext();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View alertDialogView = getActivity().getLayoutInflater().inflate(R.layout.uninstall_alert_view, (ViewGroup) getView(), false);
        TextView titleCount = alertDialogView.findViewById(R.id.summery_count);
        TextView titleSize = alertDialogView.findViewById(R.id.summery_size);

        // Html.fromHtml turns these font tags into coloured spans inside the formatted strings.
        String countColor = "<font color=#0dafed>" + apps.size() + "</font>";
        ApplicationInfoWithSizeAndTime.SizeFormatter sizeFormatter = new ApplicationInfoWithSizeAndTime.SizeFormatter(context, freedSize);
        String sizeValue = sizeFormatter.format2() + sizeFormatter.sizeText;
        String sizeColor = "<font color=#0dafed>" + sizeValue + "</font>";
        titleCount.setText(Html.fromHtml(getResources().getString(R.string.uninstall_dialog_count, countColor)));
        titleSize.setText(Html.fromHtml(getResources().getString(R.string.cleanup_uninstall_dialog_size, sizeColor)));
        LinearLayout layout = alertDialogView.findViewById(R.id.app_detail);
        for (ApplicationInfoWithSizeAndTime app : apps){
            TextView tv = new TextView(getActivity());
            tv.setText(app.loadLabel(pm) + " " + Formatter.formatShortFileSize(getContext(), app.size));
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            layout.addView(tv);

        }
        alertDialog.setView(alertDialogView);
        alertDialog.setTitle(R.string.uninstall_alert_title);
        alertDialog.setPositiveButton(R.string.uninstall_alert_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    Fragment fragment = new RarelyUsedAppFragment();
                    Bundle args = new Bundle();
                    args.putLong("suggested_size",totalSize);
                    args.putLong("freed_size",freedSize);
                    fragment.setArguments(args);
                    FragmentManager fm = getActivity().getFragmentManager();
                    // The replace is added to the back stack so Back returns here, and
                    // executePendingTransactions runs it at once rather than later.
                    fm.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();
                    fm.executePendingTransactions();

                } catch (Exception e) {
                    // do nothing
                }
            }
        });
        // Cancel only dismisses the dialog.
        alertDialog.setNegativeButton(R.string.uninstall_alert_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialog.create().show();
    }
}
