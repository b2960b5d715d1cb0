/*
 * Applies a choice from the spinner popup: the spinner text shows the item's toString,
 * onItemSelected gets the position, and the popup closes.
 */
package com.teltario.mobilemanager;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemClickListener
implements AdapterView.OnItemClickListener
{
  final SpinnerPopup popup;
  final SpinnerTitleFragment fragment;

  SpinnerItemClickListener(SpinnerPopup popup, SpinnerTitleFragment fragment)
  {
    this.popup = popup;
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The text is set before onItemSelected, so the callback sees it already updated.
    this.popup.fragment.spinnerText.setText(this.popup.fragment.mAdapter.getItem(position).toString());
    this.popup.fragment.onItemSelected(position);
    this.popup.dismiss();
  }
}
