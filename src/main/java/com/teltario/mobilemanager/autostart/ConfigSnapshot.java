/*
 * Last configuration and density AutoStartLoader compared against when deciding to reload.
 */
package com.teltario.mobilemanager.autostart;

import android.content.res.Configuration;

public final class ConfigSnapshot
{
  final Configuration mLastConfiguration = new Configuration();
  int mLastDensity;
}
