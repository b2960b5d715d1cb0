/*
 * Dispatches application messages on the looper of the thread that built it: what 1 refreshes the
 * doze mode manager, and any other code is dropped.
 */
package com.teltario.mobilemanager;

import android.os.Handler;
import android.os.Message;

final class MainHandler
  extends Handler
{
  final MobileManagerApplication application;
  
  MainHandler(MobileManagerApplication application)
  {
    this.application = application;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1: 
      this.application.dozeModeManager.update();
      break;
    default: 
      break;
    }
  }
}
