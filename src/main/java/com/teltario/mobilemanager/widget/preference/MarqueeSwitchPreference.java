/*
 * A switch preference whose title scrolls as a marquee when it is too long, with constructors that
 * pass each argument set straight to SwitchPreference.
 */
package com.teltario.mobilemanager.widget.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeSwitchPreference extends SwitchPreference {
    public MarqueeSwitchPreference(Context context) {
        super(context);
    }

    public MarqueeSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // The title is found by the framework id; if the bound layout has no such view, the
        // marquee styling is skipped.
        if (title != null) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 repeats the scroll without end.
            title.setMarqueeRepeatLimit(-1);
            // Marquee scrolling only runs on a selected TextView.
            title.setSelected(true);
        }
    }
}
