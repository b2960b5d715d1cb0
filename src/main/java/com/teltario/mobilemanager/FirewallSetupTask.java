/*
 * Runs as a RetryTask, so execute starts only once ApplicationsPool reports a service. It reads
 * the firewall provider rows and marks each listed uid as restricted on iface. It then asks the
 * initializer service to stop, as abort also does once the retries run out.
 */
package com.teltario.mobilemanager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.teltario.mobilemanager.provider.MobileManagerProvider;

/**
 * Re-applies stored per-uid interface blocks on one newly added mobile interface once the
 * binder is available.
 */
final class FirewallSetupTask
  extends RetryTask
{
  final String iface;
  final Initializer.InitializerService service;
  
  FirewallSetupTask(Initializer.InitializerService service, Handler handler, String iface)
  {
    super(handler);
    this.service = service;
    this.iface = iface;
  }
  
  @Override
  final void abort()
  {
    this.service.requestStop();
  }
  
  @Override
  final void execute()
  {
    Log.i("Initializer", "Start setup firewall for " + this.iface);
    ContentResolver resolver = this.service.getApplicationContext().getContentResolver();
    IMobileManager mobileManager = getCurrent();
    Cursor cursor = null;
    try
    {
      // Re-apply the interface rule to every uid stored as blocked
      String[] projection = { "APPUID" };
      String[] selectionArgs = { Integer.toString(1) };
      // Only rows whose BLOCKED_INTERFACE column equals the string "1" come back, projected to the
      // APPUID column.
      cursor = resolver.query(MobileManagerProvider.firewallUri, projection, "BLOCKED_INTERFACE=?", selectionArgs, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int columnIndex = cursor.getColumnIndex("APPUID");
        do
        {
          // An exception from any call ends the loop, so uids after a failing one stay
          // unrestricted in this run.
          mobileManager.setRestricted(this.iface, cursor.getInt(columnIndex), true);
        } while (cursor.moveToNext());
      }
    }
    catch (Exception e)
    {
      Log.w("Initializer", "Setup firewall failed, err: " + e.getMessage());
    }
    finally
    {
      if (cursor != null)
      {
        try
        {
          cursor.close();
        }
        catch (Exception ignored) {}
      }
    }
    // This sits outside the try, so the stop request follows success, a query failure or a null
    // cursor alike.
    this.service.requestStop();
  }
}
