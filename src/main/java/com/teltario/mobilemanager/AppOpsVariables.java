/*
 * Reads AppOpsManager's OP_AUTO_RUN and its hidden default-mode table by reflection, once at class
 * load.
 */
package com.teltario.mobilemanager;

import android.util.Log;

import java.lang.reflect.Field;

public final class AppOpsVariables
{
  public static int OP_AUTO_RUN = 48;
  public static int[] opDefaultModes = null;

  static
  {
    try
    {
      Class appOpsClass = Class.forName("android.app.AppOpsManager");
      OP_AUTO_RUN = appOpsClass.getField("OP_AUTO_RUN").getInt(null);
      Field defaultModeField = appOpsClass.getDeclaredField("sOpDefaultMode");
      defaultModeField.setAccessible(true);
      opDefaultModes = (int[])defaultModeField.get(null);
    }
    catch (Exception e)
    {
      // Any failure keeps the defaults. If OP_AUTO_RUN can't be read it stays 48 and the table is
      // not read either, leaving opDefaultModes null.
      Log.w("SystemVariables", "Get AppOpsManager field failed, err: " + e.getMessage());
    }
  }
}
