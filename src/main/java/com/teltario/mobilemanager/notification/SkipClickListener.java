package com.teltario.mobilemanager.notification;

import android.content.Context;
import android.view.View;

/**
 * Skip ends the tutorial at once; it counts as seen, so the notification manager does not
 * open it again by itself.
 */
public class SkipClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    public SkipClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    static void finishTutorial(TutorialActivity activity) {
        activity.getSharedPreferences("notification_manager", Context.MODE_PRIVATE).edit()
                .putBoolean("tutorial_finished", true).apply();
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        finishTutorial(activity);
    }
}
