/*
 * A checkbox preference whose title scrolls as a marquee instead of being cut off when it is too
 * long to fit.
 */
package com.teltario.mobilemanager.widget.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeCheckBoxPreference extends CheckBoxPreference {
    public MarqueeCheckBoxPreference(Context context) {
        super(context);
    }

    public MarqueeCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A limit of -1 makes the marquee repeat without end.
            title.setMarqueeRepeatLimit(-1);
            // A TextView only runs its marquee while it is selected, so the title is marked
            // selected here.
            title.setSelected(true);
        }
    }
}
