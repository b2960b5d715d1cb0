/*
 * Runs 100 ms after a bulk change, locks the list-wide switch and schedules RestoreClickableTask
 * 300 ms later on the fragment's handler.
 */
package com.teltario.mobilemanager.autostart;

final class ResetClickableTask
  implements Runnable
{
  final AllAppsSwitchListener outer;

  ResetClickableTask(AllAppsSwitchListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    this.outer.switchView.setClickable(false);
    this.outer.fragment.mHandler.postDelayed(new RestoreClickableTask(this), 300L);
  }
}
