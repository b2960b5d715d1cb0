package com.teltario.mobilemanager;

/**
 * Posts the notice that the boost shortcut was added to the home screen.
 */
final class BoostShortcutNotifier
  implements Runnable
{
  final Initializer.InitializerService service;
  final String name;

  BoostShortcutNotifier(Initializer.InitializerService service, String name)
  {
    this.service = service;
    this.name = name;
  }

  @Override
  public final void run()
  {
    Initializer.InitializerService.showShortcutNotification(this.service, this.name, R.mipmap.asus_icon_boost);
  }
}
