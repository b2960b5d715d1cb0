package com.teltario.mobilemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DozeListHandler extends Handler
{
  final MobileManagerApplication application;

  DozeListHandler(MobileManagerApplication paramMobileManagerApplication, Looper paramLooper)
  {
    super(paramLooper);
    this.application = paramMobileManagerApplication;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Only what == 1 is handled; obj must be a Bundle.
    switch (paramMessage.what)
    {
    case 1:
      Bundle localBundle = (Bundle)paramMessage.obj;
      this.application.dozeModeManager.updateDozeList(localBundle, this.application.mPackageManager);
      // Once the list is updated on the worker, a what = 1 reply is posted to the main handler.
      Message localMessage = Message.obtain();
      localMessage.what = 1;
      this.application.replyHandler.sendMessage(localMessage);
      break;
    default:
      break;
    }
  }
}
