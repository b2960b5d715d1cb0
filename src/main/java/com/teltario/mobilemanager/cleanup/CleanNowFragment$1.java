package com.teltario.mobilemanager.cleanup;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;

import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.applications.ApplicationsPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Background scan for the clean-now screen. It moves each package's size from sizes[2] into
 * sizes[0] as the package is measured. It then collects app caches over 32 KB and APK files whose
 * package is installed, adding their bytes to totalBytes.
 */
class CleanNowFragment$1
  extends AsyncTask<Void, Void, Void>
{
  List<CleanNowFragment.CleanupItem> appCaches;
  List<CleanNowFragment.CleanupItem> apkFiles;
  final CleanNowFragment this$0;
  long totalBytes = 0L;
  
  CleanNowFragment$1(CleanNowFragment fragment)
  {
    this.this$0 = fragment;
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    PackageManager packageManager = this.this$0.appContext.getPackageManager();
    List<StorageSizeManager.PackageStorageStats> packageStats = new ArrayList<>();
    MobileManagerApplication application = (MobileManagerApplication)this.this$0.getContext().getApplicationContext();
    List<PackageInfo> packages = ApplicationsPool.getInstance(application).getInstalledPackages();
    StorageStatsManager statsManager = (StorageStatsManager)application.getSystemService("storagestats");
    int j = 0;
    for (PackageInfo packageInfo : packages)
    {
      if (isCancelled()) {
        break;
      }
      try
      {
        StorageStats stats = statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageInfo.packageName, UserHandle.OWNER);
        // A package's full footprint is its app, cache and data bytes together.
        long l = stats.getAppBytes() + stats.getCacheBytes() + stats.getDataBytes();
        packageStats.add(new StorageSizeManager.PackageStorageStats(packageInfo.packageName, stats));
        this.this$0.sizes[0] += l;
        // The app total grows by the same amount the other total shrinks. The floor at zero keeps
        // the second from going negative when the measured sum is larger than it held.
        this.this$0.sizes[2] -= l;
        if (this.this$0.sizes[2] < 0L) {
          this.this$0.sizes[2] = 0L;
        }
        // Index k of sizes is stored under junkScanner size k + 1, so sizes[0] is size 1 and
        // sizes[2] is size 3.
        this.this$0.junkScanner.setSize(1, this.this$0.sizes[0]);
        this.this$0.junkScanner.setSize(3, this.this$0.sizes[2]);
        Activity activity = this.this$0.getActivity();
        if (activity != null) {
          activity.runOnUiThread(new CleanNowFragment$1$3(this));
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      j++;
      // Package progress spans 40 to 90. For example, 100 of 200 packages gives 40 + 100 * 50 /
      // 200 = 65.
      updateProgress(40 + j * 50 / packages.size());
    }
    for (StorageSizeManager.PackageStorageStats packageStat : packageStats)
    {
      long cacheBytes = packageStat.stats.getCacheBytes();
      // Only caches above 32768 bytes are listed.
      if (cacheBytes > 32768L) {
        try
        {
          ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageStat.packageName, 0);
          this.appCaches.add(this.this$0.new AppCacheItem(applicationInfo, cacheBytes));
          this.totalBytes += cacheBytes;
        }
        catch (PackageManager.NameNotFoundException e)
        {
          e.printStackTrace();
        }
      }
    }
    Uri contentUri = MediaStore.Files.getContentUri("external");
    String[] projection = { "_data", "_size", "_id" };
    Cursor cursor;
    try
    {
      // The query matches paths ending in .apk. A SecurityException counts as no APK files and
      // ends the scan.
      cursor = this.this$0.getContext().getContentResolver().query(contentUri, projection, "_data LIKE '%.apk'", null, null);
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
      cursor = null;
    }
    if (cursor == null) {
      return null;
    }
    while (cursor.moveToNext())
    {
      if (isCancelled()) {
        return null;
      }
      String path = cursor.getString(cursor.getColumnIndex("_data"));
      long size = cursor.getLong(cursor.getColumnIndex("_size"));
      PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path, 0);
      if (archiveInfo != null) {
        try
        {
          // An APK is listed only if its package is installed. Otherwise it is skipped without a
          // log.
          ApplicationInfo applicationInfo = packageManager.getApplicationInfo(archiveInfo.packageName, 0);
          this.apkFiles.add(this.this$0.new ApkItem(applicationInfo, new File(path)));
          this.totalBytes += size;
        }
        catch (PackageManager.NameNotFoundException e) {}
      }
    }
    cursor.close();
    updateProgress(90);
    return null;
  }
  
  void updateProgress(int progress)
  {
    Activity activity = this.this$0.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new CleanNowFragment$1$1(this, progress));
    }
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    updateProgress(100);
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // The UI shows 20 before setup and 40 once the sizes are reset.
    updateProgress(20);
    this.appCaches = new ArrayList<>();
    this.apkFiles = new ArrayList<>();
    super.onPreExecute();
    this.this$0.progressTicker.setListener(new CleanNowFragment$1$2(this));
    // sizes[k] mirrors junkScanner.getSize(k + 1) for k from 0 to 4.
    this.this$0.sizes = new long[] { this.this$0.junkScanner.getSize(1), this.this$0.junkScanner.getSize(2), this.this$0.junkScanner.getSize(3), this.this$0.junkScanner.getSize(4), this.this$0.junkScanner.getSize(5) };
    // A previous app total is folded back into sizes[2] so the scan can recount apps from zero
    // without counting them twice.
    if (this.this$0.sizes[0] > 0L)
    {
      this.this$0.sizes[2] += this.this$0.sizes[0];
      this.this$0.sizes[0] = 0L;
      this.this$0.junkScanner.setSize(3, this.this$0.sizes[2]);
      this.this$0.junkScanner.setSize(1, this.this$0.sizes[0]);
    }
    updateProgress(40);
  }
}
