/*
 * Once RetryTask finds a service, asks NetworkManager to refresh the policy limit and then
 * requests that the initializer service stop. If the service never arrives, abort stops it without
 * a refresh.
 */
package com.teltario.mobilemanager;

import android.os.Handler;

import com.teltario.mobilemanager.firewall.NetworkManager;

final class PolicyLimitRefreshTask
  extends RetryTask
{
  final Initializer.InitializerService service;
  
  PolicyLimitRefreshTask(Initializer.InitializerService service, Handler handler)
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
    NetworkManager.getInstance(this.service.getBaseContext()).refreshPolicyLimit();
    this.service.requestStop();
  }
}
