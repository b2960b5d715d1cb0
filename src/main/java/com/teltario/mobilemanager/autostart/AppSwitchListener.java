/*
 * Handles a toggle of one row's switch. It applies the change through the adapter and shows a
 * toast, and it updates the row when a running app was stopped. When an animation listener is set,
 * it locks the switch and schedules the row animation.
 */
package com.teltario.mobilemanager.autostart;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppEntry;

final class AppSwitchListener
  implements AutoStartSwitchListener
{
  final AutoStartAdapter adapter;
  final AppEntry app;
  final AppViewHolder holder;
  final View view;
  final int position;

  AppSwitchListener(AutoStartAdapter adapter, AppEntry app, AppViewHolder holder, View view, int position)
  {
    this.adapter = adapter;
    this.app = app;
    this.holder = holder;
    this.view = view;
    this.position = position;
  }
  
  @Override
  public final void onSwitchChanged(boolean allow)
  {
    // True only when denying an app whose size string is non-null while the service is present;
    // then the app counts as stopped and its pss is cleared.
    if (this.adapter.applyAutoRun(this.app, allow))
    {
      String message = this.adapter.mResources.getString(R.string.auto_start_memory_saved, this.app.getLabel(), this.app.getSizeString());
      Toast.makeText(this.adapter.app, message, Toast.LENGTH_SHORT).show();
      this.app.setPss(0L);
      this.holder.memoryText.setText(this.adapter.mResources.getString(R.string.app_status_stop));
    }
    else if (!allow)
    {
      String message = this.adapter.mResources.getString(R.string.auto_start_deny_app, this.app.getLabel());
      Toast.makeText(this.adapter.app, message, Toast.LENGTH_SHORT).show();
    }
    if (this.adapter.mListener != null)
    {
      this.holder.switchView.setClickable(false);
      // Posted on a Handler of the calling thread, so the switch stays unclickable until
      // AnimateRowTask runs 220 ms later.
      new Handler().postDelayed(new AnimateRowTask(this), 220L);
    }
  }
}
