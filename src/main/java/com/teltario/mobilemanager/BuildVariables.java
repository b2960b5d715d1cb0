/*
 * Reads the boolean static Build.CTA by reflection at class load, and if the field is missing or
 * unreadable, CTA stays false.
 */
package com.teltario.mobilemanager;

import android.util.Log;

public final class BuildVariables
{
  public static boolean CTA = false;

  static
  {
    try
    {
      CTA = Class.forName("android.os.Build").getField("CTA").getBoolean(null);
    }
    catch (Exception e)
    {
      Log.w("SystemVariables", "Get Build field failed, err: " + e.getMessage());
    }
  }
}
