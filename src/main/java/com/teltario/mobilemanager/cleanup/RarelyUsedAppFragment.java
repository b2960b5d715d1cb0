/*
 * Lists the apps picked for uninstall, asks the manager service to delete each one, and opens a
 * cleanup summary once none is pending. onActivityCreated copies the model's checked apps into
 * AppListAdapter and sends every delete request with one shared observer. Each result rewrites the
 * matching app's size, and the sign of that size drives both the row display and the done check.
 * onResume repeats the check, so coming back after every deletion has finished also moves on.
 * onCreateView must run first, since it creates listView and appModel.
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
import com.teltario.mobilemanager.widget.meter.SizeMeter;

import java.util.ArrayList;
import java.util.List;

public class RarelyUsedAppFragment extends Fragment {
    RarelyUsedAppModel appModel;
    ListView listView;
    /**
     * Running total of bytes from apps whose deletion succeeded; reset to 0 each time the view is
     * built.
     */
    long freedSize;
    /**
     * Replaces this screen with CleanupSummaryFragment and passes on the freed and suggested sizes
     * read from this fragment's own arguments, using 0 when a size is absent.
     */
    void showResultFragment(Activity activity) {
        Fragment f = new CleanupSummaryFragment();
        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putLong("freed_size", getArguments().getLong("freed_size", 0));
        args.putLong("suggested_size", getArguments().getLong("suggested_size", 0));
        f.setArguments(args);
        FragmentManager fm = activity.getFragmentManager();
        try {
            // Pops the back stack down to and including the entry named RarelyUsedAppFragment, so
            // Back from the summary skips this screen.
            fm.popBackStack("RarelyUsedAppFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fm.beginTransaction().replace(R.id.container, f).addToBackStack(null).commit();
            // Runs the pop and the replace at once rather than on a later main-loop pass; any
            // exception from these calls is only logged, and the current screen stays.
            fm.executePendingTransactions();
        } catch ( Exception e ) {
            Log.w("RarelyUsedAppModel", e.toString());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        final AppListAdapter adapter = (AppListAdapter)listView.getAdapter();
        // setApps copies the checked apps, so the delete loop below walks the adapter's copy.
        adapter.setApps(appModel.getCheckedApps());

        IMobileManager service = ((MobileManagerApplication) getContext().getApplicationContext()).getService();
        // Delete results can arrive off the main thread, so the list refresh and the completion
        // check are posted to the UI thread. A size of -1 marks the app as uninstalled for both
        // getView and allUninstalled; a failed deletion sets size 0, which counts as done.
        IPackageDeleteObserver.Stub observer = new IPackageDeleteObserver.Stub() {
            @Override
            public void packageDeleted(String packageName, int returnCode) {
                Log.d("RarelyUsedAppModel", "package: " + packageName + " is uninstalled");
                // Finds the row by package name, since results do not come back by position.
                // Example: a 40000-byte app that deletes adds 40000 to freedSize, and its size
                // becomes -1.
                ApplicationInfoWithSizeAndTime app = (ApplicationInfoWithSizeAndTime)adapter.findAppByPackage(packageName);
                if ( returnCode == PackageManager.DELETE_SUCCEEDED ) {
                    freedSize += app.size;
                    app.size = -1;
                } else {
                    app.size = 0;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        // This runs after every result, so the summary opens when the last pending
                        // app reports, in whatever order results arrive.
                        if ( adapter.allUninstalled() )
                            showResultFragment(activity);
                    }
                });
            }
        };
        // Sends one delete request per listed app. If a request throws, it is printed and that
        // app's size is set to 0 so it counts as done.
        for (int i = 0; i< adapter.getCount(); i++) {
            ApplicationInfoWithSizeAndTime app = (ApplicationInfoWithSizeAndTime)adapter.getItem(i);

            try {
                service.deletePackage(app.packageName, observer);
            } catch ( Exception e ) {
                e.printStackTrace();
                app.size = 0;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        getActivity().getActionBar().setTitle(getResources().getString(R.string.function_entry_cleanup));
        appModel = RarelyUsedAppModel.getInstance(getContext().getApplicationContext());
        View view = inflater.inflate(R.layout.cleanup_uninstall_fragment, container, false);
        listView = view.findViewById(R.id.list_view);
        listView.setAdapter(new AppListAdapter(getActivity()));
        SizeMeter meter = view.findViewById(R.id.clean_now_meter);
        if ( meter != null) {
            // The meter is optional in the layout; when present, it shows the suggested size from
            // the arguments.
            meter.setSizeData(getArguments().getLong("suggested_size", 0));
        }
        freedSize = 0;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppListAdapter adapter = (AppListAdapter) listView.getAdapter();
        // Covers deletions that all finished while this fragment was not resumed; with every size
        // at 0 or -1, the summary opens right away.
        if ( adapter.allUninstalled()) {
            showResultFragment(getActivity());
        }
    }

    /**
     * Rows for the apps being removed; apps and icons are parallel lists that setApps fills
     * together and that share one position index.
     */
    public static class AppListAdapter extends BaseAdapter {
        List<ApplicationInfoWithSizeAndTime> apps;
        List<Drawable> icons;
        LayoutInflater inflater;
        PackageManager packageManager;
        Activity activity;

        public AppListAdapter(Activity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
            packageManager = activity.getPackageManager();
        }
        /**
         * Linear search that returns the first app with that package name, or null.
         */
        public Object findAppByPackage(String pkgName) {
            for (ApplicationInfoWithSizeAndTime app : apps) {
                if ( app.packageName.equals(pkgName) )
                    return app;
            }
            return null;
        }

        /**
         * Keeps the current apps when given null. Otherwise it copies the list so later changes to
         * the caller's list don't reach the adapter, and it loads each icon once here instead of
         * in getView.
         */
        public void setApps(List<ApplicationInfoWithSizeAndTime> apps) {
            if (apps == null)
                return;
            this.apps = new ArrayList<>(apps.size());
            this.apps.addAll(apps);
            icons = new ArrayList<>(this.apps.size());
            for (ApplicationInfoWithSizeAndTime app : this.apps) {
                Drawable d = app.loadIcon(packageManager);
                icons.add(d);
            }
            notifyDataSetChanged();
        }

        /**
         * True when no app has a positive size, so -1 (deleted) and 0 (failed) both count as
         * finished. Example: sizes -1, 0, 5000 give false; after the last app succeeds and becomes
         * -1, the result is true.
         */
        public boolean allUninstalled() {
            for (ApplicationInfoWithSizeAndTime app : apps) {
                if ( app.size > 0 )
                    return false;
            }
            return true;
        }
        @Override
        public int getCount() {
            return apps == null? 0 : apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the row and caches its child views only for a new row; a recycled row
            // reuses the holder in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uninstall_app_item, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.appIcon);
                holder.name = convertView.findViewById(R.id.appName);
                holder.state = convertView.findViewById(R.id.state);
                holder.progressBar = convertView.findViewById(R.id.progressbar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            ApplicationInfoWithSizeAndTime app = apps.get(position);
            holder.icon.setImageDrawable(icons.get(position));
            holder.name.setText(app.loadLabel(packageManager));
            // A negative size shows the uninstalled text and hides the progress bar; any other
            // size is shown as a short file size with the bar visible.
            if ( app.size < 0 ) {
                holder.state.setText(activity.getResources().getString(R.string.cleanup_state_uninstalled));
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.state.setText(Formatter.formatShortFileSize(activity, app.size));
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView state;
            ProgressBar progressBar;
        }
    }
}
