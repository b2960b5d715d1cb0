package com.teltario.mobilemanager;

/**
 * Stops the initializer service; requestStop posts it 15 seconds after the last request.
 */
final class ServiceStopRunnable
  implements Runnable
{
  final Initializer.InitializerService service;

  ServiceStopRunnable(Initializer.InitializerService service)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    this.service.stopSelf();
  }
}
