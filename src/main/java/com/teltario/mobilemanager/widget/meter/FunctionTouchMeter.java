/*
 * An IconTouchMeter that supplies the same gradient colors, drawable and scan text as its parent's
 * defaults.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

public class FunctionTouchMeter extends IconTouchMeter {

    private static final String TAG = "FunctionTouchMeter";

    public FunctionTouchMeter(Context context) {
        super(context);
    }

    public FunctionTouchMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GradientInfo getGradientInfo() {
        return new GradientInfo(0xffa5e5cf, 0xffb2e4a4);
    }

    @Override
    protected IconInfo getIconInfo() {

        // Runs from the parent constructor, so it reads resources only and no fields of this
        // class.
        Resources res = getContext().getApplicationContext().getResources();

        return new IconInfo(res.getDrawable(R.drawable.asus_mobilemanager_data_optimize),
                res.getString(R.string.system_optimize_list_scan));

    }

}
