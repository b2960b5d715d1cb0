/*
 * Maps animation progress through 2^x − 1, so 0 gives 0, 0.5 gives about 0.41 and 1 gives 1.
 */
package com.teltario.commonui.syncprogress;

import android.view.animation.Interpolator;

final class ExponentialInterpolator
implements Interpolator
{
  private ExponentialInterpolator()
  {
  }

  ExponentialInterpolator(byte paramByte)
  {
    this();
  }

  @Override
  public final float getInterpolation(float input)
  {
    return (float)Math.pow(2.0D, input) - 1.0F;
  }
}
