package com.teltario.mobilemanager;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.teltario.mobilemanager.firebase.analytics.AnalyticsJobService;
import com.teltario.mobilemanager.soc.DataUpdateService;
import com.teltario.mobilemanager.net.monitor.BatteryStatsGaJobService;
import com.teltario.mobilemanager.net.monitor.NetworkMonitorService;

/**
 * Boot work once the mobile manager binder is available: the auto-start passes named by the boot
 * intent's extras, the weekly analytics and CDN update jobs, the stored firewall rules, and the
 * launcher shortcuts on the first boot; then the initializer service stops.
 */
final class BootSetupTask
  extends RetryTask
{
  final Initializer.InitializerService service;
  final Intent intent;

  BootSetupTask(Initializer.InitializerService service, Handler handler, Intent intent)
  {
    super(handler);
    this.service = service;
    this.intent = intent;
  }

  @Override
  final void abort()
  {
    this.service.requestStop();
  }

  @Override
  final void execute()
  {
    Initializer.initializing = true;
    try
    {
      Initializer.InitializerService.initAutoStartStatus(this.service, this.intent);
      JobScheduler jobs = (JobScheduler) this.service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      // The weekly analytics job is kept scheduled from boot on.
      AnalyticsJobService.scheduleJob(this.service, jobs);
      // The CDN update job is not persisted, so each boot schedules it again.
      DataUpdateService.scheduleJob(jobs);
      // The network monitor (while a z-score threshold is set) and the battery-stats report too.
      NetworkMonitorService.scheduleMonitor(this.service, jobs);
      BatteryStatsGaJobService.scheduleJob(jobs);
    }
    finally
    {
      Initializer.initializing = false;
    }
    Initializer.InitializerService.setupFirewall(this.service);
    // createShortcuts clears create_shortcut, so the shortcuts are made on the first boot only.
    if (this.service.getSharedPreferences("auto_start", Context.MODE_PRIVATE).getBoolean("create_shortcut", true))
      Initializer.InitializerService.createShortcuts(this.service);
    this.service.requestStop();
  }
}
