package com.teltario.mobilemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.teltario.mobilemanager.autostart.AutoStartFragment;

import java.util.List;

/**
 * On screen off, with clear memory enabled, kills the running apps whose auto start is denied and
 * tells how many with the clear-memory notification, unless the user turned it off.
 */
final class ClearMemoryTask
  implements Runnable
{
  final Initializer.InitializerService service;

  ClearMemoryTask(Initializer.InitializerService service, Handler handler)
  {
    this.service = service;
  }

  @Override
  public final void run()
  {
    SharedPreferences preferences = this.service.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    if (preferences.getBoolean("enable_clear_memory", AutoStartFragment.lowMemory))
    {
      List<String> killed = AutoStartFragment.killAutoStartApps(this.service);
      if (!killed.isEmpty() && preferences.getBoolean("enable_clear_memory_notifications", true))
        Initializer.InitializerService.showClearMemoryNotification(this.service, killed.size());
    }
    this.service.requestStop();
  }
}
