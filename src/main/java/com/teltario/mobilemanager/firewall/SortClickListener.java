/*
 * Opens the fragment's sort spinner popup when the sort area in the header is tapped.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;

final class SortClickListener
  implements View.OnClickListener
{
  final FirewallFragment fragment;
  
  SortClickListener(FirewallFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.fragment.sortSpinner.show();
  }
}
