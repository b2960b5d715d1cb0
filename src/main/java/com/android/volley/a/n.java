package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public final class n
{
  /**
   * Builds and starts a request queue that keeps its disk cache under the app cache directory.
   */
  public static com.android.volley.m b(Context context)
  {
    File cacheDir = new File(context.getCacheDir(), "volley");
    try
    {
      // A missing package is ignored, and the queue is still built.
      String packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      // Built but never used.
      new StringBuilder().append(packageName).append("/").append(packageInfo.versionCode);
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    // SDK level 9 decides between the two stacks. Either one is wrapped the same way.
    j stack = Build.VERSION.SDK_INT >= 9 ? new k() : new g(android.a.a.a.a());
    a network = new a(stack);
    com.android.volley.m queue = new com.android.volley.m(new d(cacheDir, (byte) 0), network, (byte) 0);
    // Callers receive a queue that is already running.
    queue.start();
    return queue;
  }
}
