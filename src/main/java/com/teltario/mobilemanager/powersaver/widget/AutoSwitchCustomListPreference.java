/*
 * List preference that copies summaryText into a description TextView in its row each time that
 * row view is bound.
 */
package com.teltario.mobilemanager.powersaver.widget;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public class AutoSwitchCustomListPreference extends ListPreference {
    private TextView descriptionView;
    private String summaryText;

    public AutoSwitchCustomListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // A layout without a view of this id is tolerated: the lookup gives null and setting the
        // text is skipped.
        descriptionView = (TextView) view.findViewById(R.id.description);
        if(descriptionView != null) {
            descriptionView.setText(summaryText);
        }
    }

    public void setDescription(String description) {
        summaryText = description;
        if (descriptionView != null) {
            descriptionView.setText(summaryText);
        }
    }
}
