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
  public static AppOpsManager.OpEntry createOpEntry(int paramInt)
  {
    AppOpsManager.OpEntry localOpEntry = null;
    try
    {
      Class localClass = Class.forName("android.app.AppOpsManager$OpEntry");
      // From API 30 the constructor takes the op, the mode and the per-attribution entries; on API
      // 23 to 29 it took seven arguments, ending with a String passed as null; below that five.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
      {
        // Every field except the op is zero, and there are no attributed entries.
        localOpEntry = new AppOpsManager.OpEntry(paramInt, 0, java.util.Collections.emptyMap());
        return localOpEntry;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      {
        Object[] arrayOfObject2 = new Object[7];
        arrayOfObject2[0] = Integer.valueOf(paramInt);
        // Every field except the op is zero.
        arrayOfObject2[1] = Integer.valueOf(0);
        arrayOfObject2[2] = Long.valueOf(0L);
        arrayOfObject2[3] = Long.valueOf(0L);
        arrayOfObject2[4] = Integer.valueOf(0);
        arrayOfObject2[5] = Integer.valueOf(0);
        arrayOfObject2[6] = null;
        localOpEntry = (AppOpsManager.OpEntry)localClass.getConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, String.class }).newInstance(arrayOfObject2);
        return localOpEntry;
      }
      Object[] arrayOfObject1 = new Object[5];
      arrayOfObject1[0] = Integer.valueOf(paramInt);
      arrayOfObject1[1] = Integer.valueOf(0);
      arrayOfObject1[2] = Long.valueOf(0L);
      arrayOfObject1[3] = Long.valueOf(0L);
      arrayOfObject1[4] = Integer.valueOf(0);
      localOpEntry = (AppOpsManager.OpEntry)localClass.getConstructor(new Class[] { Integer.TYPE, Integer.TYPE, Long.TYPE, Long.TYPE, Integer.TYPE }).newInstance(arrayOfObject1);
      return localOpEntry;
    }
    catch (Exception localException)
    {
      Log.w("SystemVariables", "Get android.app.AppOpsManager$OpEntry failed, err: " + localException.getMessage());
    }
    return localOpEntry;
  }
}
