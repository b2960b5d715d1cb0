package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Scanning meter that draws nothing while not scanning.
 */
public class ScanningMeter extends ScanningBaseMeter {

    public ScanningMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawIdle(Canvas canvas) {

    }
}
