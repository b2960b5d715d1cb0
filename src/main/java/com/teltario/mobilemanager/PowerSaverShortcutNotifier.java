package com.teltario.mobilemanager;

/**
 * Posts the notice that the power saver shortcut was added to the home screen.
 */
final class PowerSaverShortcutNotifier
  implements Runnable
{
  final Initializer.InitializerService service;
  final String name;

  PowerSaverShortcutNotifier(Initializer.InitializerService service, String name)
  {
    this.service = service;
    this.name = name;
  }

  @Override
  public final void run()
  {
    Initializer.InitializerService.showShortcutNotification(this.service, this.name, R.drawable.asus_autostart_notification);
  }
}
