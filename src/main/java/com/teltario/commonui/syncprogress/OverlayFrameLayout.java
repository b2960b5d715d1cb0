package com.teltario.commonui.syncprogress;

import android.content.Context;
import android.widget.FrameLayout;

final class OverlayFrameLayout extends FrameLayout
{
  private static final int[] BACKGROUND_ATTRS = { android.R.attr.background };

  protected OverlayFrameLayout(Context context)
  {
    // Passes the caller's Context to the FrameLayout constructor.
    super(context);
  }
}
