/*
 * Runs a privacy and security scan screen and then shows a result fragment with what it found. On
 * resume a background thread gathers counts (notification listeners, untrusted apps, call log
 * entries, usage-stats access) from system settings and a bound manager service. It then hands off
 * to a virus scanner whose callbacks fill the second half of the progress. At the same time a
 * timed progress meter animates, and when it finishes it builds a result fragment from the stored
 * counts and swaps it in. A nested list adapter draws one card per check, decides from the same
 * fragment state which cards are resolved or highlighted, and runs the matching fix or opens a
 * settings screen when a card is tapped. The manager service reference is static and shared, set
 * in onCreate and by the connection callbacks, and most calls on it are guarded by a null check.
 */
package com.teltario.mobilemanager.privacy;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.entry.EntryChecker;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.notification.NotificationSettingsHelper;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultData;
import com.teltario.mobilemanager.scanvirus.data.AsusScanResultDataList;
import com.teltario.mobilemanager.scanvirus.dialogs.DialogActivity;
import com.teltario.mobilemanager.scanvirus.controller.VirusScanHelper;
import com.teltario.mobilemanager.scanvirus.manualscan.ManualScanner;
import com.teltario.mobilemanager.text.ServiceVersionChecker;
import com.teltario.mobilemanager.text.ProgressTimer;
import com.teltario.mobilemanager.widget.meter.ScanningMeter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A scan runs at most once per created view: onCreateView and onDestroyView set needsScanStart,
 * and startScanAnimation clears it. The counts the worker thread writes are read later by the
 * adapter and by buildResultFragment.
 */
