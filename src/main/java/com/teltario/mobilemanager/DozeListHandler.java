/*
 * Runs on the application's worker thread. A message with what 1 hands its Bundle to the
 * DozeModeManager with the package manager, then sends what 1 to the reply handler.
 */
package com.teltario.mobilemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DozeListHandler extends Handler
{
  final MobileManagerApplication application;

  DozeListHandler(MobileManagerApplication application, Looper looper)
  {
    super(looper);
    this.application = application;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      // The sender must put a Bundle in obj, or this cast throws.
      Bundle dozeList = (Bundle)message.obj;
      this.application.dozeModeManager.updateDozeList(dozeList, this.application.mPackageManager);
      Message reply = Message.obtain();
      reply.what = 1;
      this.application.replyHandler.sendMessage(reply);
      break;
    default:
      break;
    }
  }
}
