/*
 * Builds one page of a grid menu of function tiles. onCreate reads the page number and creates the
 * CpuCoreInfo entry source, and onCreateView inflates the grid and calls populateGrid.
 * populateGrid waits for the grid's measured size, pads the grid and installs a
 * FunctionButtonAdapter sized to the remaining area. The adapter copies the six entries of its
 * page into parallel lists, inflates one tile per position, grays out the power saver and memory
 * cleaner tiles when they are unavailable, and hides entries flagged as not enabled. Clicks are
 * dispatched on the tile's entry index to fragment transactions or activity launches and logged
 * through the analytics tracker, and a layout listener rebuilds the adapter when the grid changes
 * size.
 */
package com.teltario.mobilemanager.entry;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.boost.BoosterFragment;
import com.teltario.mobilemanager.cleanup.CleanNowFragment;
import com.teltario.mobilemanager.cleanup.CleanupFragment;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;
import com.teltario.mobilemanager.net.FirewallFragment;
import com.teltario.mobilemanager.notification.NotificationManagerFragment;
import com.teltario.mobilemanager.permissions.PermissionFragment;
import com.teltario.mobilemanager.powersaver.PowerSaverUtils;
import com.teltario.mobilemanager.privacy.PrivacyScanningFragment;
import com.teltario.mobilemanager.requestpermission.RequestPermission;

import java.util.ArrayList;
import java.util.List;

public class AppInstallChecker extends Fragment {
    /**
     * Source of menu entries; it is created in onCreate and read by every FunctionButtonAdapter
     * constructor, so it must be set before the grid is populated.
     */
    private CpuCoreInfo pool;
    /**
     * Zero-based menu page taken from the menu_page_id argument; it stays 0 when no arguments are
     * set, and page 1 selects entry indices 6 through 11.
     */
    private int page;
    /**
     * Grid size recorded by the last populateGrid run; the layout listener compares against it to
     * skip rebuilding for a size already used, and a zero height means the grid has not been
     * populated yet.
     */
    private int gridHeight = 0, gridWidth = 0;

