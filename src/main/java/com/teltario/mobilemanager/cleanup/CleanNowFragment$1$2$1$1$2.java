package com.teltario.mobilemanager.cleanup;

import android.animation.Animator;
import android.view.View;

class CleanNowFragment$1$2$1$1$2 implements Animator.AnimatorListener {
    final CleanNowFragment$1$2$1$1 outer;

    CleanNowFragment$1$2$1$1$2(CleanNowFragment$1$2$1$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }
    @Override
    public void onAnimationRepeat(Animator animator) {

    }
    @Override
    public void onAnimationStart(Animator animator) {

    }
    /**
     * listHidden is stored on the fragment so that a recreated view keeps the items hidden;
     * onCreateView reads it when setting visibility.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        outer.outer.outer.outer.fragment.listHidden = true;
        outer.outer.outer.outer.fragment.scanMeter.setVisibility(View.GONE);
        outer.outer.outer.outer.fragment.itemsLayout.setVisibility(View.GONE);
    }
}
