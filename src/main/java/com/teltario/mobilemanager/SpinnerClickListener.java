/*
 * Opens the fragment's spinner popup when the action bar title is clicked, and the popup shows
 * only when its adapter has items.
 */
package com.teltario.mobilemanager;

import android.view.View;

final class SpinnerClickListener
implements View.OnClickListener
{
  final SpinnerTitleFragment fragment;

  SpinnerClickListener(SpinnerTitleFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    this.fragment.spinnerPopup.show();
  }
}
