package com.teltario.mobilemanager.ui;

import android.app.Activity;

import com.teltario.mobilemanager.R;

/**
 * Gives an activity's system bars the app's theme colour.
 */
public final class ActivityDecorator {
    private ActivityDecorator() {
    }

    public static void decorate(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.theme_color, activity.getTheme()));
    }
}
