/*
 * Collects network usage for one uid and the packages that share it. The first PackageInfo fixes
 * the uid. Each addPackage records a per-package label, APK file and mounted flag, and may pick
 * the label and icon shown for the whole group. Byte counts are kept as a total, a background
 * share and per-key sums, all filled in by callers. Label, icon and display name fall back to the
 * first stored package, so at least one package must be added before they are read.
 */
package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.util.Log;
import android.util.SparseLongArray;

import com.teltario.mobilemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AppUsage
{
  private Drawable icon = null;
  private HashMap<String, AppInfo> appInfos = new HashMap();
  /**
   * Per-key byte sums; a key that was never added reads as 0.
   */
  private SparseLongArray bytesByKey = new SparseLongArray();
  private String label = null;
  private String packageName;
  /**
   * The highest sharedUserLabel applied so far; 0 means no shared label has been used.
   */
  private int sharedUserLabelRank = 0;
  /**
   * Extra uids that callers group under this entry, kept apart from uid.
   */
  private Set<Integer> uids = new HashSet();
  private final int uid;
  private long totalBytes = 0L;
  private long backgroundBytes = 0L;
  
  public AppUsage(Context context, PackageInfo info)
  {
    if (info != null)
    {
      this.uid = info.applicationInfo.uid;
      this.packageName = info.packageName;
      addPackage(context, info);
    }
    else
    {
      // With no package, uid is -1 and appInfos stays empty, so getLabel, getIcon and
      // getDisplayName fail on get(0) until addPackage is called.
      this.uid = -1;
    }
  }
  
  /**
   * Returns the platform default app icon when the package cannot be found or its APK file is
   * gone; otherwise it loads the icon and also keeps it on the AppInfo.
   */
  private static Drawable loadIcon(Context context, AppInfo appInfo)
  {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo;
    try
    {
      applicationInfo = packageManager.getApplicationInfo(appInfo.packageName, 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Log.w("AppNetData", "Get ApplicationInfo of " + appInfo.packageName + " failed, msg: " + e.getMessage());
      applicationInfo = null;
    }
    if (applicationInfo == null) {
      return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }
    if (appInfo.apkFile.exists())
    {
      appInfo.icon = applicationInfo.loadIcon(packageManager);
      return appInfo.icon;
    }
    return context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
  }
  
  public final void addPackage(Context context, PackageInfo info)
  {
    // Per-package data is built once per package name; a repeated package skips this block but
    // still runs the label choice below.
    if (this.appInfos.get(info.packageName) == null)
    {
      AppInfo appInfo = new AppInfo();
      appInfo.packageName = info.packageName;
      appInfo.apkFile = new File(info.applicationInfo.sourceDir);
      if ((appInfo.label == null) || (!appInfo.mounted)) {
        // A missing APK file marks the package unmounted and uses its package name as the label;
        // otherwise the loaded label is used, with the package name as fallback.
        if (!appInfo.apkFile.exists())
        {
          appInfo.mounted = false;
          appInfo.label = appInfo.packageName;
        }
        else
        {
          appInfo.mounted = true;
          PackageManager packageManager = context.getPackageManager();
          CharSequence appLabel;
          try
          {
            appLabel = packageManager.getApplicationInfo(appInfo.packageName, 0).loadLabel(packageManager);
          }
          catch (PackageManager.NameNotFoundException e)
          {
            Log.w("AppNetData", "Get ApplicationInfo of " + appInfo.packageName + " failed, msg: " + e.getMessage());
            appLabel = null;
          }
          appInfo.label = appLabel != null ? appLabel.toString() : appInfo.packageName;
        }
      }
      this.appInfos.put(info.packageName, appInfo);
    }
    PackageManager packageManager = context.getPackageManager();
    // Each addPackage for the system uid sets the kernel label and the default activity icon, and
    // skips the shared-label choice.
    if (this.uid == Process.SYSTEM_UID)
    {
      this.label = context.getResources().getString(R.string.process_kernel_label);
      this.icon = packageManager.getDefaultActivityIcon();
    }
    else if ((info.sharedUserLabel != 0) && (info.sharedUserLabel > this.sharedUserLabelRank))
    {
      // A shared uid is shown with the label of the package that declares the highest shared user label
      try
      {
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(info.packageName, 0);
        CharSequence text = packageManager.getText(info.packageName, info.sharedUserLabel, applicationInfo);
        // Example: packages declaring labels 5 and then 3 keep the rank-5 label, since 3 is not
        // greater; a null text leaves label null, so getLabel falls back to the first package's
        // label.
        this.label = text == null ? null : text.toString();
        this.icon = applicationInfo.loadIcon(packageManager);
        this.sharedUserLabelRank = info.sharedUserLabel;
        this.packageName = info.packageName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        Log.w("AppNetData", "Get ApplicationInfo of " + info.packageName + " failed, msg: " + e.getMessage());
      }
    }
  }
  
  public final long getBytes(int key)
  {
    // SparseLongArray returns 0 for a missing key, so an unseen key reads as 0.
    Long bytes = Long.valueOf(this.bytesByKey.get(key));
    if (bytes == null) {
      return 0L;
    }
    return bytes.longValue();
  }
  
  public final void addUid(int uid)
  {
    this.uids.add(Integer.valueOf(uid));
  }
  
  public final void addBytes(int key, long bytes)
  {
    Long total = Long.valueOf(bytes);
    // Adds onto the stored sum: adding 100 and then 50 for the same key leaves 150.
    Long current = Long.valueOf(this.bytesByKey.get(key));
    if (current != null) {
      total = Long.valueOf(current.longValue() + total.longValue());
    }
    this.bytesByKey.put(key, total.longValue());
  }
  
  public final String getPackageName()
  {
    return this.packageName;
  }
  
  public final String getDisplayName()
  {
    // HashMap order is not defined, so which package counts as first here is not fixed.
    List list = new ArrayList(this.appInfos.values());
    // Well-known names replace the package name only when several packages share the entry; the
    // first match in iteration order wins.
    if (list.size() > 1)
    {
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        AppInfo appInfo = (AppInfo)iterator.next();
        if (appInfo.packageName.equals("android")) {
          return "Android OS";
        }
        if ((appInfo.packageName.equals("com.google.android.gms")) || (appInfo.packageName.equals("com.google.android.gsf"))) {
          return "Google Play services";
        }
        if (appInfo.packageName.equals("com.android.providers.media")) {
          return "Media";
        }
      }
    }
    return ((AppInfo)list.get(0)).packageName;
  }
  
  public final long getBackgroundBytes()
  {
    return this.backgroundBytes;
  }
  
  public final long getTotalBytes()
  {
    return this.totalBytes;
  }
  
  public final Set<Integer> getUids()
  {
    // Returns the live set, so changes a caller makes alter this entry.
    return this.uids;
  }
  
  public final Drawable getIcon(Context context)
  {
    // Uses the shared-label icon when one was set; otherwise it loads one from the first stored
    // package on each call.
    return this.icon != null ? this.icon : loadIcon(context, (AppInfo)new ArrayList(this.appInfos.values()).get(0));
  }
  
  public final String getLabel()
  {
    return this.label != null ? this.label : ((AppInfo)new ArrayList(this.appInfos.values()).get(0)).label;
  }
  
  public final int getUid()
  {
    return this.uid;
  }
  
  public final void addBackgroundBytes(long bytes)
  {
    this.backgroundBytes += bytes;
  }
  
  public final void addTotalBytes(long bytes)
  {
    this.totalBytes += bytes;
  }

  /**
   * Overwrites any sum built up by addTotalBytes.
   */
  public final void setTotalBytes(long bytes)
  {
    this.totalBytes = bytes;
  }

  public final void setBackgroundBytes(long bytes)
  {
    this.backgroundBytes = bytes;
  }
}
