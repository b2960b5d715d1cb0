/*
 * Handles a pick in the sort dialog: it builds the comparator with the fragment's netId, sorts the
 * adapter list in place, saves the picked index and closes the dialog.
 */
package com.teltario.mobilemanager.firewall;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

final class SortChoiceListener
  implements DialogInterface.OnClickListener
{
  final FirewallFragment fragment;
  final SharedPreferences prefs;
  
  SortChoiceListener(FirewallFragment fragment, SharedPreferences prefs)
  {
    this.fragment = fragment;
    this.prefs = prefs;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The wifi-only menu lacks the first entry, so shift the choice by one
    NetworkStatsComparator comparator = FirewallFragment.createComparator(!this.fragment.hasMobileRadio ? which + 1 : which, this.fragment.netId);
    List list = this.fragment.adapter.getList();
    Collections.sort(list, comparator);
    this.fragment.adapter.setData(list);
    SharedPreferences.Editor editor = this.prefs.edit();
    // The index is stored as picked, before the wifi-only shift: picking 0 without a radio sorts
    // as choice 1 but saves 0.
    editor.putInt("net_firewall_sort_by", which);
    editor.commit();
    dialog.dismiss();
  }
}
