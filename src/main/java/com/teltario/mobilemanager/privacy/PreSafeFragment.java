/*
 * Shows one switch above a list of guard items. The switch is stored as "preSafeEnabled" in the
 * "scanVirus" preferences and defaults to on. onCreateView inflates the layout and reuses an
 * existing adapter if there is one. It then attaches the switch listener before setting the
 * switch's saved state. GuardListAdapter reads three parallel resource arrays once, in its
 * constructor, and draws row i from index i of each array.
 */
package com.teltario.mobilemanager.privacy;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public class PreSafeFragment extends Fragment {
    private static final String TAG = "d";
    private Context context;
    private GuardListAdapter adapter;
    private SharedPreferences preferences;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presafe, container, false);
        ListView listView = (ListView) view.findViewById(R.id.presafeList);
        getActivity().getActionBar().setTitle(R.string.presafe);
        this.context = getActivity().getApplicationContext();
        this.preferences = this.context.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
        // The adapter survives view recreation, so the resource arrays are read only once per
        // fragment instance.
        if (this.adapter == null) {
            this.adapter = new GuardListAdapter(getActivity().getApplicationContext());
        }
        listView.setAdapter(this.adapter);
        listView.setDivider(null);
        Switch guardSwitch = (Switch) view.findViewById(R.id.switch_presafe);
        // The listener is attached before setChecked below. That call therefore writes the value
        // back whenever it changes the switch's state.
        guardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = PreSafeFragment.this.preferences.edit();
                editor.putBoolean("preSafeEnabled", isChecked);
                // apply stores the flag asynchronously without blocking the UI thread.
                editor.apply();
            }
        });
        guardSwitch.setChecked(this.preferences.getBoolean("preSafeEnabled", true));
        return view;
    }

    public class GuardListAdapter extends BaseAdapter {
        private String[] titles;
        private String[] descriptions;
        private TypedArray icons;
        private LayoutInflater inflater;

        public GuardListAdapter(Context context) {
            Resources res = context.getResources();
            this.titles = res.getStringArray(R.array.presafe_guard_title);
            this.descriptions = res.getStringArray(R.array.presafe_guard_description);
            this.icons = res.obtainTypedArray(R.array.presafe_guard_icon);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            // The row count follows titles alone. The description and icon arrays must have at
            // least as many entries, or getView fails on a missing index.
            return this.titles != null ? this.titles.length : 0;
        }

        public Object getItem(int position) {
            // Rows carry no item object; a row is addressed only by its position, which is also
            // its id.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = this.inflater.inflate(R.layout.presafe_list_item, parent, false);
            ImageView iconView = (ImageView) view.findViewById(R.id.presafe_icon);
            TextView titleView = (TextView) view.findViewById(R.id.guard_title);
            TextView descriptionView = (TextView) view.findViewById(R.id.guard_description);
            titleView.setText(this.titles[position]);
            descriptionView.setText(this.descriptions[position]);
            // The TypedArray is held for the adapter's lifetime so that icons can be read by
            // position at any time.
            iconView.setBackground(this.icons.getDrawable(position));
            return view;
        }
    }
}