    /**
     * Resolves the theme's listPreferredItemPaddingStart attribute to pixels with the screen's
     * display metrics; the result is used as the grid's left and right padding and is subtracted
     * twice from the width handed to the adapter.
     */
    private int getItemPadding() {
        TypedValue typedValue = new TypedValue();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getTheme().resolveAttribute(
                    android.R.attr.listPreferredItemPaddingStart, typedValue, true);
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);
        }
        return (int) TypedValue.complexToDimension(typedValue.data,
                mDisplayMetrics);
    }

    private void populateGrid(final GridView gridView) {
        // Posted so the body runs after the grid has been laid out and getHeight and getWidth
        // return real sizes instead of 0 as they would during onCreateView.
        gridView.post(new Runnable() {
            @Override
            public void run() {

                int padding = getItemPadding();
                int h = gridView.getHeight();
                int w = gridView.getWidth();
                gridHeight = h;
                gridWidth = w;
                // Top and bottom padding are each one fifteenth of the grid height; for h = 600
                // that is 40 pixels each.
                gridView.setPadding(padding, (int) (h * 0.06666666666666667), padding,
                        (int) (h * 0.06666666666666667));
                // The fragment may already be detached when the posted task runs; in that case no
                // adapter is set.
                if (getActivity() != null) {
                    // The adapter receives the area inside the padding: for w = 720, padding 32
                    // and h = 600 that is 656 by 520 pixels.
                    FunctionButtonAdapter mAdapter = new FunctionButtonAdapter(
                            getActivity(), w - padding * 2, (int) (h - h * 0.06666666666666667 * 2));
                    gridView.setAdapter(mAdapter);
                }
            }
        });
    }

    /**
     * Adapter for one menu page; the four lists are parallel and indexed by position within the
     * page, and each tile's ButtonHolder tag carries its entry index to the shared click listener.
     */
    public class FunctionButtonAdapter extends BaseAdapter {
        Context context;
        int itemWidth;
        int itemHeight;
        LayoutInflater inflater;
        MobileManagerAnalytics mAnalytics;
        final List<String> titles = new ArrayList<>();
        final List<Drawable> icons = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();
        final List<Boolean> enabledFlags = new ArrayList<>();

        /**
         * Per-tile state stored as the view tag; id is the entry index used by the click dispatch,
         * and disabled stops the power saver launch.
         */
        class ButtonHolder {
            ImageView icon;
            TextView label;
            int id;
            boolean disabled;
        }

        /**
         * itemWidth and itemHeight describe the whole grid area, not one tile; getView divides
         * them into three columns by two rows in portrait and two columns by three rows in
         * landscape.
         */
        public FunctionButtonAdapter(Context context, int itemWidth, int itemHeight) {
            this.context = context;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;

            // Only the entries of this menu page (six per page) are shown
            for (int i = 0; i < pool.getPaddedCount(); i++) {
                if (i >= page * 6 && i < (page + 1) * 6) {
                    // Landscape reads entries from getFirstPage and portrait from getPageEntries,
                    // both by the absolute index i, not by the position within the page.
                    CpuCoreInfo.FunctionEntry functionEntry = isLandscape() ?
                            pool.getFirstPage().get(i) : pool.getPageEntries().get(i);
                    titles.add(functionEntry.getLabel());
                    icons.add(functionEntry.getIcon());
                    ids.add(functionEntry.getIndex());
                    // Entries whose isEnabled is false are still kept here so positions line up,
                    // and getView later hides them.
                    enabledFlags.add(functionEntry.isEnabled());
                }
            }

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mAnalytics = MobileManagerAnalytics.getInstance(context);
        }

        private boolean isLandscape() {
            int orientation = context.getResources().getConfiguration()
                    .orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            return false;
        }

        /**
         * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; getView
         * uses it to decide whether the external power saver settings screen can be launched.
         */
        private boolean hasHandler(Intent intent) {
            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }

        @Override
        public int getCount() {
            return titles != null ? titles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Items are the tile titles, and getItemId simply returns the position.
            return titles != null ? titles.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * One listener is shared by all enabled tiles and dispatches on the ButtonHolder id read
         * from the clicked view's tag; ids without a branch do nothing.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive while the fragment is not resumed are dropped, so no fragment
                // transaction is committed after the state has been saved.
                if (!isResumed())
                    return;
                ButtonHolder holder = (ButtonHolder) view.getTag();
                // Id 0 swaps the container for FirewallFragment and adds the transaction to the
                // back stack so Back returns to the menu.
                if (holder.id == 0) {
                    Activity activity = (Activity) context;
                    activity.getFragmentManager().beginTransaction().replace(
                            R.id.container, new FirewallFragment()).addToBackStack(null)
                            .commit();

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry", "DataUsage",
                            "", 0L);
                } else if (holder.id == 1) {
                    // A disabled power saver tile launches nothing but still logs the PowerSaver
                    // event below.
                    if (!holder.disabled) {
                        Intent intent = new Intent();
                        // With the built-in features, the settings activity in this app's own
                        // package is started; it shows its action bar when power master is enabled
                        // and otherwise opens without animation. Without the features, the
                        // settings activity of the separate power saver package is used.
                        if (new ServiceVersionChecker(view.getContext()).hasPowerSaverFeatures()) {
                            ComponentName comp = new ComponentName(
                                    "com.teltario.mobilemanager",
                                    "com.teltario.mobilemanager.powersaver.PowerSaverSettings"
                            );
                            intent.setComponent(comp);
                            if (PowerSaverUtils.isPowerMasterEnabled(context)) {
                                intent.putExtra("ShowActionBar", true);
                            } else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            }
                        } else {
                            ComponentName comp = new ComponentName(
                                    "com.teltario.powersaver",
                                    "com.teltario.powersaver.PowerSaverSettings");
                            intent.setComponent(comp);
                        }
                        context.startActivity(intent);
                    }

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry", "PowerSaver",
                            "", 0L);
                } else if (holder.id == 2) {
                    // When the task widget package is missing or disabled, a toast naming the
                    // memory cleaner is shown and the method returns before the Boost event is
                    // logged.
                    if (isPackageDisabled(view.getContext(), "com.teltario.taskwidget")) {
                        final Resources res = view.getContext().getResources();
                        Toast.makeText(view.getContext(), res.getString(R.string.disabled_app_toast,
                                res.getString(R.string.memory_cleaner)), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Bundle args = new Bundle();
                    // BoosterFragment receives boost_first set to true.
                    args.putBoolean("boost_first", true);
                    Fragment fragment = new BoosterFragment();
                    fragment.setArguments(args);
                    Activity activity = (Activity) context;
                    activity.getFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment).addToBackStack(null)
                            .commit();

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry", "Boost", "",
                            0L);
                } else if (holder.id == 3) {
                    Activity activity = (Activity) context;
                    activity.getFragmentManager().beginTransaction()
                            .replace(R.id.container, new NotificationManagerFragment())
                            .addToBackStack(null)
                            .commit();

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry", "Notification",
                            "", 0L);

                    // The notification entry also records a screen view in addition to the event.
                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendView("Notifications");
                } else if (holder.id == 4) {
                    // Storage read permission is needed before CleanNowFragment opens. If it is
                    // not granted, RequestPermission is asked to request it with CleanNowFragment
                    // as the target and no Cleanup event is logged; otherwise the fragment is
                    // pushed under the back stack name of CleanupFragment.
                    if (RequestPermission.getUngrantedPermissions(context,
                            new String[]{"android.permission.READ_EXTERNAL_STORAGE"}).size() > 0) {
                        RequestPermission.requestPermissionsWithFragment(
                                context, CleanNowFragment.class, false,
                                new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
                        return;
                    } else {
                        ((Activity) context).getFragmentManager().beginTransaction()
                                .replace(R.id.container, new CleanNowFragment())
                                .addToBackStack(CleanupFragment.class.getSimpleName())
                                .commit();
                    }

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry", "Cleanup", "",
                            0L);
                } else if (holder.id == 5) {
                    Activity activity = (Activity) context;
                    activity.getFragmentManager().beginTransaction().replace(
                            R.id.container, new PrivacyScanningFragment())
                            .addToBackStack(PrivacyScanningFragment.class.getSimpleName())
                            .commit();

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry",
                            "PrivacyAndSecurity", "", 0L);
                } else if (holder.id == 6) {
                    Activity activity = (Activity) context;
                    activity.getFragmentManager().beginTransaction().replace(
                            R.id.container, new PermissionFragment()).addToBackStack(null)
                            .commit();

                    mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Entry",
                            "Permission", "", 0L);
                }
            }
        };

        /**
         * Builds each tile from the lists at its position: it sizes the tile to one grid cell,
         * tints the icon with the theme icon color, scales the label font to the grid height and
         * applies the per-entry availability checks before tagging the view with a ButtonHolder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            View view;

            Resources res = context.getResources();

            // Each tile is inflated anew, since its styling (hidden, gray, no background) is set only at inflate
            convertView = null;
            if (convertView == null) {
                view = inflater.inflate(R.layout.function_button, viewGroup, false);

                AbsListView.LayoutParams glp;
                if (res.getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait cell example: itemWidth 656 and itemHeight 520 give a tile of 218
                    // by 260 pixels.
                    glp = new AbsListView.LayoutParams(itemWidth / 3,
                            (int) (itemHeight / 2.0));
                } else {
                    glp = new AbsListView.LayoutParams(itemWidth / 2,
                            (int) (itemHeight / 3.0));
                }
                view.setLayoutParams(glp);
                ButtonHolder holder = new ButtonHolder();

                holder.icon = view.findViewById(R.id.funImage);

                holder.icon.setImageDrawable(icons.get(position));
                holder.icon.getDrawable().setColorFilter(new LightingColorFilter(Color.WHITE, res.getColor(R.color.theme_color_icon)));

                holder.label = view.findViewById(R.id.funText);
                holder.label.setText(titles.get(position));
                // The landscape factor is half the portrait one; for itemHeight 520, portrait text
                // is about 28.2 px and landscape text about 14.1 px.
                if (isLandscape())
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (float) (itemHeight * 0.027083333333333334));
                else
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (float) (itemHeight * 0.05416666666666667));

                int id = ids.get(position);
                boolean disabled = false;

                // Power saver tile: it is disabled when the process's user handle hash code is
                // nonzero, or when the app has no built-in power saver features and no activity
                // handles the external settings component. Each cause logs its own Home event, and
                // does so on every getView call.
                if (id == 1) {
                    ServiceVersionChecker checker = new ServiceVersionChecker(view.getContext());

                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName(
                            "com.teltario.powersaver",
                            "com.teltario.powersaver.PowerSaverSettings");
                    intent.setComponent(comp);

                    if (android.os.Process.myUserHandle().hashCode() != 0) {
                        disabled = true;
                        mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Home",
                                "PowerSaverNotOwnerUser", "", 0L);
                    } else if (!checker.hasPowerSaverFeatures() && !hasHandler(intent)) {
                        disabled = true;
                        mAnalytics.selectTracker(TrackerId.MISCELLANEOUS).sendEvent("Home",
                                "PowerSaverOriginActivityNotExist", "", 0L);
                    }

                    if (disabled) {
                        holder.icon.getDrawable().setColorFilter(new LightingColorFilter(Color.WHITE, context.getResources().getColor(R.color.theme_color_gray)));
                        // Keeps the gray's RGB bits and forces alpha to 0x7F, so the label is
                        // drawn about half transparent.
                        holder.label.setTextColor(context.getResources().getColor(R.color.theme_color_gray) & 0x00FFFFFF | 0x7F000000);
                    }
                    // With power master enabled, the label is replaced by the power_master string
                    // whatever the disabled state.
                    if (PowerSaverUtils.isPowerMasterEnabled(getActivity().getApplicationContext())) {
                        holder.label.setText(getResources().getString(R.string.power_master));
                    }

                    // The view is disabled as well as grayed, and holder.disabled keeps the same
                    // flag for the click listener.
                    view.setEnabled(!disabled);
                } else if (id == 2) {
                    // The memory cleaner tile is only grayed, not disabled, so its click still
                    // reaches the listener, which shows the toast.
                    if (isPackageDisabled(view.getContext(), "com.teltario.taskwidget")) {
                        final Context context = view.getContext();
                        holder.icon.getDrawable().setColorFilter(new LightingColorFilter(Color.WHITE, context.getResources().getColor(R.color.theme_color_gray)));
                        holder.label.setTextColor(context.getResources().getColor(R.color.theme_color_gray) & 0x00FFFFFF | 0x7F000000);
                    }
                }

                holder.id = id;
                holder.disabled = disabled;
                view.setTag(holder);
            } else {
                view = convertView;
                ButtonHolder holder = (ButtonHolder) view.getTag();
            }

            // Entries flagged as not enabled get no click listener and are made invisible with no
            // background, which leaves their grid cell empty.
            if (enabledFlags.get(position))
                view.setOnClickListener(clickListener);
            else {
                ConstraintLayout layout = view.findViewById(R.id.funButtonLayout);
                layout.setBackground(null);
                layout.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * Looks the package up through ApplicationsPool; a null PackageInfo counts as disabled, as
     * does an application whose enabled flag is false. Both getView's graying and the click
     * handler's toast use it.
     */
    public static boolean isPackageDisabled(Context context, String packageName) {
        PackageInfo pkgInfo = ApplicationsPool
                .getInstance(context)
                .getPackageInfo(packageName);
        return pkgInfo == null || !pkgInfo.applicationInfo.enabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so pool and page are ready when the posted populateGrid task
        // creates the adapter.
        pool = new CpuCoreInfo(getActivity().getApplicationContext());
        final Bundle arg = this.getArguments();
        if (arg != null)
            page = arg.getInt("menu_page_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.function_menu, container, false);
        final GridView grid = rootView.findViewById(R.id.functionButtonGrid);

        populateGrid(grid);

        // Rebuilds the adapter when the grid's size changes after the first population, for
        // example on a window resize, so tile sizes and padding follow the new area.
        grid.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int height = bottom - top;
                int oldwidth = oldRight - oldLeft;
                int oldheight = oldBottom - oldTop;

                // Skips the rebuild when the size is unchanged, when populateGrid has not yet
                // recorded a height, or when the new size equals the one last used for the
                // adapter.
                if ((width != oldwidth || height != oldheight) &&
                        gridHeight != 0 && gridHeight != 0 && !(
                        width == gridWidth && height == gridHeight)) {
                    populateGrid(grid);
                }
            }
        });
        return rootView;
    }
}
