/*
 * Creates and starts a Volley RequestQueue that caches to a volley folder under the app cache
 * directory and sends requests through a BasicNetwork over an HTTP stack chosen by platform level.
 */
package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

import java.io.File;

public final class n
{
  public static RequestQueue b(Context context)
  {
    File cacheDir = new File(context.getCacheDir(), "volley");
    try
    {
      String packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      // Built but never used.
      new StringBuilder().append(packageName).append("/").append(packageInfo.versionCode);
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    // API level 9 and above use HurlStack; lower levels get the Apache client built by
    // threadSafeClient.
    HttpStack stack = Build.VERSION.SDK_INT >= 9 ? new HurlStack() : new HttpClientStack(threadSafeClient());
    BasicNetwork network = new BasicNetwork(stack);
    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
    // Starting here means the returned queue already runs its dispatcher threads, so callers only
    // need to add requests.
    queue.start();
    return queue;
  }

  private static DefaultHttpClient threadSafeClient()
  {
    DefaultHttpClient base = new DefaultHttpClient();
    HttpParams params = base.getParams();
    // Keeps the default client's parameters and scheme registry but swaps in
    // ThreadSafeClientConnManager so several threads can share the client.
    return new DefaultHttpClient(new ThreadSafeClientConnManager(params, base.getConnectionManager().getSchemeRegistry()), params);
  }
}
