/*
 * Shrinks a row's layout height toward zero after a toggle, depending on the sort mode and whether
 * the row's entry moved.
 */
package com.teltario.mobilemanager.autostart;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class RowCollapseAnimation extends Animation
{
  final AutoStartAdapter adapter;
  final int fromIndex;
  final int toIndex;
  final View view;
  final int startHeight;

  RowCollapseAnimation(AutoStartAdapter adapter, int fromIndex, int toIndex, View view, int startHeight)
  {
    this.adapter = adapter;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
    this.view = view;
    this.startHeight = startHeight;
  }
  
  @Override
  protected final void applyTransformation(float interpolatedTime, Transformation t)
  {
    int sortBy = this.adapter.prefs.getInt("sort_by", 0);
    // Sort 0 always collapses; sort 2 collapses only when the entry changed position; other modes
    // leave the row as is. For example, startHeight 120 at time 0.25 gives 120 - 30 = 90, reaching
    // 0 at the end; getView restores the height when the view is recycled.
    if ((sortBy == 0) || ((sortBy == 2) && (this.fromIndex != this.toIndex)))
    {
      this.view.getLayoutParams().height = (this.startHeight - (int)(this.startHeight * interpolatedTime));
      this.view.requestLayout();
    }
  }
  
  @Override
  public final boolean willChangeBounds()
  {
    return true;
  }
}
