package com.teltario.mobilemanager;

import android.os.Handler;

import com.teltario.mobilemanager.applications.ApplicationsPool;

/**
 * Work on a CDN file update (also sent after each connect to the mobile manager service): applies
 * the auto-start mode lists once the binder is available, then stops the initializer service
 * whether or not the steps succeed.
 */
final class CdnFileUpdateTask
  extends RetryTask
{
  final Initializer.InitializerService service;
  
  CdnFileUpdateTask(Initializer.InitializerService service, Handler handler)
  {
    super(handler);
    this.service = service;
  }
  
  @Override
  final void abort()
  {
    this.service.requestStop();
  }
  
  @Override
  final void execute()
  {
    IMobileManager mobileManager = getCurrent();
    Initializer.InitializerService.updateAdvancedModeApps(this.service, mobileManager);
    Initializer.InitializerService.updatePureModeApps(this.service, mobileManager);
    Initializer.InitializerService.allowTrendMicroApps(this.service, mobileManager);
    ApplicationsPool.getInstance(this.service.getBaseContext()).reload();
    // Stop is requested on the success path too, so the service never lingers after setup.
    this.service.requestStop();
  }
}
