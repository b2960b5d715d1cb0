package com.teltario.mobilemanager.notification;

import android.view.View;

/**
 * Next moves to the following page; on the last page the button reads done and ends the
 * tutorial.
 */
public class NextClickListener implements View.OnClickListener {
    private final TutorialActivity activity;

    public NextClickListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int next = activity.viewPager.getCurrentItem() + 1;
        if (next >= activity.getTutorialPages().size()) {
            SkipClickListener.finishTutorial(activity);
        } else {
            activity.viewPager.setCurrentItem(next);
        }
    }
}
