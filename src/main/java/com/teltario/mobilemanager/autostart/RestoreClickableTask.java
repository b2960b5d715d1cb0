/*
 * Ends the bulk-change window about 400 ms after it began by unlocking the list-wide switch and
 * turning the adapter's animate flag off.
 */
package com.teltario.mobilemanager.autostart;

final class RestoreClickableTask
  implements Runnable
{
  final ResetClickableTask outer;

  RestoreClickableTask(ResetClickableTask outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    this.outer.outer.switchView.setClickable(true);
    this.outer.outer.fragment.adapter.setAnimate(false);
  }
}
