/*
 * Runs the uninstall step of the cleanup flow and then hands off to a summary screen. onCreateView
 * builds the list and resets the freed total. onActivityCreated fills the adapter from the model's
 * checked apps and sends one deletePackage request per row through the application's service. Each
 * result comes back to a shared observer, which changes that row's size field and then refreshes
 * the list on the UI thread. The size field doubles as the row state. Once no row has a positive
 * size, toSummaryFragment replaces the screen with the summary and passes on the total bytes
 * freed.
 */
package com.teltario.mobilemanager.cleanup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;

import java.util.ArrayList;
import java.util.List;

public class UninstallAppFragment extends Fragment {

    ListView mListView;
    RarelyUsedAppModel mRarelyUsedAppModel;
    /**
     * Running total in bytes of the sizes of packages whose deletion succeeded. It is reset in
     * onCreateView and sent to the summary under FREED_SIZE.
     */
    long mFreedSize;
    public static String FREED_SIZE = "freed_size";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        getActivity().getActionBar().setTitle(getResources().getString(R.string.function_entry_cleanup));
        // The model is fetched with the application context, and its checked apps are read later
        // in onActivityCreated once the adapter exists.
        mRarelyUsedAppModel = RarelyUsedAppModel.getInstance(getContext()
            .getApplicationContext());
        View root = inflater.inflate(R.layout.uninstall_app_fragment, container, false);
        mListView = (ListView) root.findViewById(R.id.list_view);
        mListView.setAdapter(new AppListAdapter(getActivity()));
        mFreedSize = 0;
        return root;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        final AppListAdapter adapter = (AppListAdapter) mListView.getAdapter();
        // setData copies the list and loads every icon, so the loop below iterates over that copy
        // rather than the model's list.
        adapter.setData(mRarelyUsedAppModel.getCheckedApps());
        MobileManagerApplication application = (MobileManagerApplication) getContext().getApplicationContext();
        IMobileManager iMobileManager = application.getService();
        // One observer is shared by every request and finds its row by package name. The list is
        // only touched from runOnUiThread, because the callback may arrive off the main thread.
        IPackageDeleteObserver observer = new IPackageDeleteObserver.Stub() {

            @Override
            public void packageDeleted(String packageName, int returnCode) {
                Log.d("RarelyUsedAppModel", "package: " + packageName + " is uninstalled");
                ApplicationInfoWithSizeAndTime appInfo = (ApplicationInfoWithSizeAndTime) adapter.getItem(packageName);
                // A negative size marks the row as uninstalled. Both getView and isAllFinished
                // read this mark. A failed deletion sets size 0, which counts as finished.
                if (returnCode == PackageManager.DELETE_SUCCEEDED) {
                    // Example: with three rows of 10 MB, 5 MB and 8 MB, where the first two
                    // succeed and the third fails, mFreedSize ends at 15 MB. The two successful
                    // rows read -1 and the failed row reads 0.
                    mFreedSize += appInfo.size;
                    appInfo.size = -1L;
                } else {
                    appInfo.size = 0L;
                }

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        // Each callback checks again, so whichever result arrives last triggers
                        // the summary.
                        if (adapter.isAllFinished()) {
                            toSummaryFragment(activity);
                        }
                    }
                });
            }
        };

        // All requests are sent at once without waiting. If sending fails, the error is printed
        // and that row's size is set to 0 so it counts as finished.
        for (int i = 0; i < adapter.getCount(); ++i) {
            ApplicationInfoWithSizeAndTime appInfo = (ApplicationInfoWithSizeAndTime) adapter.getItem(i);
            try {
                iMobileManager.deletePackage(appInfo.packageName, observer);
            } catch (Exception ex) {
                ex.printStackTrace();
                appInfo.size = 0L;
            }
        }

    }

    /**
     * Bundles the current freed total into the summary's arguments. Any exception from the
     * back-stack or transaction calls is logged as a warning, not thrown.
     */
    void toSummaryFragment(Activity activity) {
        UninstallAppSummaryFragment summaryFragment = new UninstallAppSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(FREED_SIZE, mFreedSize);
        summaryFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getFragmentManager();
        try {
            // pop back to (and including) the cleanup fragment, then show the summary fragment.
            fragmentManager.popBackStack("CleanupFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.container, summaryFragment)
                .addToBackStack(null).commit();
            // Runs the pop and the replace at once instead of waiting for the next main-loop pass.
            fragmentManager.executePendingTransactions();
        } catch (Exception ex) {
            Log.w("RarelyUsedAppModel", ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final AppListAdapter adapter = (AppListAdapter) mListView.getAdapter();
        // With an empty selection or no positive sizes, isAllFinished is already true, so the
        // summary is shown without any callback arriving.
        if (adapter.isAllFinished()) {
            // everything already uninstalled, show the summary fragment
            toSummaryFragment(getActivity());
        }

    }

    /**
     * Holds a private copy of the selected apps plus a parallel icon list indexed by the same
     * position. Each row's state is read from the size field: positive means pending, 0 means
     * finished with nothing freed, and negative means uninstalled.
     */
    public static class AppListAdapter extends BaseAdapter {

        Activity mActivity;
        LayoutInflater mLayoutInflater;
        List<ApplicationInfoWithSizeAndTime> mAppList;
        List<Drawable> mAppIconList;
        PackageManager mPackageManager;

        public AppListAdapter(Activity activity) {
            mActivity = activity;
            mLayoutInflater = activity.getLayoutInflater();
            mPackageManager = activity.getPackageManager();
        }

        @Override
        public int getCount() {
            return (mAppList == null ? 0 : mAppList.size());
        }

        @Override
        public Object getItem(int position) {
            return mAppList.get(position);
        }

        /**
         * Linear search by package name that returns the first match, or null when no row has that
         * name.
         */
        public Object getItem(String packageName) {
            for (ApplicationInfoWithSizeAndTime appInfo : mAppList) {
                if (appInfo.packageName.equals(packageName)) {
                    return appInfo;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.uninstall_app_item, parent, false);
                holder = new ViewHolder();
                holder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
                holder.appName = (TextView) convertView.findViewById(R.id.appName);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon index matches the app index because setData builds both lists in one pass
            // over the same list.
            ApplicationInfoWithSizeAndTime appInfo = mAppList.get(position);
            holder.appIcon.setImageDrawable(mAppIconList.get(position));
            holder.appName.setText(appInfo.loadLabel(mPackageManager));
            // A row with size 0 (a failed deletion) takes the else branch, so it shows "0 B" with
            // the progress bar still visible.
            if (appInfo.size < 0) {
                holder.state.setText(mActivity.getResources().getString(R.string.cleanup_state_uninstalled));
                holder.progressbar.setVisibility(View.GONE);
            } else {
                holder.state.setText(Formatter.formatShortFileSize(mActivity, appInfo.size));
                holder.progressbar.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public void setData(List<ApplicationInfoWithSizeAndTime> selectedAppList) {
            // A null list is ignored, so earlier data and the current count stay as they were.
            if (selectedAppList == null) {
                return;
            }
            mAppList = new ArrayList<ApplicationInfoWithSizeAndTime>(selectedAppList.size());
            mAppList.addAll(selectedAppList);
            mAppIconList = new ArrayList<Drawable>(mAppList.size());
            for (ApplicationInfoWithSizeAndTime appInfo : mAppList) {
                // Icons are loaded once here so that getView does no package-manager icon loading
                // while scrolling.
                mAppIconList.add(appInfo.loadIcon(mPackageManager));
            }
            notifyDataSetChanged();
        }

        public boolean isAllFinished() {
            // Rows with size 0 or -1 both count as done. Only a positive size means a request is
            // still outstanding, and an empty list returns true.
            for (ApplicationInfoWithSizeAndTime appInfo : mAppList) {
                if (appInfo.size > 0) {
                    return false;
                }
            }
            return true;
        }

        class ViewHolder {
            ImageView appIcon;
            TextView appName;
            TextView state;
            ProgressBar progressbar;
        }
    }
}
