package com.teltario.mobilemanager;

import android.app.AppOpsManager;
import android.os.Build;
import android.util.Log;

/**
 * Builds an OpEntry through its hidden constructor, whose arguments depend on the API level.
 */
public final class OpEntryFactory
{
  /**
   * Returns null if the constructor is not found or throws.
   */
  public static AppOpsManager.OpEntry createOpEntry(int op)
  {
    AppOpsManager.OpEntry opEntry = null;
    try
    {
      Class opEntryClass = Class.forName("android.app.AppOpsManager$OpEntry");
      // From API 30 the constructor takes the op, the mode and the per-attribution entries; on API
      // 23 to 29 it took seven arguments, ending with a String passed as null; below that five.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
      {
        // Every field except the op is zero, and there are no attributed entries.
        opEntry = new AppOpsManager.OpEntry(op, 0, java.util.Collections.emptyMap());
        return opEntry;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
        Object[] args = new Object[7];
        args[0] = Integer.valueOf(op);
        // Every field except the op is zero.
        args[1] = Integer.valueOf(0);
        args[2] = Long.valueOf(0L);
        args[3] = Long.valueOf(0L);
        args[4] = Integer.valueOf(0);
        args[5] = Integer.valueOf(0);
        args[6] = null;
        opEntry = (AppOpsManager.OpEntry)opEntryClass.getConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class }).newInstance(args);
        return opEntry;
      }
      Object[] oldArgs = new Object[5];
      oldArgs[0] = Integer.valueOf(op);
      oldArgs[1] = Integer.valueOf(0);
      oldArgs[2] = Long.valueOf(0L);
      oldArgs[3] = Long.valueOf(0L);
      oldArgs[4] = Integer.valueOf(0);
      opEntry = (AppOpsManager.OpEntry)opEntryClass.getConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE }).newInstance(oldArgs);
      return opEntry;
    }
    catch (Exception e)
    {
      Log.w("SystemVariables", "Get android.app.AppOpsManager$OpEntry failed, err: " + e.getMessage());
    }
    return opEntry;
  }
}
