/*
 * Icon touch meter that always shows the same drawable and switches its label between a
 * touch-to-optimize prompt and a perfect-result message. The choice depends on a stored status:
 * setOptimizeStatus records it, picks the icon type and then asks the base class to reload.
 */
package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.teltario.mobilemanager.R;

public class OptimizeTouchMeter extends IconTouchMeter {
    private static final String TAG = "OptimizeTouchMeter";

    /**
     * Status values compared with ==; getIconInfo checks only for statusPerfect, so any other
     * value keeps the touch-to-optimize label.
     */
    public static int statusNormal = 0;
    public static int statusPerfect = 1;

    private int status;

    public OptimizeTouchMeter(Context context) {
        super(context);
        initStatus();
    }

    public OptimizeTouchMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStatus();
    }

    /**
     * Both constructors call this, so a new meter starts in the normal status.
     */
    private void initStatus() {
        status = statusNormal;
    }

    @Override
    protected IconInfo getIconInfo() {
        Context context = getContext().getApplicationContext();
        Resources res = context.getResources();

        // The default prompt is built first and replaced only for statusPerfect; both cases use
        // the same drawable.
        IconInfo result = new IconInfo(res.getDrawable(R.drawable.asus_mobilemanager_data_boost),
                res.getString(R.string.touch_to_optimize));
        if (status == statusPerfect) {
            result = new IconInfo(res.getDrawable(R.drawable.asus_mobilemanager_data_boost),
                    res.getString(R.string.system_optimize_perfect));
        }

        return result;
    }

    /**
     * Any status other than statusNormal switches the meter to TYPE_LABEL. reloadIconInfo runs
     * after setIconType, so it sees the new icon type.
     */
    public void setOptimizeStatus(int status) {
        this.status = status;
        setIconType(this.status == statusNormal ? TYPE_ICON : TYPE_LABEL);
        reloadIconInfo();
    }
}
