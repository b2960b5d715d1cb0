/*
 * Base for work that needs the mobile manager service. Each run fetches the service from
 * ApplicationsPool into current; it calls execute when the service is present, and otherwise
 * reposts itself on the handler or calls abort.
 */
package com.teltario.mobilemanager;

import android.os.Handler;
import android.util.Log;

import com.teltario.mobilemanager.applications.ApplicationsPool;

abstract class RetryTask
  implements Runnable
{
  private IMobileManager current;
  private Handler mHandler;
  private int mRetryCount;
  
  public RetryTask(Handler handler)
  {
    this.mHandler = handler;
    this.mRetryCount = 0;
  }
  
  abstract void abort();
  
  protected final IMobileManager getCurrent()
  {
    return this.current;
  }
  
  abstract void execute();
  
  @Override
  public void run()
  {
    this.current = ApplicationsPool.getService();
    if (this.current == null)
    {
      // Retry up to five times, one second apart, before giving up
      if (this.mRetryCount < 5)
      {
        // The counter is never reset: runs without a service count up to 5 retries, and the sixth
        // failing run, about five seconds in, aborts.
        this.mHandler.postDelayed(this, 1000L);
        this.mRetryCount += 1;
      }
      else
      {
        Log.w("Initializer", "MobileManager has not connected");
        abort();
      }
    }
    else
    {
      execute();
    }
  }
}
