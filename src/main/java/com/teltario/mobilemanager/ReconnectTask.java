/*
 * Rebinds to the mobile manager service when run, but only while the application holds no service,
 * so a run after a reconnect does nothing.
 */
package com.teltario.mobilemanager;

final class ReconnectTask
  implements Runnable
{
  final MobileManagerApplication application;
  
  ReconnectTask(MobileManagerApplication application)
  {
    this.application = application;
  }
  
  @Override
  public final void run()
  {
    if (this.application.service == null) {
      this.application.bindMobileManagerService();
    }
  }
}
