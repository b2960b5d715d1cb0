package com.teltario.mobilemanager.widget.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.teltario.mobilemanager.R;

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

    // The screens that scan name the rings' colours: the scanning ring (its start colour is the
    // one drawn), the ring behind it and the ring shown once the scan is done.
    private void tint(int id, int color) {
        ((LottieAnimationView) findViewById(id)).addValueCallback(new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback<ColorFilter>(new SimpleColorFilter(color)));
    }

    public void setColors(int startColor, int endColor) {
        tint(R.id.loadingLav, startColor);
    }

    public void setStartColors(int startColor, int endColor) {
        setColors(startColor, endColor);
    }

    public void setSecondaryColors(int startColor, int endColor) {
        tint(R.id.circleLav, startColor);
    }

    public void setEndColors(int startColor, int endColor) {
        setSecondaryColors(startColor, endColor);
    }

    public void setResultDountColor(int color) {
        tint(R.id.circleLav, color);
    }

    /** Shows the scanning ring at the progress already set. */
    public void startScan() {
        setLoadingAnimationAlpha(1f);
    }

    public void startAnimation() {
        startScan();
    }
}
