/*
 * Caches one app row's views and its reusable switch listener, stored as the row view's tag so
 * recycled rows skip the lookups.
 */
package com.teltario.mobilemanager.autostart;

import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.widget.SwitchFix;

final class AppViewHolder
{
  ImageView appIcon;
  TextView appName;
  TextView memoryText;
  SwitchFix switchView;
  AutoStartSwitchChangeListener switchListener;
}
