/*
 * Applies a header checkbox to every listed app. The wifi box maps to net type 0 and the
 * mobile-data box to net type 1. Each app's uid is blocked when the box is cleared and unblocked
 * when it is checked, and a progress dialog covers the work.
 */
package com.teltario.mobilemanager.firewall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.CompoundButton;

import com.teltario.mobilemanager.R;

import java.util.List;

final class AllAppsCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FirewallFragment fragment;
  
  AllAppsCheckListener(FirewallFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    int netType;
    switch (button.getId())
    {
    case R.id.mobile_data_perm_all: 
      netType = 1;
      break;
    case R.id.wifi_perm_all: 
      netType = 0;
      break;
    default: 
      return;
    }
    NetworkManager networkManager = NetworkManager.getInstance(button.getContext());
    List<AppUsage> list = this.fragment.adapter.getList();
    Context context = button.getContext();
    ProgressDialog dialog = ProgressDialog.show(context, null, context.getText(R.string.processing), true, false);
    // The dialog time scales with the list: 40 apps give 40 × 75 = 3000 ms before
    // DismissDialogTask runs.
    new Handler(context.getMainLooper()).postDelayed(new DismissDialogTask(this, dialog), list.size() * 75);
    for (AppUsage appUsage : list) {
      networkManager.setBlockedModule(appUsage.getUid(), netType, !isChecked);
    }
    // Redraws the rows so each one shows the new per-app setting.
    this.fragment.adapter.notifyDataSetChanged();
  }
}
