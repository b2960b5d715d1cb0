package com.teltario.mobilemanager;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog button is pressed.
 */
final class FinishOnClickListener
implements DialogInterface.OnClickListener
{
  final FragmentActivity activity;

  FinishOnClickListener(FragmentActivity paramFragmentActivity)
  {
    this.activity = paramFragmentActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.finish();
  }
}
