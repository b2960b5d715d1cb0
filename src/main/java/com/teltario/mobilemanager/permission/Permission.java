/*
 * Shows a list of option cards whose titles and descriptions come from two parallel string-array
 * resources. Tapping a card replaces the container with the chosen screen, adds that change to the
 * back stack and logs analytics. On API 23 and later, the card at position 0 opens the permission
 * tabs and the card at position 1 opens the auto-start screen. On older versions, the first entry
 * of each array is removed, and every remaining card opens auto-start. The adapter is built once
 * for each fragment instance and reused whenever the view is recreated.
 */
package com.teltario.mobilemanager.permission;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.autostart.AppAutoStart;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

public class Permission extends Fragment {

    /**
     * Read once when the class loads, because the device SDK level does not change while the app
     * runs.
     */
    private static final int ANDROID_API_VERSION = Build.VERSION.SDK_INT;
    private PermissionListAdapter mAdapter;
    private MobileManagerAnalytics mAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission, container, false);
        ListView listView = (ListView)view.findViewById(R.id.permissionList);

        getActivity().getActionBar().setTitle(R.string.function_entry_permission);

        // Kept when the view is recreated, for example on returning from the back stack, so the
        // string arrays are read only once.
        if (null == mAdapter) {
            mAdapter = new PermissionListAdapter(getActivity());
        }
        listView.setAdapter(mAdapter);
        listView.setDivider(null);

        // Set on every view creation, before any card can be tapped, because the click handlers
        // use it.
        mAnalytics = MobileManagerAnalytics.getInstance(getActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class PermissionListAdapter extends BaseAdapter {
        private final int VIEW_TYPE_ITEM = 0;
        private LayoutInflater mInflater;
        private ArrayList<String> mPermissionCardTitle;
        private ArrayList<String> mPermissionCardDescription;

        public PermissionListAdapter(Context context) {
            Resources res = context.getResources();

            // Titles and descriptions are paired by index, so both arrays must be in the same
            // order, with at least as many descriptions as titles, because getView reads both at
            // the same position.
            mPermissionCardTitle = new ArrayList<String>(Arrays.asList(res.getStringArray(R.array.permission_card_title)));
            mPermissionCardDescription = new ArrayList<String>(
                    Arrays.asList(res.getStringArray(R.array.permission_card_description)));
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The app permission card needs runtime permissions (API 23+)
            if(ANDROID_API_VERSION < Build.VERSION_CODES.M) {
                // Removing index 0 from both lists keeps them aligned. For example, with entries
                // A, B, C, the list becomes B, C, and B now sits at position 0.
                mPermissionCardTitle.remove(0);
                mPermissionCardDescription.remove(0);
            }

        }

        @Override
        public int getCount() {
            // The count follows the titles list only; the length of the description list is not
            // checked.
            return null != mPermissionCardTitle ? mPermissionCardTitle.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null != mPermissionCardTitle ? mPermissionCardTitle.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_ITEM;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;

            switch (getItemViewType(position)) {
                case VIEW_TYPE_ITEM:
                    // A new row is inflated on every call and convertView is not used, so each
                    // row's listener captures the current position.
                    view = mInflater.inflate(R.layout.permission_list_item, parent, false);
                    TextView permissionCardTitle = (TextView) view.findViewById(R.id.label);
                    TextView permissionCardDescription = (TextView) view.findViewById(R.id.content);
                    View action = view.findViewById(R.id.cardPanel);
                    // The whole card panel is the tap target; the final position parameter is
                    // captured for the handler.
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPermissionOptimize(position);
                        }
                    });
                    permissionCardTitle.setText(mPermissionCardTitle.get(position));
                    permissionCardDescription.setText(mPermissionCardDescription.get(position));
                    break;
                default:
                    break;
            }

            return view;
        }

        private void startPermissionOptimize(int position) {

            // From M onward, position 0 opens the permission tabs and position 1 opens auto-start;
            // other positions do nothing.
            if(ANDROID_API_VERSION >= Build.VERSION_CODES.M) {
                switch (position) {
                    case 0:
                        // Replacing the container and adding the change to the back stack lets
                        // Back return to this card list.
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container, new AppPermissionEntryFragment())
                                .addToBackStack(null)
                                .commit();

                        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY)
                                .sendEvent("Permissions/Data", "PermissionsManager", "Permission", 0L);
                        break;
                    case 1:
                        getFragmentManager().beginTransaction()
                                .replace(R.id.container, new AppAutoStart())
                                .addToBackStack(null)
                                .commit();
                        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY)
                                .sendEvent("Permissions/Data", "PermissionsManager", "Auto-startManager", 0L);
                        mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER)
                                .sendView("AutoStart");
                        break;
                }
            }
            else{
                // Below M, every position opens the auto-start screen, whichever card was tapped.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new AppAutoStart())
                        .addToBackStack(null)
                        .commit();
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY)
                        .sendEvent("Permissions/Data", "PermissionsManager", "Auto-startManager", 0L);
                mAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.MOBILE_MANAGER)
                        .sendView("AutoStart");
            }
        }

    }

}
