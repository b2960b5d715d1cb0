/*
 * Invalidates the ButteryProgressBar on every animator frame, so it is redrawn while the animation
 * runs.
 */
package com.teltario.commonui.syncprogress;

import android.animation.ValueAnimator;

final class ProgressAnimatorUpdateListener
implements ValueAnimator.AnimatorUpdateListener
{
  final ButteryProgressBar bar;

  ProgressAnimatorUpdateListener(ButteryProgressBar bar)
  {
    this.bar = bar;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation)
  {
    this.bar.invalidate();
  }
}
