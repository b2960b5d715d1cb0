package com.teltario.mobilemanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Updates the title and notifies the fragment on a pick, then closes the popup.
 */
final class SpinnerItemClickListener
implements AdapterView.OnItemClickListener
{
  final SpinnerPopup popup;
  final SpinnerTitleFragment fragment;

  SpinnerItemClickListener(SpinnerPopup paramSpinnerPopup, SpinnerTitleFragment paramSpinnerTitleFragment)
  {
    this.popup = paramSpinnerPopup;
    this.fragment = paramSpinnerTitleFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Reads the fragment through the popup; this is the same fragment as the field.
    this.popup.fragment.spinnerText.setText(this.popup.fragment.mAdapter.getItem(paramInt).toString());
    this.popup.fragment.onItemSelected(paramInt);
    this.popup.dismiss();
  }
}