public class PrivacyScanningFragment extends Fragment
  implements ServiceListener
{
  /**
   * Static, so it is shared by every instance; onCreate and reconnectAndCountUsageStatsAllowed
   * overwrite it from the current application.
   */
  private static MobileManagerApplication sApplication;
  /**
   * Shared by all instances. It is set in onCreate, onConnected and
   * reconnectAndCountUsageStatsAllowed, and cleared in onServiceDisconnected, so callers must
   * handle null between a disconnect and the next connect.
   */
  public static IMobileManager mobileManagerService;
  /**
   * Cleared when the virus scan reports its start; while false, the malware card shows the
   * scanning-in-progress text instead of a result.
   */
  private boolean scanCompleted;
  /**
   * Filled by the scanner's finish callback; read by uninstallMaliciousApps and passed to the
   * dialog opened from the malware card.
   */
  private AsusScanResultDataList scanResults;
  /**
   * Keyguard security as reported by the service in onConnected; it picks which visibility mode
   * NotificationSettingsHelper reports for the dialog.
   */
  private boolean isSecure;
  /**
   * Working values for the lock screen dialog. Option 0 maps to show true and hide false, 1 to
   * show true and hide true, and 2 to show false and hide true.
   */
  private boolean showNotifications;
  private boolean hideNotificationContent;
  /**
   * Bound to the application's main looper so worker threads can post progress updates to the UI.
   */
  private Handler mHandler;
  private MobileManagerAnalytics analytics;
  private Context mContext;
  protected ClipboardManager mClipboard;
  protected ServiceVersionChecker mServiceChecker;
  /**
   * Created anew by each startScanAnimation; showProgress does nothing until it exists.
   */
  ProgressTimer mProgressTimer;
  /**
   * Set by the ScanAdapter constructor to the callback passed to it, and used to request a list
   * refresh after the lock screen setting changes.
   */
  protected ScanCallback listener;
  private EntryChecker checker;
  private Button mCancelBtn;
  private ScanningMeter scanningMeter;
  private PrivacyListView mPrivacyList;
  private ScanAdapter adapter;
  private PackageManager pm;
  private SharedPreferences mPrefs;
  private ScrollView scrollView;
  private TextView sponsorText;
  private ScanResultFragment resultFragment;
  private ValueAnimator animator;
  private ManualScanner manualScanner;
  /**
   * True when a fresh view is waiting for its scan; startScanAnimation consumes it so a second
   * resume on the same view does not restart the meter.
   */
  private boolean needsScanStart = false;
  private int notificationCount = 0;
  /**
   * Written once per scan by the worker thread in startScanTasks and copied into the result
   * fragment's arguments.
   */
  private int untrustedAppCount = 0;
  private int usageStatsAllowedCount = 0;
  private boolean hasCallLog = false;
  private boolean suspended = false;
  /**
   * Updated by the scanner's virus count callback; zero marks the malware card as resolved.
   */
  private int maliciousAppCount = 0;
  /**
   * Total meter duration in milliseconds, also used to pace the list's slide-in animation.
   */
  private long scanDurationMs = 0L;
  /**
   * Fraction from 0 to 1 of apps the virus scan has checked, kept from the latest progress
   * callback.
   */
  private float scanProgress = 0.0F;
  /**
   * Packages found with usage-stats access in the last query; cleared at the start of each query.
   */
  List<String> usageStatsPackages = new ArrayList<>();
  /**
   * Parallel to lockScreenOptionValues: the label at each index belongs to the option value at the
   * same index.
   */
  private List<CharSequence> lockScreenOptionLabels = new ArrayList<>();
  private List<Integer> lockScreenOptionValues = new ArrayList<>();
  /**
   * Thirteen keys indexed like the adapter's rows: index 0 is empty and index 5 holds a section
   * key, while the others line up with the card positions that onCardAction switches on.
   */
  protected String[] cardKeys = { "", "AUTO_CLEAN_TRACE_USAGE", "AUTO_MALWARE", "AUTO_UNKNOWN_APP_SOURCE", "AUTO_APP_PRESAFE", "MANUAL_SECTION", "MANUAL_ACCESS_NOTIFICATION ", "MANUAL_SCREEN_LOCK", "MANUAL_LATEST_FOTA", "MANUAL_NOTIFICATION_ON_LOCK_SCREEN", "MANUAL_USAGE_ACCESS", "MANUAL_ACCESSIBILIY", "MANUAL_UNKNOWN_SOURCE_APP_NUM" };
  /**
   * Passed to each uninstall request; it only logs the result and does not refresh any state.
   */
  final IPackageDeleteObserver packageDeleteObserver = new IPackageDeleteObserver.Stub()
  {
    @Override
    public void packageDeleted(String packageName, int returnCode)
    {
      Log.d("PrivacyScanning", "package: " + packageName + " is uninstalled");
    }
  };

  /**
   * Turns off installs from unknown sources through the service. It is used only below Android O;
   * a remote failure is logged and the setting stays as it was.
   */
  private void disallowNonMarketApps()
  {
    try
    {
      if (mobileManagerService != null)
        mobileManagerService.setNonMarketAppsAllowed(false);
    }
    catch (RemoteException e)
    {
      Log.e("PrivacyScanning", "setNonMarketAppsAllowed failed, err: " + e.getMessage());
    }
  }

  /**
   * True if some activity handles the per-app unknown-sources settings screen; on Android O and
   * later this decides whether card 3 is highlighted.
   */
  private boolean hasUnknownAppSourcesSettings()
  {
    PackageManager packageManager = mContext.getPackageManager();
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
    return intent.resolveActivity(packageManager) != null;
  }

  /**
   * Any failure to start the screen, such as a missing handler, is logged rather than thrown.
   */
  private void openUnknownAppSourcesSettings()
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
      startActivity(intent);
    }
    catch (Exception e)
    {
      Log.e("PrivacyScanning", "startNonMarketAppsSettings failed, err: " + e.getMessage());
    }
  }

  /**
   * Writes the flag that isPreSafeEnabled reads. apply() saves it in the background, so a read
   * right after sees the new value from memory.
   */
  private void enablePreSafe()
  {
    mPrefs = mContext.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = mPrefs.edit();
    editor.putBoolean("preSafeEnabled", true);
    editor.apply();
  }

  /**
   * Decides whether the virus-scan half of the progress and the malware-related steps are used.
   */
  private boolean isVirusScanAvailable()
  {
    return VirusScanHelper.getInstance(this.mContext).isInitialized();
  }

  /**
   * Uninstalls each result entry marked as a virus. The try block wraps the whole loop, so one
   * RemoteException stops the remaining uninstalls.
   */
  private void uninstallMaliciousApps()
  {
    try
    {
      IMobileManager service = getMobileManagerService();
      if ((service != null) && (getScanResults() != null))
      {
        for (AsusScanResultData data : getScanResults().getResults())
        {
          if ((data != null) && (data.isVirus()))
            service.deletePackage(data.getPackageName(), this.packageDeleteObserver);
        }
      }
    }
    catch (RemoteException e)
    {
      Log.e("PrivacyScanning", "startUninstallApps failed, err: " + e.getMessage());
    }
  }

  /**
   * Counts as true only when the RECENT_APPS preference is on and at least one recent task belongs
   * to neither a home screen nor this app.
   */
  private boolean hasRecentApps()
  {
    this.mPrefs = this.mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
    if (this.mPrefs.getBoolean("RECENT_APPS", false))
    {
      try
      {
        // Any failure while listing tasks is logged and treated as no recent apps.
        List<ActivityManager.RecentTaskInfo> recentTasks = ((ActivityManager)this.mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        String packageName = this.mContext.getPackageName();
        Iterator<ActivityManager.RecentTaskInfo> iterator = recentTasks.iterator();
        int count = 0;
        while (iterator.hasNext())
        {
          ActivityManager.RecentTaskInfo info = iterator.next();
          // Home screens and this app itself do not count as recent apps.
          if ((info.baseIntent.hasCategory(Intent.CATEGORY_HOME)) || (packageName.equals(info.baseIntent.getComponent().getPackageName())))
            continue;
          count++;
        }
        if (count > 0)
          return true;
      }
      catch (Exception e)
      {
        Log.e("PrivacyScanning", "getRecentTask fail:" + e.getMessage());
      }
    }
    return false;
  }

  /**
   * True only when the CLIPBOARD preference is on and the primary clip is plain text whose first
   * item has non-empty text; an empty clip, a non-text clip or a null item all give false.
   */
  private boolean hasClipboardText()
  {
    boolean result = false;
    this.mPrefs = this.mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
    if (!this.mPrefs.getBoolean("CLIPBOARD", false))
      return false;
    ClipDescription description = this.mClipboard.getPrimaryClipDescription();
    if ((description != null) && (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)))
    {
      ClipData clip = this.mClipboard.getPrimaryClip();
      String text = null;
      if ((clip != null) && (clip.getItemCount() > 0))
      {
        CharSequence itemText = clip.getItemAt(0).getText();
        if (itemText != null)
          text = itemText.toString();
      }
      if ((text != null) && (!text.isEmpty()))
        result = true;
    }
    return result;
  }

  /**
   * Only reports the user's preference; whether the device has call log entries is tracked apart
   * in hasCallLog.
   */
  private boolean isCallLogCleanEnabled()
  {
    this.mPrefs = this.mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
    if (this.mPrefs.getBoolean("CALL_LOG", false))
      return true;
    return false;
  }

  /**
   * Checked directly by cleanTraces, but not part of hasTracesToClean, so cache cleaning never
   * makes a trace threat count on its own.
   */
  private boolean isCacheCleanEnabled()
  {
    this.mPrefs = this.mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
    if (this.mPrefs.getBoolean("CACHE_FILES", false))
      return true;
    return false;
  }

  /**
   * Decides whether the trace card is unresolved and adds one to getThreatCount.
   */
  private boolean hasTracesToClean()
  {
    this.mPrefs = this.mContext.getSharedPreferences("CLEAN_USAGE", Context.MODE_PRIVATE);
    Boolean hasRecentAppsKey = this.mPrefs.contains("RECENT_APPS");
    Boolean hasClipboardKey = this.mPrefs.contains("CLIPBOARD");
    // When neither key exists yet, both are saved as true, so recent apps and clipboard are
    // checked by default from the first scan on.
    if ((!hasRecentAppsKey) && (!hasClipboardKey))
    {
      SharedPreferences.Editor editor = this.mPrefs.edit();
      editor.putBoolean("RECENT_APPS", true);
      editor.putBoolean("CLIPBOARD", true);
      editor.apply();
    }
    // Nothing counts while the manager service is missing. The call log only counts when it is both enabled
    // in preferences and found by the scan.
    return (this.mServiceChecker.isEnabled()) && ((hasRecentApps()) || (hasClipboardText()) || ((isCallLogCleanEnabled()) && (isCallLogAvailable())));
  }

  /**
   * Each condition is checked again right before its clean-up, so only traces still present are
   * removed. It is called from the card's background task, and cache cleaning runs on one more
   * thread so it does not hold up the card's progress.
   */
  private void cleanTraces()
  {
    if (hasRecentApps())
      cleanRecentApps();
    if (hasClipboardText())
      clearClipboard();
    if ((isCallLogCleanEnabled()) && (isCallLogAvailable()))
      cleanCallLog();
    if (isCacheCleanEnabled())
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          // Cache cleaning goes through every installed package, so it runs apart from the quicker
          // steps above.
          PrivacyScanningFragment.this.cleanAllAppCacheFiles();
        }
      }).start();
  }

  /**
   * Any failure or a missing service leaves recent tasks untouched and is only logged.
   */
  private void cleanRecentApps()
  {
    try
    {
      IMobileManager service = getMobileManagerService();
      if (service != null)
        service.clearRecentTasks();
    }
    catch (RemoteException e)
    {
      Log.e("PrivacyScanning", "cleanRecentApps failed, err: " + e.getMessage());
    }
  }

  /**
   * Replaces the primary clip with an empty plain-text clip, which makes hasClipboardText return
   * false on the next check.
   */
  private void clearClipboard()
  {
    ClipData data = ClipData.newPlainText("", "");
    if (this.mClipboard != null)
      this.mClipboard.setPrimaryClip(data);
  }

  /**
   * hasCallLog is cleared only after the delete call returns, so a remote failure leaves the trace
   * card unresolved.
   */
  private void cleanCallLog()
  {
    try
    {
      IMobileManager service = getMobileManagerService();
      if (service != null)
      {
        service.deleteCallLog();
        setHasCallLog(false);
      }
    }
    catch (RemoteException e)
    {
      Log.e("PrivacyScanning", "cleanCallLog failed, err: " + e.getMessage());
    }
  }

  /**
   * Lists the packages of the current user and asks the service to delete each one's cache. A
   * failure on one package is logged and the loop moves on, while a failure to list them ends the
   * method.
   */
  private void cleanAllAppCacheFiles()
  {
    IMobileManager service = getMobileManagerService();
    if (service == null)
      return;
    List<PackageInfo> packages = null;
    if (service != null)
    {
      try
      {
        packages = service.getInstalledPackages(getCurrentUserId(), PackageManager.GET_PERMISSIONS);
      }
      catch (RemoteException e)
      {
        e.printStackTrace();
        return;
      }
    }
    else
    {
      packages = new ArrayList<>();
    }
    for (PackageInfo info : packages)
    {
      try
      {
        Log.v("PrivacyScanning", "Clean cache files: " + info.packageName);
        service.deleteApplicationCacheFiles(info.packageName);
      }
      catch (RemoteException e)
      {
        Log.e("PrivacyScanning", "cleanAllAppCacheFiles failed, err: " + e.getMessage());
      }
    }
  }

  /**
   * Falls back to user 0 when the service is missing or the call fails.
   */
  private int getCurrentUserId()
  {
    int userId = 0;
    try
    {
      IMobileManager service = getMobileManagerService();
      if (service != null)
        userId = service.getCurrentUser();
    }
    catch (RemoteException e)
    {
      Log.e("PrivacyScanning", "getCurrentUser failed, err: " + e.getMessage());
    }
    return userId;
  }

  // 0: show all content, 1: hide sensitive content, 2: no notifications on the lock screen.
  private int getCurrentLockScreenOption()
  {
    boolean notificationsEnabled = isLockScreenNotificationEnabled(mContext);
    boolean keyguardSecure = isKeyguardSecure();
    // Private content counts as hidden only when a secure lock is set and private notifications
    // are not allowed; for example, notifications on, a secure lock and private content off give
    // option 1.
    int showPrivate = (keyguardSecure && !isPrivateNotificationAllowed(mContext)) ? 0 : 1;
    if (!notificationsEnabled)
      return 2;
    if (showPrivate == 0)
      return 1;
    return 0;
  }

  /**
   * The chosen option is stored only in the two working fields; nothing is written until OK is
   * pressed, and Cancel leaves the system setting as it was.
   */
  private void showNotificationOptionsDialog()
  {
    if (!isResumed())
      return;
    if ((this.lockScreenOptionLabels != null) && (this.lockScreenOptionValues != null))
    {
      // Seeds the working fields from the current visibility, so pressing OK without picking an
      // item writes back the current setting.
      int mode = NotificationSettingsHelper.getLockScreenVisibility(this.mContext, this.isSecure);
      this.showNotifications = (mode != 2);
      this.hideNotificationContent = (mode != 0);
      Resources resources = this.mContext.getResources();
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      // Prefers the system Settings app's own title string and falls back to this app's resource
      // when it cannot be found.
      CharSequence title = NotificationSettingsHelper.getResourceText(this.mContext, "com.android.settings", "lock_screen_notifications_title");
      CharSequence[] labels = this.lockScreenOptionLabels.toArray(new CharSequence[this.lockScreenOptionLabels.size()]);
      builder.setTitle(title == null ? resources.getText(R.string.lock_screen_notifications_title) : title);
      // Preselects the row whose value matches the current option; if that value is not offered,
      // indexOf returns -1 and no row is checked.
      builder.setSingleChoiceItems(labels, this.lockScreenOptionValues.indexOf(getCurrentLockScreenOption()), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // which is a row index, so it is mapped through the values list, whose entries vary with
          // device policy.
          int value = PrivacyScanningFragment.this.lockScreenOptionValues.get(which);
          PrivacyScanningFragment.this.showNotifications = (value != 2);
          PrivacyScanningFragment.this.hideNotificationContent = (value != 0);
        }
      });
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          IMobileManager service = PrivacyScanningFragment.this.getMobileManagerService();
          if (service != null)
          {
            try
            {
              service.setLockScreenNotificationsSettings(PrivacyScanningFragment.this.showNotifications, PrivacyScanningFragment.this.hideNotificationContent);
              // Asks the list to recompute card states so the lock screen card shows the new
              // setting.
              if (PrivacyScanningFragment.this.listener != null)
                PrivacyScanningFragment.this.listener.onDataChanged();
            }
            catch (RemoteException e)
            {
              Log.w("PrivacyScanning", "setLockScreenNotificationsSettings failed, msg: " + e.getMessage());
            }
          }
          dialog.dismiss();
        }
      });
      builder.setNegativeButton(android.R.string.cancel, null);
      builder.create().show();
    }
  }

  /**
   * Any failure, such as the method being absent on this platform build, is logged and counted as
   * zero untrusted apps.
   */
  private int getUntrustedAppNum()
  {
    try
    {
      // Hidden platform API, looked up by reflection.
      List list = (List)Class.forName("android.content.pm.PackageManager").getMethod("getUntrustedAppList", (Class[]) null).invoke(pm, (Object[]) null);
      return list.isEmpty() ? 0 : list.size();
    }
    catch (Exception e)
    {
      Log.e("PrivacyScanning", "getUntrustedNum failed, err: " + e.getMessage());
      return 0;
    }
  }

  /**
   * Asks the service only when ServiceVersionChecker reports it enabled; any exception during the
   * query gives false.
   */
  private boolean hasCallLogEntries()
  {
    try
    {
      if (new ServiceVersionChecker(this.mContext).isEnabled())
        return mobileManagerService.queryCallLog();
    }
    catch (Exception e)
    {
      Log.e("PrivacyScanning", "query call log from mobilemanagerservice failed");
    }
    return false;
  }

  /**
   * Posts to the main handler because the scan steps run on worker threads; the value is cut to an
   * int before it reaches the timer.
   */
  private void showProgress(final double progress)
  {
    this.mHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (PrivacyScanningFragment.this.mProgressTimer != null)
          PrivacyScanningFragment.this.mProgressTimer.setProgress((int)progress);
      }
    });
  }

  /**
   * Maps the scan into the range 50 to 100; for example, 30 of 60 apps gives 0.5, so progress 25 +
   * 50 = 75.
   */
  private void showVirusScanProgress(int scanned, int total)
  {
    float progress = this.scanProgress = (float) scanned / total;
    // The virus scan fills the second half of the progress.
    showProgress((int)(this.scanProgress * 50.0F) + 50);
    Log.d("PrivacyScanning", "avast manual scan app " + scanned + "/" + total + " = " + progress);
  }

  /**
   * A missing setting counts as 0, so notifications on the lock screen read as off.
   */
  private boolean isLockScreenNotificationEnabled(Context context)
  {
    return Settings.Secure.getInt(context.getContentResolver(), "lock_screen_show_notifications", 0) != 0;
  }

  /**
   * As with the setting above, a missing value reads as not allowed.
   */
  private boolean isPrivateNotificationAllowed(Context context)
  {
    return Settings.Secure.getInt(context.getContentResolver(), "lock_screen_allow_private_notifications", 0) != 0;
  }

  /**
   * Runs the quick checks on a new thread and stores each count through its setter, moving the
   * progress forward after each step.
   */
  private void startScanTasks()
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // Without a virus scan these checks fill the whole progress.
        double factor = PrivacyScanningFragment.this.isVirusScanAvailable() ? 1 : 2;
        PrivacyScanningFragment.this.showProgress(10.0 * factor);
        PrivacyScanningFragment.this.setNotificationCount(PrivacyScanningFragment.this.getNotificationListenerCount());
        PrivacyScanningFragment.this.showProgress(20.0 * factor);
        PrivacyScanningFragment.this.setUntrustedAppCount(PrivacyScanningFragment.this.getUntrustedAppNum());
        PrivacyScanningFragment.this.showProgress(30.0 * factor);
        boolean callLog;
        // Devices that cannot make calls skip the call log query and report no call log.
        if ((PrivacyScanningFragment.this.checker != null) && (!PrivacyScanningFragment.this.checker.isVoiceCapable()))
          callLog = false;
        else
          callLog = PrivacyScanningFragment.this.hasCallLogEntries();
        PrivacyScanningFragment.this.setHasCallLog(callLog);
        PrivacyScanningFragment.this.showProgress(40.0 * factor);
        PrivacyScanningFragment.this.setUsageStatsAllowedCount(PrivacyScanningFragment.this.getUsageStatsAllowedNum());
        PrivacyScanningFragment.this.showProgress(factor * 50.0);
        // The scanner reports its own progress through showVirusScanProgress; without a scanner
        // the progress jumps straight to 100.
        if (PrivacyScanningFragment.this.manualScanner != null)
        {
          PrivacyScanningFragment.this.manualScanner.startScan();
        }
        else
        {
          Log.d("PrivacyScanning", "becasue avst manualscan app == null, so we set progresspacer = 100");
          PrivacyScanningFragment.this.showProgress(100.0);
        }
      }
    }).start();
  }

  /**
   * Starts the meter and the progress timer for a new view, then reveals the card list. The
   * scroll-by-zero call happens on every resume, even when the guard below returns early.
   */
  private void startScanAnimation()
  {
    if (this.scrollView != null)
      this.scrollView.smoothScrollBy(0, 0);
    if (!this.needsScanStart)
      return;
    this.needsScanStart = false;
    // Each app checked by the virus scan adds 200 ms to the base duration.
    this.scanDurationMs = isVirusScanAvailable() ? (this.manualScanner != null ? this.manualScanner.getAppCount() : 0) * 200 + 2500 : 2500L;
    this.scanningMeter.startScan();
    this.mProgressTimer = new ProgressTimer((int)this.scanDurationMs);
    this.mProgressTimer.setListener(new ProgressTimer.ProgressListener()
    {
      @Override
      public void onProgress(final int progress)
      {
        Activity activity = PrivacyScanningFragment.this.getActivity();
        if (activity != null)
          activity.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              if (progress >= 100)
              {
                // At 100 the meter's end colors are picked from the threat count, one pair when
                // any threat remains and another when none do.
                if (PrivacyScanningFragment.this.getThreatCount() > 0)
                {
                  PrivacyScanningFragment.this.scanningMeter.setResultDountColor(-27136);
                  PrivacyScanningFragment.this.scanningMeter.setEndColors(-16384, -33001);
                }
                else
                {
                  PrivacyScanningFragment.this.scanningMeter.setResultDountColor(-10961637);
                  PrivacyScanningFragment.this.scanningMeter.setEndColors(-5904945, -5053276);
                }
              }
              PrivacyScanningFragment.this.scanningMeter.setProgress(progress);
            }
          });
      }
    });
    // The list appears one second after the scan starts, with its rows filled by a fresh
    // card-state refresh.
    this.mHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        PrivacyScanningFragment.this.refreshScanList();
        PrivacyScanningFragment.this.mPrivacyList.setVisibility(View.VISIBLE);
        // The per-row delay scales with the scan length; for 10500 ms it is 10.5 / 17, about 0.62
        // of the slide animation's length.
        LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(PrivacyScanningFragment.this.mContext, android.R.anim.slide_in_left), PrivacyScanningFragment.this.scanDurationMs / 1000.0F / 17.0F);
        PrivacyScanningFragment.this.mPrivacyList.setLayoutAnimation(controller);
      }
    }, 1000L);
  }

  /**
   * Card states come from preferences, settings and service calls, so they are worked out off the
   * main thread, and the adapter is told to redraw only in onPostExecute on the UI thread.
   */
  private void refreshScanList()
  {
    new AsyncTask<Void, Void, Void>()
    {
      @Override
      protected Void doInBackground(Void... params)
      {
        if (PrivacyScanningFragment.this.adapter != null)
          PrivacyScanningFragment.this.adapter.refreshCardStates();
        return null;
      }

      @Override
      protected void onPostExecute(Void result)
      {
        PrivacyScanningFragment.this.adapter.notifyDataSetChanged();
      }
    }
    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
  }

  /**
   * Interrupts the virus scan and cancels the timer, the animator and the meter; each is checked
   * for null because the view may be torn down before a scan started.
   */
  private void stopScanning()
  {
    if (this.manualScanner != null)
      this.manualScanner.setInterrupted(true);
    if (this.mProgressTimer != null)
      this.mProgressTimer.cancel();
    if (this.animator != null)
      this.animator.cancel();
    if (this.scanningMeter != null)
    {
      this.scanningMeter.cancelScanning();
      this.scanningMeter.setLoadingAnimationAlpha(0f);
    }
  }

  /**
   * Goes through the overridable counting hook so a subclass can change how listeners are counted.
   */
  private int getNotificationListenerCount()
  {
    return countNotificationListeners(mContext);
  }

  /**
   * Asks the service which packages hold the usage-stats op; a missing service or any failure
   * returns 0.
   */
  private int getUsageStatsAllowedNum()
  {
    List<AppOpsManager.PackageOps> opsList = null;
    int count;
    try
    {
      this.usageStatsPackages.clear();
      if (mobileManagerService != null)
        opsList = mobileManagerService.getPackagesForOps(new int[] { AppOpsManager.OP_GET_USAGE_STATS });
      if (opsList != null)
      {
        for (AppOpsManager.PackageOps ops : opsList)
        {
          // Only packages whose first op entry has mode AppOpsManager.MODE_ALLOWED are
          // counted. usageStatsPackages is cleared at the start of each call, so a package is
          // counted once per call and the result reflects the current state.
          if ((ops.getOps().get(0).getMode() == AppOpsManager.MODE_ALLOWED) && (!this.usageStatsPackages.contains(ops.getPackageName())))
          {
            // The field is raised here too, but startScanTasks then sets it to the returned list
            // size.
            this.usageStatsAllowedCount++;
            this.usageStatsPackages.add(ops.getPackageName());
          }
        }
      }
      count = this.usageStatsPackages.size();
    }
    catch (Exception e)
    {
      Log.e("PrivacyScanning", "getUsageStatsAllowedNum failed, err: " + e.getMessage());
      count = 0;
    }
    return count;
  }

  /**
   * Counts enabled accessibility services of any feedback type; this count is recomputed each time
   * the list is drawn or refreshed.
   */
  private int countAccessibilityServices()
  {
    List<AccessibilityServiceInfo> services = ((AccessibilityManager)this.mContext.getSystemService(Context.ACCESSIBILITY_SERVICE)).getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
    for (AccessibilityServiceInfo info : services)
    {
      ServiceInfo serviceInfo = info.getResolveInfo().serviceInfo;
      new ComponentName(serviceInfo.packageName, serviceInfo.name);
    }
    return services.isEmpty() ? 0 : services.size();
  }

  /**
   * The lock screen card is highlighted when notifications show on the lock screen in either form,
   * and never while the service checker reports the service unavailable.
   */
  private boolean isLockScreenCardEnabled()
  {
    if (!this.mServiceChecker.isEnabled())
      return false;
    return getCurrentLockScreenOption() != 2;
  }

  /**
   * Used only below Android O. It reads the global unknown-sources setting, and a missing setting
   * counts as 0, meaning not allowed.
   */
  private boolean isNonMarketAppsAllowed()
  {
    if (!mServiceChecker.isEnabled())
      return false;
    int allowed;
    try
    {
      allowed = Settings.Global.getInt(mContext.getContentResolver(), "install_non_market_apps");
    }
    catch (Settings.SettingNotFoundException e)
    {
      Log.e("PrivacyScanning", "[SettingNotFoundException] Settings.Global.INSTALL_NON_MARKET_APPS not found");
      allowed = 0;
    }
    return allowed == 1;
  }

  /**
   * Depends on the count the scanner reports, so before the first virus count callback this is
   * false.
   */
  private boolean hasMaliciousApps()
  {
    return getMaliciousAppCount() != 0;
  }

  /**
   * Reports true whenever the virus scanner is not initialized, so card 4 counts as resolved and
   * adds no threat on devices without it; otherwise the flag defaults to true.
   */
  private boolean isPreSafeEnabled()
  {
    this.mPrefs = this.mContext.getSharedPreferences("scanVirus", Context.MODE_PRIVATE);
    if (!VirusScanHelper.getInstance(this.mContext).isInitialized())
      return true;
    return this.mPrefs.getBoolean("preSafeEnabled", true);
  }

  protected int countNotificationListeners(Context context)
  {
    return NotificationListenerCounter.getEnabledListenerCount(context.getPackageManager(), context);
  }

  /**
   * Calls the base class's onResume directly, skipping this class's override and so not starting a
   * scan.
   */
  public void resumeFragment()
  {
    super.onResume();
  }

  public void setNotificationCount(int count)
  {
    this.notificationCount = count;
  }

  /**
   * Stores the newly bound service for all instances and caches keyguard security; a remote
   * failure leaves isSecure as it was.
   */
  @Override
  public void onConnected(IMobileManager service)
  {
    mobileManagerService = service;
    try
    {
      this.isSecure = service.isKeyguardSecure();
    }
    catch (RemoteException e)
    {
      Log.w("PrivacyScanning", "isSecure failed, exception: " + e);
    }
  }

  public void setScanResults(AsusScanResultDataList results)
  {
    this.scanResults = results;
  }

  public void setHasCallLog(boolean hasCallLog)
  {
    this.hasCallLog = hasCallLog;
  }

  /**
   * Returns early when not resumed, which leaves resultFragment set so onResume shows it later.
   * Otherwise it pops this screen's entry, pushes the result under the same back-stack name and
   * clears resultFragment.
   */
  public void showScanResultFragment(boolean finished, ScanResultFragment fragment)
  {
    if (!isResumed())
      return;
    getActivity().getFragmentManager().popBackStack();
    getActivity().getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("PrivacyScanning").commit();
    this.resultFragment = null;
    // The event value is 1 for a scan that ran to the end and 0 for a cancelled one.
    this.analytics.selectTracker(MobileManagerAnalytics.TrackerId.SECURITY_AND_PERMISSION).sendEvent("Privacy", "Scanning", "Finished", finished ? 1L : 0L);
  }

  /**
   * Takes the service from the application again before counting, for callers that have no live
   * connection callback.
   */
  protected int reconnectAndCountUsageStatsAllowed(Context context)
  {
    sApplication = (MobileManagerApplication)context.getApplicationContext();
    mobileManagerService = sApplication.getService();
    return getUsageStatsAllowedNum();
  }

  /**
   * Later service-dependent steps skip their work or return defaults until a connection is made
   * again.
   */
  @Override
  public void onServiceDisconnected()
  {
    mobileManagerService = null;
  }

  public void setUntrustedAppCount(int count)
  {
    this.untrustedAppCount = count;
  }

  public void setScanCompleted(boolean completed)
  {
    this.scanCompleted = completed;
  }

  /**
   * Like resumeFragment, it calls the base class lifecycle method directly, not this class's
   * override.
   */
  public void startFragment()
  {
    super.onStart();
  }

  public void setUsageStatsAllowedCount(int count)
  {
    this.usageStatsAllowedCount = count;
  }

  public void setSuspended(boolean suspended)
  {
    this.suspended = suspended;
  }

  /**
   * Passing a null admin asks for the combined disabled features of all active device admins.
   */
  protected boolean isSecureNotificationsDisabled(Context context)
  {
    DevicePolicyManager policyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // A null manager counts as not disabled.
    return (policyManager != null) && ((policyManager.getKeyguardDisabledFeatures(null) & DevicePolicyManager.KEYGUARD_DISABLE_SECURE_NOTIFICATIONS) != 0);
  }

  /**
   * The worker thread and the meter animation start together; the meter finishing is what ends the
   * screen, not the worker thread.
   */
  void startScanning()
  {
    startScanTasks();
    startScanAnimation();
  }

  public void setMaliciousAppCount(int count)
  {
    this.maliciousAppCount = count;
  }

  /**
   * Takes a snapshot of the counts at this moment; values the worker thread writes later do not
   * reach the result fragment.
   */
  public void buildResultFragment(boolean finished)
  {
    Bundle bundle = new Bundle();
    bundle.putBoolean("scan_finished", finished);
    bundle.putInt("notification", getNotificationCount());
    bundle.putInt("untrusted_apps", getUntrustedAppCount());
    bundle.putInt("usage_stats_allowed", getUsageStatsAllowedCount());
    bundle.putBoolean("is_have_calllog", isCallLogAvailable());
    if (this.manualScanner != null)
      bundle.putParcelable("scan_result", this.manualScanner.getScanResults());
    ScanResultFragment fragment = new ScanResultFragment();
    fragment.setArguments(bundle);
    this.resultFragment = fragment;
  }

  /**
   * When either this or the secure-notification feature is disabled, the dialog drops the
   * show-all-content option.
   */
  protected boolean isUnredactedNotificationsDisabled(Context context)
  {
    DevicePolicyManager policyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    return (policyManager != null) && ((policyManager.getKeyguardDisabledFeatures(null) & DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS) != 0);
  }

  /**
   * Adds one for each open issue: traces to clean, unknown sources allowed below Android O,
   * detected malware, and PreSafe off. For example, traces present, unknown sources allowed, no
   * malware and PreSafe off give 1 + 1 + 0 + 1 = 3.
   */
  protected int getThreatCount()
  {
    int count;
    if (hasTracesToClean())
      count = 1;
    else
      count = 0;
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && (isNonMarketAppsAllowed()))
      count++;
    if (hasMaliciousApps())
      count++;
    return !isPreSafeEnabled() ? count + 1 : count;
  }

  /**
   * Reached from the meter finishing (true) or the cancel button (false); a result fragment
   * already built is reused, so its finished flag stays as first set.
   */
  public void finishScan(boolean finished)
  {
    if (this.resultFragment == null)
      buildResultFragment(finished);
    showScanResultFragment(finished, this.resultFragment);
  }

  /**
   * Reads the lock state directly from KeyguardManager, separate from the service-reported
   * isSecure field.
   */
  protected boolean isKeyguardSecure()
  {
    return ((KeyguardManager)this.mContext.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
  }

  public int getNotificationCount()
  {
    return this.notificationCount;
  }

  public int getUntrustedAppCount()
  {
    return this.untrustedAppCount;
  }

  public int getUsageStatsAllowedCount()
  {
    return this.usageStatsAllowedCount;
  }

  public boolean isCallLogAvailable()
  {
    return this.hasCallLog;
  }

  public boolean isScanCompleted()
  {
    return this.scanCompleted;
  }

  public boolean isSuspended()
  {
    return this.suspended;
  }

  public int getMaliciousAppCount()
  {
    return this.maliciousAppCount;
  }

  public AsusScanResultDataList getScanResults()
  {
    return this.scanResults;
  }

  protected IMobileManager getMobileManagerService()
  {
    return mobileManagerService;
  }

  /**
   * Sets up context-bound helpers, builds the lock screen options allowed by device policy and
   * creates the virus scanner with callbacks that write into this fragment's state.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mContext = getActivity().getApplicationContext();
    // Scan steps on worker threads post their progress to this handler.
    this.mHandler = new Handler(this.mContext.getMainLooper());
    this.checker = new EntryChecker(this.mContext);
    this.pm = this.mContext.getPackageManager();
    this.mClipboard = (ClipboardManager)this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    this.mServiceChecker = new ServiceVersionChecker(this.mContext);
    sApplication = (MobileManagerApplication)getActivity().getApplication();
    mobileManagerService = sApplication.getService();
    this.analytics = MobileManagerAnalytics.getInstance(this.mContext);
    if ((this.mContext == null) || (sApplication == null))
      getFragmentManager().popBackStack();
    boolean secureNotificationsDisabled = isSecureNotificationsDisabled(this.mContext);
    boolean unredactedNotificationsDisabled = isUnredactedNotificationsDisabled(this.mContext);
    this.lockScreenOptionLabels = new ArrayList<>();
    this.lockScreenOptionValues = new ArrayList<>();
    // Show-all is offered only when policy disables neither secure nor unredacted notifications,
    // hide-sensitive only with a secure lock, and disable always; for example, no lock and no
    // policy give values [0, 2].
    if ((!secureNotificationsDisabled) && (!unredactedNotificationsDisabled))
    {
      CharSequence label = NotificationSettingsHelper.getResourceText(this.mContext, "com.android.settings", "lock_screen_notifications_summary_show");
      this.lockScreenOptionLabels.add(label == null ? getResources().getText(R.string.lock_screen_notifications_summary_show) : label);
      this.lockScreenOptionValues.add(0);
    }
    if ((isKeyguardSecure()) && (!secureNotificationsDisabled))
    {
      CharSequence label = NotificationSettingsHelper.getResourceText(this.mContext, "com.android.settings", "lock_screen_notifications_summary_hide");
      this.lockScreenOptionLabels.add(label == null ? getResources().getText(R.string.lock_screen_notifications_summary_hide) : label);
      this.lockScreenOptionValues.add(1);
    }
    CharSequence label = NotificationSettingsHelper.getResourceText(this.mContext, "com.android.settings", "lock_screen_notifications_summary_disable");
    this.lockScreenOptionLabels.add(label == null ? getResources().getText(R.string.lock_screen_notifications_summary_disable) : label);
    this.lockScreenOptionValues.add(2);
    // The scanner's callbacks only write fields and progress; the list shows the new values the
    // next time it is refreshed.
    this.manualScanner = new ManualScanner(this.mContext, new ManualScanner.ManualScanCallback()
    {
      @Override
      public void onScanStart()
      {
        Log.i("PrivacyScanning", "manual scan : start scan");
        PrivacyScanningFragment.this.setScanCompleted(false);
      }

      @Override
      public void onVirusCountChanged(int count)
      {
        PrivacyScanningFragment.this.setMaliciousAppCount(count);
      }

      @Override
      public void onProgress(int scanned, int total)
      {
        PrivacyScanningFragment.this.showVirusScanProgress(scanned, total);
      }

      @Override
      public void onScanFinished(AsusScanResultDataList results)
      {
        Log.i("PrivacyScanning", "manual scan : end scan");
        // Forces the progress to 100 at the end, whatever the last reported fraction was.
        PrivacyScanningFragment.this.showVirusScanProgress(100, 100);
        PrivacyScanningFragment.this.setScanResults(results);
      }
    });
  }

  /**
   * Creates the adapter only once per fragment, so card data and the shared listener survive view
   * recreation; the scan itself is left for onResume.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.privacy_scanning, container, false);
    this.scrollView = (ScrollView)view.findViewById(R.id.privacyScanningLayout);
    this.mPrivacyList = (PrivacyListView)view.findViewById(R.id.privacyList);
    this.sponsorText = (TextView)view.findViewById(R.id.avastSponse);
    this.scanningMeter = (ScanningMeter)view.findViewById(R.id.privacyScanningMeter);
    // Sets the meter's starting colors; the colors at the end are chosen in startScanAnimation.
    this.scanningMeter.setResultDountColor(-1710619);
    this.scanningMeter.setColors(-5904945, -5053276);
    this.scanningMeter.setOnScanningFinishListener(new ScanningMeter.OnScanningFinishListener()
    {
      @Override
      public void onScanningFinished()
      {
        // The meter finishing at 100 is what takes the screen to the result fragment.
        PrivacyScanningFragment.this.finishScan(true);
      }
    });
    this.mCancelBtn = (Button)view.findViewById(R.id.cancelBtn);
    getActivity().getActionBar().setTitle(R.string.function_entry_privacy);
    if (this.adapter == null)
      this.adapter = new ScanAdapter(getActivity(), new ScanCallback()
      {
        @Override
        public void onDataChanged()
        {
          PrivacyScanningFragment.this.refreshScanList();
        }

        @Override
        public void onStatusChanged(int status)
        {
        }
      });
    this.mPrivacyList.setAdapter(this.adapter);
    this.mPrivacyList.setDivider(null);
    this.mCancelBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Cancelling goes to the same result fragment, marked as not finished.
        PrivacyScanningFragment.this.finishScan(false);
      }
    });
    // The sponsor line is hidden when the virus scanner is not initialized.
    if (!isVirusScanAvailable())
      this.sponsorText.setVisibility(View.GONE);
    // Marks this new view as needing its scan, which startScanAnimation consumes on the next
    // resume.
    this.needsScanStart = true;
    return view;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Resetting the flag lets a recreated view scan again; stopScanning then halts the running
    // scan and animations.
    this.needsScanStart = true;
    stopScanning();
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  /**
   * Clears the interruption set by stopScanning. A result built while not resumed is shown now
   * instead of starting another scan.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    if (this.manualScanner != null)
      this.manualScanner.setInterrupted(false);
    if (this.resultFragment != null)
    {
      showScanResultFragment(false, this.resultFragment);
      return;
    }
    startScanning();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  /**
   * Rows are driven by the finished-titles string array: rows whose text is a section marker
   * become headers, positions up to 5 are automatic cards, and later positions are suggestion rows
   * with settings shortcuts.
   */
  public class ScanAdapter extends BaseAdapter
  {
    protected final int TYPE_SECTION;
    protected final int TYPE_CARD;
    protected final int TYPE_SUGGESTION_SECTION;
    protected final int TYPE_SUGGESTION;
    protected boolean[] cardHighlighted;
    private String[] cardTitles;
    private String[] cardTitlesFinished;
    private String[] cardDescriptions;
    private String[] cardDescriptionsFinished;
    private String[] cardButtonLabels;
    private LayoutInflater inflater;

    public ScanAdapter(Context context, ScanCallback callback)
    {
      TYPE_SECTION = 0;
      TYPE_CARD = 1;
      TYPE_SUGGESTION_SECTION = 2;
      TYPE_SUGGESTION = 3;
      // Sized beyond the card positions; entries not set by refreshCardStates stay false.
      cardHighlighted = new boolean[17];
      // The constructor also installs its callback as the fragment's shared listener.
      PrivacyScanningFragment.this.listener = callback;
      Resources resources = context.getResources();
      this.cardTitles = resources.getStringArray(R.array.privacy_and_security_card_title);
      this.cardTitlesFinished = resources.getStringArray(R.array.privacy_and_security_card_title_finish);
      this.cardDescriptions = resources.getStringArray(R.array.privacy_and_security_card_description);
      this.cardDescriptionsFinished = resources.getStringArray(R.array.privacy_and_security_card_description_finish);
      this.cardButtonLabels = resources.getStringArray(R.array.privacy_and_security_action_button);
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Throws if the position is beyond the array, so the row count must stay within its 17
     * entries.
     */
    private boolean isCardHighlighted(int position)
    {
      return this.cardHighlighted[position];
    }

    // Whether the automatic card at this position has nothing left to resolve.
    private boolean isCardResolved(int position)
    {
      switch (position)
      {
      case 1:
        return !PrivacyScanningFragment.this.hasTracesToClean();
      case 2:
        return PrivacyScanningFragment.this.getMaliciousAppCount() == 0;
      // On Android O and later the unknown-sources card is never counted as resolved, because the
      // fix there is a settings screen.
      case 3:
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
          return !PrivacyScanningFragment.this.isNonMarketAppsAllowed();
        return false;
      case 4:
        return PrivacyScanningFragment.this.isPreSafeEnabled();
      default:
        return false;
      }
    }

    /**
     * Any failure to start the system Settings security screen is logged.
     */
    private void openSecuritySettings()
    {
      try
      {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$SecuritySettingsActivity"));
        PrivacyScanningFragment.this.startActivity(intent);
      }
      catch (Exception e)
      {
        Log.e("PrivacyScanning", "Open SecuritySettingsActivity Fail: " + e.getMessage());
      }
    }

    /**
     * Runs the fix or opens the settings screen for one card. Card rows call it from an
     * AsyncTask's background thread, while suggestion rows call it directly from click handlers on
     * the UI thread.
     */
    private void onCardAction(int position)
    {
      switch (position)
      {
      case 1:
        PrivacyScanningFragment.this.cleanTraces();
        return;
      case 2:
        // After a suspended scan, the button reruns the scan by replacing this fragment with a new
        // instance under the same back-stack name.
        if (PrivacyScanningFragment.this.isSuspended())
        {
          if (!PrivacyScanningFragment.this.isResumed())
            return;
          PrivacyScanningFragment.this.getActivity().getFragmentManager().popBackStack();
          PrivacyScanningFragment.this.getActivity().getFragmentManager().beginTransaction().replace(R.id.container, new PrivacyScanningFragment()).addToBackStack("PrivacyScanning").commit();
          return;
        }
        // Without stored scan results the button does nothing.
        if (PrivacyScanningFragment.this.getScanResults() != null)
        {
          Intent intent = new Intent(PrivacyScanningFragment.this.mContext, DialogActivity.class);
          intent.setAction(DialogActivity.DialogType.TYPE_MALICIOUS_ALL_APP.toString());
          intent.putExtra("asusScanList", PrivacyScanningFragment.this.getScanResults());
          PrivacyScanningFragment.this.startActivity(intent);
        }
        return;
      case 3:
        // Below Android O the setting is turned off directly; later versions open the per-app
        // settings screen instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
          PrivacyScanningFragment.this.disallowNonMarketApps();
          return;
        }
        PrivacyScanningFragment.this.openUnknownAppSourcesSettings();
        return;
      case 4:
        PrivacyScanningFragment.this.enablePreSafe();
        return;
      case 6:
        try
        {
          Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
          // Request code 200 marks the notification-listener settings screen.
          PrivacyScanningFragment.this.startActivityForResult(intent, 200);
        }
        catch (Exception e)
        {
          Log.e("PrivacyScanning", "Open ACTION_NOTIFICATION_LISTENER_SETTINGS Fail: " + e.getMessage());
        }
        return;
      case 7:
        // Only devices without a secure lock open the lock screen settings; if that activity fails
        // to start, the general security settings open instead.
        if (!PrivacyScanningFragment.this.isKeyguardSecure())
        {
          try
          {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AsusLockScreenSettingsActivity"));
            PrivacyScanningFragment.this.startActivity(intent);
          }
          catch (Exception e)
          {
            Log.e("PrivacyScanning", "Open AsusLockScreenSettingsActivity Fail: " + e.getMessage());
            openSecuritySettings();
          }
        }
        return;
      case 8:
        try
        {
          // Failure to resolve the system update action is logged.
          Intent intent = new Intent("android.settings.ASUS_SYSTEM_UPDATE_SETTINGS");
          PrivacyScanningFragment.this.startActivity(intent);
        }
        catch (Exception e)
        {
          Log.e("PrivacyScanning", "Open ASUS_SYSTEM_UPDATE_SETTINGS Fail: " + e.getMessage());
        }
        return;
      case 9:
        // Opens the lock screen notification dialog, which needs a resumed fragment.
        PrivacyScanningFragment.this.showNotificationOptionsDialog();
        return;
      case 10:
        try
        {
          Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
          // Request code 201 marks the usage access settings screen.
          PrivacyScanningFragment.this.startActivityForResult(intent, 201);
        }
        catch (Exception e)
        {
          Log.e("PrivacyScanning", "Open ACTION_USAGE_ACCESS_SETTINGS Fail: " + e.getMessage());
        }
        return;
      case 11:
        try
        {
          Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
          PrivacyScanningFragment.this.startActivity(intent);
        }
        catch (Exception e)
        {
          Log.e("PrivacyScanning", "Open ACTION_ACCESSIBILITY_SETTINGS Fail: " + e.getMessage());
        }
        return;
      default:
        return;
      }
    }

    /**
     * Recomputes which card backgrounds are highlighted and is called from refreshScanList's
     * background thread. Card 1 is always highlighted and cards 8 and 12 never are, while the rest
     * follow the live checks.
     */
    public void refreshCardStates()
    {
      this.cardHighlighted[1] = true;
      this.cardHighlighted[2] = PrivacyScanningFragment.this.isVirusScanAvailable();
      // Below Android O card 3 is highlighted when unknown sources are allowed; from O on, when
      // the per-app settings screen exists.
      this.cardHighlighted[3] = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? PrivacyScanningFragment.this.isNonMarketAppsAllowed() : PrivacyScanningFragment.this.hasUnknownAppSourcesSettings();
      this.cardHighlighted[4] = !PrivacyScanningFragment.this.isPreSafeEnabled();
      this.cardHighlighted[6] = (PrivacyScanningFragment.this.getNotificationCount() > 0);
      this.cardHighlighted[7] = !PrivacyScanningFragment.this.isKeyguardSecure();
      this.cardHighlighted[8] = false;
      this.cardHighlighted[9] = PrivacyScanningFragment.this.isLockScreenCardEnabled();
      this.cardHighlighted[10] = (PrivacyScanningFragment.this.getUsageStatsAllowedCount() > 0);
      this.cardHighlighted[11] = (PrivacyScanningFragment.this.countAccessibilityServices() > 0);
      this.cardHighlighted[12] = false;
    }

    /**
     * Runs every automatic fix in one pass; malware removal and PreSafe are applied only when the
     * virus scanner is initialized.
     */
    protected void runCleanup()
    {
      PrivacyScanningFragment.this.cleanTraces();
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        PrivacyScanningFragment.this.disallowNonMarketApps();
      if (PrivacyScanningFragment.this.isVirusScanAvailable())
      {
        PrivacyScanningFragment.this.uninstallMaliciousApps();
        PrivacyScanningFragment.this.enablePreSafe();
      }
    }

    /**
     * The row count comes from the resource array, so adding a card means extending every parallel
     * string array to the same length.
     */
    @Override
    public int getCount()
    {
      return this.cardTitlesFinished != null ? this.cardTitlesFinished.length : 0;
    }

    @Override
    public Object getItem(int position)
    {
      return this.cardTitlesFinished != null ? this.cardTitlesFinished[position] : null;
    }

    @Override
    public long getItemId(int position)
    {
      return position;
    }

    /**
     * Section rows are found by their text, "section0" and "section1"; any other row after
     * position 5 is a suggestion. For example, a plain row at position 7 returns TYPE_SUGGESTION
     * and one at position 2 returns TYPE_CARD.
     */
    @Override
    public int getItemViewType(int position)
    {
      if (getItem(position).equals("section0"))
        return TYPE_SECTION;
      if (getItem(position).equals("section1"))
        return TYPE_SUGGESTION_SECTION;
      if (5 < position)
        return TYPE_SUGGESTION;
      return TYPE_CARD;
    }

    /**
     * Section headers are set up only when first inflated, and a recycled header falls through to
     * the final return unchanged.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      View view;
      switch (getItemViewType(position))
      {
      case 0:
        if (convertView == null)
        {
          view = this.inflater.inflate(R.layout.privacy_session_name, parent, false);
          ((TextView)view.findViewById(R.id.session_label)).setText(R.string.must_resolve);
          return view;
        }
        break;
      case 1:
      {
        final ViewHolder holder;
        if (convertView == null)
        {
          view = this.inflater.inflate(R.layout.privacy_list_item, parent, false);
          holder = new ViewHolder();
          holder.titleView = (TextView)view.findViewById(R.id.label);
          holder.descriptionView = (TextView)view.findViewById(R.id.content);
          holder.actionText = (TextView)view.findViewById(R.id.btnText);
          holder.cardPanel = view.findViewById(R.id.cardPanel);
          holder.cardBackground = view.findViewById(R.id.cardPanelBackground);
          holder.actionPanel = view.findViewById(R.id.btnPanel);
          holder.progressView = view.findViewById(R.id.progressBar);
          holder.optimizeCheck = view.findViewById(R.id.optimizeCheck);
          view.setTag(holder);
        }
        else
        {
          holder = (ViewHolder)convertView.getTag();
          view = convertView;
        }
        // Tapping anywhere on the card acts like tapping its action button.
        holder.cardPanel.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            holder.actionPanel.performClick();
          }
        });
        holder.actionText.setText(this.cardButtonLabels[position]);
        holder.actionPanel.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // Runs the card's action off the UI thread and then switches the card to its finished
            // look; card 3 keeps its button and never switches, since on Android O and later its
            // action only opens settings.
            new AsyncTask<Void, Void, Boolean>()
            {
              @Override
              protected void onPreExecute()
              {
                if (position == 3)
                  return;
                holder.actionPanel.setVisibility(View.GONE);
                holder.progressView.setVisibility(View.VISIBLE);
              }

              @Override
              protected Boolean doInBackground(Void... params)
              {
                if (PrivacyScanningFragment.this.isResumed())
                {
                  // Rows after position 5 do not run an action here.
                  if (position > 5)
                    return true;
                  ScanAdapter.this.onCardAction(position);
                }
                return true;
              }

              @Override
              protected void onPostExecute(Boolean result)
              {
                // A fragment that is no longer resumed skips the view updates.
                if (!PrivacyScanningFragment.this.isResumed())
                  return;
                if (position == 3)
                  return;
                holder.progressView.setVisibility(View.GONE);
                holder.optimizeCheck.setVisibility(View.VISIBLE);
                holder.titleView.setText(ScanAdapter.this.cardTitlesFinished[position]);
                holder.descriptionView.setText(ScanAdapter.this.cardDescriptionsFinished[position]);
                holder.actionPanel.setVisibility(View.GONE);
                holder.optimizeCheck.setVisibility(View.VISIBLE);
                holder.cardPanel.setClickable(false);
                // Reports 1 while any threat remains and 0 otherwise; the callback passed from
                // onCreateView leaves onStatusChanged empty.
                if (PrivacyScanningFragment.this.listener != null)
                {
                  if (PrivacyScanningFragment.this.getThreatCount() > 0)
                    PrivacyScanningFragment.this.listener.onStatusChanged(1);
                  else
                    PrivacyScanningFragment.this.listener.onStatusChanged(0);
                }
              }
            }
            .execute();
          }
        });
        // The suspended look is applied after the branches below so it overrides both the resolved
        // and unresolved layouts.
        boolean showSuspended = false;
        if (isCardResolved(position))
        {
          // While the virus scan is still running, the malware card shows the scanning text with
          // no button, whether or not it counts as resolved.
          if ((position == 2) && (!PrivacyScanningFragment.this.isScanCompleted()))
          {
            holder.titleView.setText(PrivacyScanningFragment.this.getResources().getText(R.string.privacy_scanning_device_title));
            holder.descriptionView.setText(PrivacyScanningFragment.this.getResources().getText(R.string.privacy_scanning_device_description));
            holder.actionPanel.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.optimizeCheck.setVisibility(View.GONE);
            holder.cardPanel.setClickable(false);
          }
          else if ((position == 2) && (PrivacyScanningFragment.this.isSuspended()))
          {
            showSuspended = true;
          }
          else
          {
            holder.titleView.setText(this.cardTitlesFinished[position]);
            holder.descriptionView.setText(this.cardDescriptionsFinished[position]);
            holder.actionPanel.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.optimizeCheck.setVisibility(View.VISIBLE);
            holder.cardPanel.setClickable(false);
          }
        }
        else
        {
          if ((position == 2) && (!PrivacyScanningFragment.this.isScanCompleted()))
          {
            holder.titleView.setText(PrivacyScanningFragment.this.getResources().getText(R.string.privacy_scanning_device_title));
            holder.descriptionView.setText(PrivacyScanningFragment.this.getResources().getText(R.string.privacy_scanning_device_description));
            holder.actionPanel.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.optimizeCheck.setVisibility(View.GONE);
          }
          else if ((position == 2) && (PrivacyScanningFragment.this.isSuspended()))
          {
            showSuspended = true;
          }
          else
          {
            // Unresolved cards show their action button, and the malware card fills the current
            // virus count into its description.
            holder.titleView.setText(this.cardTitles[position]);
            if (position != 2)
              holder.descriptionView.setText(this.cardDescriptions[position]);
            else
              holder.descriptionView.setText(String.format(this.cardDescriptions[position], PrivacyScanningFragment.this.getMaliciousAppCount()));
            holder.actionPanel.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            holder.optimizeCheck.setVisibility(View.GONE);
            holder.cardPanel.setClickable(true);
          }
        }
        if (showSuspended)
        {
          holder.titleView.setText(PrivacyScanningFragment.this.getResources().getText(R.string.privacy_malware_title_suspended_finish));
          holder.descriptionView.setText(PrivacyScanningFragment.this.getResources().getText(R.string.privacy_malware_description_suspended_finish));
          holder.actionPanel.setVisibility(View.VISIBLE);
          holder.progressView.setVisibility(View.GONE);
          holder.optimizeCheck.setVisibility(View.GONE);
          holder.cardPanel.setClickable(true);
          // The suspended state reuses the card's button as a rescan button, which onCardAction
          // routes to a fresh scan.
          holder.actionText.setText(PrivacyScanningFragment.this.getResources().getText(R.string.rescan_button));
        }
        // The highlight only toggles the card's background; it does not change what the card
        // shows.
        holder.cardBackground.setVisibility(isCardHighlighted(position) ? View.VISIBLE : View.GONE);
        return view;
      }
      case 2:
        if (convertView == null)
        {
          view = this.inflater.inflate(R.layout.privacy_session_name, parent, false);
          ((TextView)view.findViewById(R.id.session_label)).setText(R.string.suggestion);
          return view;
        }
        break;
      // Suggestion rows inflate the same layout but store no progress or check views, since they
      // never show a finished state.
      case 3:
      {
        ViewHolder holder;
        if (convertView == null)
        {
          view = this.inflater.inflate(R.layout.privacy_list_item, parent, false);
          holder = new ViewHolder();
          holder.titleView = (TextView)view.findViewById(R.id.label);
          holder.descriptionView = (TextView)view.findViewById(R.id.content);
          holder.actionText = (TextView)view.findViewById(R.id.btnText);
          holder.cardPanel = view.findViewById(R.id.cardPanel);
          holder.cardBackground = view.findViewById(R.id.cardPanelBackground);
          holder.actionPanel = view.findViewById(R.id.btnPanel);
          view.setTag(holder);
        }
        else
        {
          holder = (ViewHolder)convertView.getTag();
          view = convertView;
        }
        holder.cardPanel.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            ScanAdapter.this.onCardAction(position);
          }
        });
        String title;
        // Titles for cards 6, 10 and 11 are format strings filled with the current listener,
        // usage-access and accessibility counts.
        switch (position)
        {
        case 6:
          title = String.format(this.cardTitles[position], PrivacyScanningFragment.this.getNotificationCount());
          break;
        case 10:
          title = String.format(this.cardTitles[position], PrivacyScanningFragment.this.getUsageStatsAllowedCount());
          break;
        case 11:
          title = String.format(this.cardTitles[position], PrivacyScanningFragment.this.countAccessibilityServices());
          break;
        default:
          title = this.cardTitles[position];
          break;
        }
        holder.titleView.setText(title);
        holder.descriptionView.setText(this.cardDescriptions[position]);
        holder.actionText.setText(this.cardButtonLabels[position]);
        holder.actionPanel.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            ScanAdapter.this.onCardAction(position);
          }
        });
        holder.cardBackground.setVisibility(isCardHighlighted(position) ? View.VISIBLE : View.GONE);
        return view;
      }
      default:
        break;
      }
      // Reached only for recycled section headers, which need no rebinding.
      return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
      // Must match the four TYPE constants that getItemViewType returns so row recycling keeps
      // layouts apart.
      return 4;
    }

    /**
     * Caches the card's subviews on the row view so recycled rows skip findViewById.
     */
    class ViewHolder
    {
      View cardPanel;
      View cardBackground;
      TextView titleView;
      TextView descriptionView;
      View actionPanel;
      TextView actionText;
      View progressView;
      View optimizeCheck;
    }
  }

  /**
   * Lets the adapter tell its owner that card data changed or that the threat status moved between
   * some (1) and none (0).
   */
  public interface ScanCallback
  {
    void onDataChanged();

    void onStatusChanged(int status);
  }
}
