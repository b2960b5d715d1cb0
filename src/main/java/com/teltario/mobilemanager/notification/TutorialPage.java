package com.teltario.mobilemanager.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One page of the notification tutorial: its position, texts, picture (or -1 when the page
 * plays an animation instead) and the indicator dot of the host activity that stands for it.
 */
public class TutorialPage {
    final int index;
    final int titleResId;
    final int summaryResId;
    final int imageResId;
    final int animationResId;
    final View indicator;

    public TutorialPage(Context context, int index, int titleResId, int summaryResId,
            int imageResId, int animationResId, int indicatorId) {
        this.index = index;
        this.titleResId = titleResId;
        this.summaryResId = summaryResId;
        this.imageResId = imageResId;
        this.animationResId = animationResId;
        this.indicator = ((Activity) context).findViewById(indicatorId);
    }
}
