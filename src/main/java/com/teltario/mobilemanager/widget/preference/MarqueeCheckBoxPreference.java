package com.teltario.mobilemanager.widget.preference;

import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class MarqueeCheckBoxPreference extends CheckBoxPreference {
    protected MarqueeCheckBoxPreference() {
        super(null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        if (title != null) {
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee indefinitely.
            title.setMarqueeRepeatLimit(-1);
            // Marquee only scrolls while selected.
            title.setSelected(true);
        }
    }
}
