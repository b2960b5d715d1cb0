/*
 * Positions and removes a translucent, non-focusable panel window overlaid at the top of a
 * window's visible area. The shown flag gates both calls, so a hidden overlay is never updated,
 * and it is never removed twice.
 */
package com.teltario.commonui.syncprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public final class ProgressOverlay
{
  private OverlayFrameLayout overlayView;
  private Context mContext;
  private WindowManager mWindowManager;
  private Window mWindow;
  private float mDensity;
  private float heightDp;
  private boolean shown;

  public final void initDimensions()
  {
    DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
    this.mDensity = metrics.density;
    // The height is the screen height in dp divided by 3.3, clamped to 50..300. For example, 1920
    // px at density 3 gives 640 / 3.3 ≈ 194, while the same screen at density 1 gives 582, which
    // is capped to 300.
    this.heightDp = (Math.max(Math.min(metrics.heightPixels / this.mDensity / 3.3F, 300.0F), 50.0F));
  }

  final void updatePosition()
  {
    if (this.shown)
    {
      Rect visibleFrame = new Rect();
      this.mWindow.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
      int top = visibleFrame.top;
      TypedArray attributes = this.mContext.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
      int actionBarHeight = attributes.getDimensionPixelSize(0, 0);
      attributes.recycle();
      // The panel is full width and as tall as the theme's action bar size (0 if unset), placed at
      // the top of the visible display frame.
      WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, actionBarHeight,
          WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
      params.gravity = Gravity.TOP;
      params.x = 0;
      params.y = top;
      this.mWindowManager.updateViewLayout(this.overlayView, params);
    }
  }

  protected final void hide()
  {
    if (this.shown)
    {
      this.shown = false;
      this.mWindowManager.removeViewImmediate(this.overlayView);
    }
  }
}
