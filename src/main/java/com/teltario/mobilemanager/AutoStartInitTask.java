package com.teltario.mobilemanager;

import android.app.AppOpsManager;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

/**
 * In pure mode, gives a newly installed app its auto-start mode once the binder is available:
 * allowed when the pure-mode list holds it, else denied, force-stopped and notified.
 */
final class AutoStartInitTask
  extends RetryTask
{
  final Initializer.InitializerService service;
  final String pkg;
  final int uid;

  AutoStartInitTask(Initializer.InitializerService service, Handler handler, String pkg, int uid)
  {
    super(handler);
    this.service = service;
    this.pkg = pkg;
    this.uid = uid;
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
    boolean allow = this.service.allowedPackages != null && this.service.allowedPackages.contains(this.pkg);
    try
    {
      mobileManager.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, this.uid, this.pkg,
          allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
      if (!allow)
      {
        if (!Initializer.isWallpaperPackage(this.service, this.pkg))
          mobileManager.forceStopPackage(this.pkg, this.uid);
        Initializer.notifyDeniedApps(this.service.getApplicationContext(), this.pkg);
      }
    }
    catch (RemoteException e)
    {
      Log.w("Initializer", "Set op mode failed, msg: " + e.getMessage());
    }
    this.service.requestStop();
  }
}
