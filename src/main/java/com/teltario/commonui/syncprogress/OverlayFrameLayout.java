package com.teltario.commonui.syncprogress;

import android.widget.FrameLayout;

final class OverlayFrameLayout extends FrameLayout
{
  private static final int[] BACKGROUND_ATTRS = { android.R.attr.background };

  protected OverlayFrameLayout()
  {
    // Passes a null Context to the FrameLayout constructor.
    super(null);
  }
}
