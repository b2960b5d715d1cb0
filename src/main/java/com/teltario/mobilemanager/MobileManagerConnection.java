/*
 * Tracks the binding to the mobile manager service. On connect it turns the binder into an
 * IMobileManager proxy, stores it on the application, hands it to ApplicationsPool and
 * NetworkManager, and tells each registered ServiceListener. It then starts
 * Initializer.InitializerService with the CDN-file-updated action. On disconnect the same holders
 * are set to null, the listeners are told, and the application's readyRunnable is posted five
 * seconds later. Listener callbacks run while the listeners lock is held.
 */
package com.teltario.mobilemanager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.teltario.mobilemanager.firewall.NetworkManager;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.util.Iterator;

final class MobileManagerConnection
  implements ServiceConnection
{
  final MobileManagerApplication application;
  
  MobileManagerConnection(MobileManagerApplication application)
  {
    this.application = application;
  }
  
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    Log.i("MobileManagerApplication", "MobileManagerService connected");
    // ApplicationsPool.getService returns the value set next, and RetryTask polls that value
    // before its work runs.
    this.application.service = IMobileManager.Stub.asInterface(binder);
    ApplicationsPool.setService(this.application.service);
    NetworkManager.getInstance(this.application).setService(this.application.service);
    synchronized (this.application.listeners)
    {
      // A copy is walked: a listener may add another listener while it is told.
      Iterator iterator = new java.util.ArrayList(this.application.listeners).iterator();
      while (iterator.hasNext()) {
        ((ServiceListener)iterator.next()).onConnected(this.application.service);
      }
    }
    Intent intent = new Intent(this.application, Initializer.InitializerService.class);
    intent.setAction("asus.intent.action.CDN_FILE_UPDATED");
    this.application.startService(intent);
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    Log.i("MobileManagerApplication", "MobileManagerService disconnected");
    this.application.service = null;
    ApplicationsPool.setService(this.application.service);
    NetworkManager.getInstance(this.application).setService(this.application.service);
    synchronized (this.application.listeners)
    {
      // A copy is walked: a listener may add or remove listeners while it is told.
      Iterator iterator = new java.util.ArrayList(this.application.listeners).iterator();
      while (iterator.hasNext()) {
        ((ServiceListener)iterator.next()).onServiceDisconnected();
      }
    }
    // This is scheduled on mHandler 5000 ms later rather than run at once, so nothing here acts
    // right after the loss.
    this.application.mHandler.postDelayed(this.application.readyRunnable, 5000L);
  }
}
