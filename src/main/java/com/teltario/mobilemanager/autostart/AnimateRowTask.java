/*
 * Runs 220 ms after a single-row toggle: it makes that row's switch clickable again and starts the
 * collapse animation for the row's position.
 */
package com.teltario.mobilemanager.autostart;

final class AnimateRowTask
  implements Runnable
{
  final AppSwitchListener outer;

  AnimateRowTask(AppSwitchListener outer)
  {
    this.outer = outer;
  }
  
  @Override
  public final void run()
  {
    this.outer.holder.switchView.setClickable(true);
    AutoStartAdapter.animateRow(this.outer.adapter, this.outer.view, this.outer.adapter.mListener, this.outer.position);
  }
}
