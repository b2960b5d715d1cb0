package com.teltario.mobilemanager;

import android.os.Handler;

import java.io.File;

/**
 * After the time or the time zone changes, drops the app's cached files, which were stamped with
 * the old time.
 */
final class CacheClearTask
  implements Runnable
{
  final Initializer.InitializerService service;

  CacheClearTask(Initializer.InitializerService service, Handler handler)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    File[] files = this.service.getCacheDir().listFiles();
    if (files != null)
      for (File file : files)
        file.delete();
    this.service.requestStop();
  }
}
