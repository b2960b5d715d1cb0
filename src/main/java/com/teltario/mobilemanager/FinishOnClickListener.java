/*
 * Dialog button listener that finishes the given activity whichever button is pressed;
 * FragmentActivity uses it for its OK button.
 */
package com.teltario.mobilemanager;

import android.content.DialogInterface;

final class FinishOnClickListener
implements DialogInterface.OnClickListener
{
  final FragmentActivity activity;

  FinishOnClickListener(FragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
