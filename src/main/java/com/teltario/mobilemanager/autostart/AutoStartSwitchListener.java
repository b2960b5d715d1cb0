/*
 * Callback that receives the new enabled state whenever a switch changes.
 */
package com.teltario.mobilemanager.autostart;

public interface AutoStartSwitchListener {
  void onSwitchChanged(boolean enabled);
}
