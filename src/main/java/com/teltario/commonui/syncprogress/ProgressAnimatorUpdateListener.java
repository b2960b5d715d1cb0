package com.teltario.commonui.syncprogress;

import android.animation.ValueAnimator;

/**
 * Redraws the progress bar on every animator frame.
 */
final class ProgressAnimatorUpdateListener
implements ValueAnimator.AnimatorUpdateListener
{
  final ButteryProgressBar bar;

  ProgressAnimatorUpdateListener(ButteryProgressBar paramButteryProgressBar)
  {
    this.bar = paramButteryProgressBar;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    this.bar.invalidate();
  }
}
