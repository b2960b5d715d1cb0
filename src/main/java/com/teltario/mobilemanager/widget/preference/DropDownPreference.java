/*
 * Shows a settings row whose click opens the drop-down of an invisible Spinner built in the
 * constructor and filled from the android:entries and android:entryValues attributes. Item titles
 * sit in the ArrayAdapter and their values in a parallel list at the same index. Both a user pick
 * and a direct call go through select, which moves the spinner, copies the title into the summary
 * and tells dependents to disable when the chosen value is null. A user pick then also calls the
 * registered OnSelectionListener. onBindView moves the spinner into each newly bound row view.
 */
package com.teltario.mobilemanager.widget.preference;

import com.teltario.mobilemanager.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;


import java.util.ArrayList;

public class DropDownPreference extends Preference {

    /**
     * Told about picks made in the drop-down; index is the position in both the adapter and the
     * values list.
     */
    public interface OnSelectionListener {
        void onSelected(DropDownPreference preference, int index);
    }

    private final ArrayAdapter<String> adapter;
    private final Spinner spinner;
    private final ArrayList<Object> values = new ArrayList<Object>();
    private OnSelectionListener selectionListener;
    /**
     * Stays -1 until select first runs; after that it holds the position the spinner reports.
     */
    private int selectedIndex = -1;

    public DropDownPreference(Context context) {
        this(context, null);
    }

    public DropDownPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item);
        spinner = new Spinner(context);
        spinner.setVisibility(View.INVISIBLE);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                select(position, true);
                // This runs after select, so the summary and dependents already show the new
                // position when the listener hears of it.
                selectionListener.onSelected(DropDownPreference.this, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // No value is written to shared preferences; the selection lives only in this object and
        // its spinner.
        setPersistent(false);
        setOnPreferenceClickListener(new OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                spinner.performClick();
                return true;
            }
        });

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownPreference);
        try {
            // values needs at least as many items as entries.
            CharSequence[] entries = a.getTextArray(R.styleable.DropDownPreference_android_entries);
            CharSequence[] values = a.getTextArray(R.styleable.DropDownPreference_android_entryValues);
            if(entries != null && values != null) {
                for(int i = 0; i < entries.length; i++) {
                    addItem(entries[i].toString(), values[i]);
                }
            }
        } finally {
            a.recycle();
        }
    }

    private void addItem(String title, Object value) {
        adapter.add(title);
        values.add(value);
    }

    /**
     * With force true, a request for the index already held returns at once; with force false
     * everything is applied again. Example: with values {"a", null}, select(1, false) sets the
     * summary to the second title and passes true, so dependents are disabled.
     */
    public void select(int index, boolean force) {
        if(force && index == selectedIndex)
            return;

        Object value = values.get(index);
        spinner.setSelection(index);
        selectedIndex = spinner.getSelectedItemPosition();
        setSummary(adapter.getItem(index));
        notifyDependencyChange(value == null);
    }

    public void setSelectionListener(OnSelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // Rebinding to the row that already holds the spinner needs no change.
        if(view.equals(spinner.getParent()))
            return;

        // A view can have only one parent, so the spinner is detached from the row it was last
        // bound to before it is added here.
        if(spinner.getParent() != null)
            ((ViewGroup)spinner.getParent()).removeView(spinner);

        // The hidden spinner is attached with zero width so only its drop-down shows
        ((ViewGroup)view).addView(spinner, 0);
        ViewGroup.LayoutParams params = spinner.getLayoutParams();
        params.width = 0;
        spinner.setLayoutParams(params);
    }
}
