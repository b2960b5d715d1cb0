/*
 * Declares a Binder remote interface for app whitelisting, notifications, packages, users, app
 * ops, network policy and statistics, and several device settings, and it implements both ends of
 * the wire protocol. Stub.asInterface returns the local implementation when the binder lives in
 * the same process, and otherwise wraps the binder in Proxy. Each Proxy call method writes the
 * interface token and its arguments into a Parcel, calls transact with a fixed numeric code, reads
 * back any exception and then the result, and recycles both parcels. Stub.onTransact switches on
 * the same code, checks the token, reads the arguments in the same order, calls the service's
 * implementation and writes the reply. Code numbers, argument order and null markers must
 * therefore match exactly between each Proxy method and its case.
 */
package com.teltario.mobilemanager;

import android.accounts.Account;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.UserInfo;
import android.net.NetworkPolicy;
import android.net.NetworkStats;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.UserHandle;

import com.teltario.mobilemanager.notification.NotificationCountData;
import com.teltario.mobilemanager.notification.NotificationFilterData;

import java.util.List;
import java.util.Map;

/**
 * Each method here maps to one transaction code in Stub. Each one declares RemoteException because
 * a Proxy call can fail in the Binder layer itself, or because the service side throws.
 */
public abstract interface IMobileManager extends IInterface
{
  /**
   * Sent as transaction 31 with the package name as the only argument. It returns nothing, but the
   * Proxy still waits for the reply so that a service-side exception reaches the caller.
   */
  public abstract void addToWhitelist(String packageName)
    throws RemoteException;

  /**
   * Sent as transaction 20. The boolean goes over the wire as an int, 1 or 0. The returned boolean
   * comes back the same way.
   */
  public abstract boolean setNotificationsEnabled(String packageName, int uid, boolean enabled)
    throws RemoteException;

  /**
   * Sent as transaction 62 with no arguments beyond the interface token.
   */
  public abstract void deleteCallLog()
    throws RemoteException;

  /**
   * Sent as transaction 50. The title string may be null, because Parcel strings carry their own
   * null marker.
   */
  public abstract void startDataUsageMeteredSettings(String title)
    throws RemoteException;

  /**
   * Sent as transaction 61 with the user id as a single int.
   */
  public abstract void clearUser(int userId)
    throws RemoteException;

  /**
   * Sent as transaction 65. The observer travels as a binder object, so the service can call back
   * into the caller's process. A null observer is sent as a null binder and arrives as null.
   */
  public abstract void deletePackage(String packageName, IPackageDeleteObserver observer)
    throws RemoteException;

  /**
   * Sent as transaction 69. The intent is preceded by a 1/0 marker, so a null intent crosses the
   * wire as null rather than failing.
   */
  public abstract void dispatchBroadcast(Intent intent)
    throws RemoteException;

  /**
   * Sent as transaction 67. Its parceling is identical to dispatchBroadcast; only the code
   * differs.
   */
  public abstract void dispatchIntent(Intent intent)
    throws RemoteException;

  /**
   * Sent as transaction 46 with the package name only.
   */
  public abstract void disablePackage(String packageName)
    throws RemoteException;

  /**
   * Sent as transaction 64. A null array from the service is written as length -1, and the Proxy
   * rebuilds that as null, so callers must handle a null result.
   */
  public abstract Account[] getAccounts()
    throws RemoteException;

  /**
   * Sent as transaction 22. The count travels with writeLong/readLong, so both sides must keep the
   * long type.
   */
  public abstract long getNotificationCount(String packageName)
    throws RemoteException;

  /**
   * Sent as transaction 11. The sub id is written as a long, so values above the int range are
   * kept.
   */
  public abstract String getSubscriberIdBySubId(long subId)
    throws RemoteException;

  /**
   * Sent as transaction 66, with the user id written before the flags. A null list from the
   * service comes back as null, not as an empty list.
   */
  public abstract List<PackageInfo> getInstalledPackages(int userId, int flags)
    throws RemoteException;

  /**
   * Sent as transaction 63 with no arguments. The returned string may be null.
   */
  public abstract String getLastError()
    throws RemoteException;

  /**
   * Sent as transaction 7. Both the template argument and the history result carry a 1/0 null
   * marker, so either may be null.
   */
  public abstract NetworkStatsHistory getNetworkHistory(NetworkTemplate template)
    throws RemoteException;

  /**
   * Sent as transaction 8. The template with its marker goes first, then uid, then set, and the
   * result may be null.
   */
  public abstract NetworkStatsHistory getNetworkHistoryForUid(NetworkTemplate template, int uid, int set)
    throws RemoteException;

  /**
   * Sent as transaction 9. As with getAccounts, a null array survives the trip as null.
   */
  public abstract NetworkPolicy[] getNetworkPolicies()
    throws RemoteException;

  /**
   * Sent as transaction 58. Elements are rebuilt with NotificationCountData.CREATOR, so that
   * class's writeToParcel and CREATOR must agree field for field.
   */
  public abstract List<NotificationCountData> getNotificationCounts()
    throws RemoteException;

  /**
   * Sent as transaction 700. Elements are rebuilt with NotificationFilterData.CREATOR, under the
   * same pairing rule as the count data.
   */
  public abstract List<NotificationFilterData> getNotificationFilterList()
    throws RemoteException;

  /**
   * Sent as transaction 4. A null ops array is written as length -1 and reaches the service as
   * null.
   */
  public abstract List<AppOpsManager.PackageOps> getPackagesForOps(int[] ops)
    throws RemoteException;

  /**
   * Sent as transaction 1. This is the one code handled after the switch in onTransact rather than
   * inside it. Op, uid and package name are written in that order, and the mode comes back as an
   * int.
   */
  public abstract int checkOp(int op, int uid, String packageName)
    throws RemoteException;

  /**
   * Sent as transaction 48 with no arguments; it returns a single int.
   */
  public abstract int getSessionId()
    throws RemoteException;

  /**
   * Sent as transaction 52. Two strings come first, then a null marker and the UserHandle, and the
   * uid returns as an int.
   */
  public abstract int getUidForUser(String packageName, String processName, UserHandle user)
    throws RemoteException;

  /**
   * Sent as transaction 51 with the process name string; it returns an int.
   */
  public abstract int getUsageCount(String processName)
    throws RemoteException;

  /**
   * Sent as transaction 24. The result carries a null marker, so a null UserInfo reaches the
   * caller as null.
   */
  public abstract UserInfo getUserInfo(int userId)
    throws RemoteException;

  /**
   * Sent as transaction 6 with no arguments; it returns an int user id.
   */
  public abstract int getCurrentUser()
    throws RemoteException;

  /**
   * Sent as transaction 36. The process name comes first, then the code, and the boolean returns
   * as a nonzero or zero int.
   */
  public abstract boolean hasPermission(String processName, int code)
    throws RemoteException;

  /**
   * Sent as transaction 37. Process name, pid and the flag as 1/0 are written in that order.
   */
  public abstract boolean hasPermissionWithFlag(String processName, int pid, boolean hasFlag)
    throws RemoteException;

  /**
   * Sent as transaction 33. Package name, uid and the strict flag are written in that order.
   */
  public abstract boolean isAppWhitelisted(String packageName, int uid, boolean strict)
    throws RemoteException;

  /**
   * Sent as transaction 39 with no arguments; the boolean returns as an int.
   */
  public abstract boolean isKeyguardSecure()
    throws RemoteException;

  /**
   * Sent as transaction 34. The process name comes before the user id.
   */
  public abstract boolean isPackageInstalled(String processName, int userId)
    throws RemoteException;

  /**
   * Sent as transaction 21. It is the read counterpart of setNotificationsEnabled and takes the
   * same package name and uid.
   */
  public abstract boolean getNotificationsEnabled(String packageName, int uid)
    throws RemoteException;

  /**
   * Sent as transaction 53. The user id comes first, then a null marker and the PackageInfo.
   */
  public abstract boolean isPackageValid(int userId, PackageInfo info)
    throws RemoteException;

  /**
   * Sent as transaction 15 with no arguments.
   */
  public abstract boolean isMobileDataEnabled()
    throws RemoteException;

  /**
   * Sent as transaction 38. The interface name comes before the uid.
   */
  public abstract boolean isRestricted(String iface, int uid)
    throws RemoteException;

  /**
   * Sent as transaction 35. Process name, id and flag are written in that order.
   */
  public abstract boolean isRuleActive(String processName, int id, boolean flag)
    throws RemoteException;

  /**
   * Sent as transaction 29 with no arguments.
   */
  public abstract boolean isScanning()
    throws RemoteException;

  /**
   * Sent as transaction 73 with no arguments from the Proxy.
   */
  public abstract boolean isSupported()
    throws RemoteException;

  /**
   * Sent as transaction 14 with no arguments.
   */
  public abstract boolean hasReadyMobileRadio()
    throws RemoteException;

  /**
   * Sent as transaction 25 with the user id.
   */
  public abstract boolean isUserSupported(int userId)
    throws RemoteException;

  /**
   * Sent as transaction 72 with the path string only.
   */
  public abstract void deleteFile(String path)
    throws RemoteException;

  /**
   * Sent as transaction 32. The template with its marker goes first, then the start and end times
   * as longs, and the result may be null.
   */
  public abstract NetworkStats queryNetworkStats(NetworkTemplate template, long startTime, long endTime)
    throws RemoteException;

  /**
   * Sent as transaction 12. It matches queryNetworkStats plus a trailing byTag flag written as
   * 1/0.
   */
  public abstract NetworkStats queryNetworkStatsDetailed(NetworkTemplate template, long startTime, long endTime, boolean byTag)
    throws RemoteException;

  /**
   * Sent as transaction 55 with the package name.
   */
  public abstract void deleteApplicationCacheFiles(String packageName)
    throws RemoteException;

  /**
   * Sent as transaction 5 with a single string.
   */
  public abstract void removePackage(String processName)
    throws RemoteException;

  /**
   * Sent as transaction 54 with no arguments.
   */
  public abstract void clearRecentTasks()
    throws RemoteException;

  /**
   * Sent as transaction 2. Three ints and a string are sent; only their order ties each value to
   * its parameter.
   */
  public abstract void setAppOpMode(int op, int uid, String packageName, int mode)
    throws RemoteException;

  /**
   * Sent as transaction 16. The interface name comes before the flag.
   */
  public abstract void setInterfaceRestrict(String iface, boolean restrict)
    throws RemoteException;

  /**
   * Sent as transaction 30 with one flag as 1/0.
   */
  public abstract void setBackgroundRestricted(boolean newValue)
    throws RemoteException;

  /**
   * Sent as transaction 71. The subscriber id string comes first, then bytes and time as two
   * longs.
   */
  public abstract void setNetworkTotalBytesAdjust(String subscriberId, long bytes, long time)
    throws RemoteException;

  /**
   * Sent as transaction 60 with one flag.
   */
  public abstract void setDebugMode(boolean enable)
    throws RemoteException;

  /**
   * Sent as transaction 40 with two flags, each 1/0.
   */
  public abstract void setLockScreenNotificationsSettings(boolean showNotifications, boolean hidePrivateContent)
    throws RemoteException;

  /**
   * Sent as transaction 17 with one flag.
   */
  public abstract void setMobileDataEnabled(boolean enable)
    throws RemoteException;

  /**
   * Sent as transaction 18. A null array is written as length -1 and reaches the service as null.
   */
  public abstract void setNetworkPolicies(NetworkPolicy[] policies)
    throws RemoteException;

  /**
   * Sent as transaction 41. It takes three ints, so a reordering would still compile but mix up
   * the values.
   */
  public abstract void setOpMode(int code, int uid, int mode)
    throws RemoteException;

  /**
   * Sent as transaction 19. The uid comes first, then the interface name and the reject flag.
   */
  public abstract void setUidInterfaceRules(int uid, String iface, boolean reject)
    throws RemoteException;

  /**
   * Sent as transaction 44. The uid comes before the flag string.
   */
  public abstract void setPackageFlag(int uid, String flag)
    throws RemoteException;

  /**
   * Sent as transaction 74. The int comes before the title string.
   */
  public abstract void addPreSafeView(int themeColor, String title)
    throws RemoteException;

  /**
   * Sent as transaction 42. Two strings come first, then the mode int.
   */
  public abstract void setPermissionMode(String processName, String permName, int mode)
    throws RemoteException;

  /**
   * Sent as transaction 45. Two strings come first, then the policy type int.
   */
  public abstract void setPolicyOwner(String packageName, String policyOwner, int policyType)
    throws RemoteException;

  /**
   * Sent as transaction 70. Interface name, uid and flag are written in that order.
   */
  public abstract void setRestricted(String iface, int uid, boolean restricted)
    throws RemoteException;

  /**
   * Sent as transaction 43. Two strings are followed by three ints, in parameter order.
   */
  public abstract void setRuleWithTimes(String processName, String ruleName, int startTime, int endTime, int weekday)
    throws RemoteException;

  /**
   * Sent as transaction 47 with one flag.
   */
  public abstract void setNonMarketAppsAllowed(boolean allowed)
    throws RemoteException;

  /**
   * Sent as transaction 28 with two longs in parameter order.
   */
  public abstract void setTimeWindow(long from, long type)
    throws RemoteException;

  /**
   * Sent as transaction 3. The package name comes before the user id.
   */
  public abstract void forceStopPackage(String packageName, int userId)
    throws RemoteException;

  /**
   * Sent as transaction 26. The user id comes first, then the flag.
   */
  public abstract void setUserEnabled(int userId, boolean enabled)
    throws RemoteException;

  /**
   * Sent as transaction 27, with the same layout as setUserEnabled.
   */
  public abstract void setUserLocked(int userId, boolean locked)
    throws RemoteException;

  /**
   * Sent as transaction 68. A null array from the service comes back as null.
   */
  public abstract int[] getUidList()
    throws RemoteException;

  /**
   * Sent as transaction 75 with no arguments; it pairs with addPreSafeView.
   */
  public abstract void removePreSafeView()
    throws RemoteException;

  /**
   * Sent as transaction 23. Elements are rebuilt with RunningAppProcessInfo.CREATOR, and a null
   * list stays null.
   */
  public abstract List<ActivityManager.RunningAppProcessInfo> getRunningProcesses()
    throws RemoteException;

  /**
   * Sent as transaction 13. The map crosses the wire through the generic writeMap/readHashMap
   * path, not a typed one.
   */
  public abstract Map<Integer, List<String>> getUidInterfaceRules()
    throws RemoteException;

  /**
   * Sent as transaction 49. It uses the string-list helpers, so a null list stays null.
   */
  public abstract List<String> getPackageList()
    throws RemoteException;

  /**
   * Sent as transaction 10 with no arguments.
   */
  public abstract String getSubscriberId()
    throws RemoteException;

  // scan
  public abstract boolean queryCallLog()
    throws RemoteException;

  // net
  public abstract boolean isRestrictBackgroundEnabled()
    throws RemoteException;

  /**
   * Sent as transaction 602 with the uid.
   */
  public abstract boolean isUidBackgroundRestricted(int uid)
    throws RemoteException;

  /**
   * Sent as transaction 603. The uid comes first, then the flag as 1/0.
   */
  public abstract void setUidBackgroundRestricted(int uid, boolean restricted)
    throws RemoteException;

  /**
   * Sent as transaction 604. A null array from the service comes back as null.
   */
  public abstract int[] getRestrictBackgroundWhitelistedUids()
    throws RemoteException;

  /**
   * Sent as transaction 300 with the reason string, which may be null.
   */
  public abstract void reboot(String reason)
    throws RemoteException;

  /**
   * Sent as transaction 301 with one flag.
   */
  public abstract void setAutoBrightness(boolean enable)
    throws RemoteException;

  /**
   * Sent as transaction 302 with the timeout as an int.
   */
  public abstract void setScreenOffTimeout(int timeout)
    throws RemoteException;

  /**
   * Receiving side of the interface: a service subclasses Stub and implements the abstract
   * methods, and the Binder framework delivers incoming calls to onTransact. Incoming transactions
   * run on Binder threads, so an implementation may be entered from several threads at once.
   */
  public static abstract class Stub extends Binder
    implements IMobileManager
  {
    /**
     * Returns an IMobileManager for any binder: null for null, the in-process object when one is
     * registered under the descriptor, and otherwise a new Proxy.
     */
    public static IMobileManager asInterface(IBinder binder)
    {
      if (binder == null) return null;
      // queryLocalInterface only returns an object when the binder is local and has been attached
      // under this exact descriptor string. A mismatch in the string falls back to a Proxy even
      // within one process.
      IInterface localInterface = binder.queryLocalInterface("com.teltario.mobilemanagerservice.IMobileManager");
      // The instanceof check guards against some other IInterface being registered under the same
      // descriptor.
      if ((localInterface != null) && ((localInterface instanceof IMobileManager)))
        return (IMobileManager)localInterface;
      // A fresh Proxy is created on every call; it holds no state beyond the binder, so callers
      // need not cache it.
      return new Proxy(binder);
    }

    /**
     * Dispatches one incoming call by code. Every handled case checks the token, unpacks arguments
     * in the Proxy's write order, calls the implementation, writes a no-exception header, then
     * writes the result, and returns true.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Declared ahead of the switch and assigned only in case 17.
      boolean mobileDataEnabled;
      switch (code) {
      default:
        // Codes not matched here go to Binder.onTransact, which handles the framework's own codes
        // and returns false for the rest, so the caller sees the transaction as not handled.
        return super.onTransact(code, data, reply, flags);
      case 1598968902:
        // This code answers with the descriptor string alone. It reads no token from data and
        // calls no implementation method.
        reply.writeString("com.teltario.mobilemanagerservice.IMobileManager");
        return true;
      // scan
      case 800:
        // enforceInterface throws SecurityException when the token written by the Proxy does not
        // match this descriptor, before any argument is read. This keeps a caller of another
        // interface from having its data read as these arguments.
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean hasCallLog = queryCallLog();
        // The no-exception header must precede the result: the Proxy's readException consumes it
        // first, and then reads the result that follows.
        reply.writeNoException();
        // Booleans are sent as ints, 1 or 0. The Proxy treats any nonzero value as true.
        reply.writeInt(hasCallLog ? 1 : 0);
        return true;
      // net
      case 600:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean restrictBackground = isRestrictBackgroundEnabled();
        reply.writeNoException();
        reply.writeInt(restrictBackground ? 1 : 0);
        return true;
      case 602:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The single int read here is the uid written by isUidBackgroundRestricted.
        boolean uidBackgroundRestricted = isUidBackgroundRestricted(data.readInt());
        reply.writeNoException();
        reply.writeInt(uidBackgroundRestricted ? 1 : 0);
        return true;
      case 603:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Java evaluates call arguments left to right, so the uid is read before the flag, which
        // matches the Proxy's write order.
        setUidBackgroundRestricted(data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        return true;
      case 604:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        int[] whitelistedUids = getRestrictBackgroundWhitelistedUids();
        reply.writeNoException();
        // writeIntArray writes a null array as length -1, and createIntArray on the Proxy side
        // turns that back into null.
        reply.writeIntArray(whitelistedUids);
        return true;
      case 300:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The reason string is passed straight through; a null written by the Proxy arrives here
        // as null.
        reboot(data.readString());
        reply.writeNoException();
        return true;
      case 301:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Only zero means false; any other int enables auto brightness.
        setAutoBrightness(data.readInt() != 0);
        reply.writeNoException();
        return true;
      case 302:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The timeout int is passed through unchanged, and the code does no range check here.
        setScreenOffTimeout(data.readInt());
        reply.writeNoException();
        return true;
      case 66:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // userId is read before flags by left-to-right evaluation. writeTypedList then writes the
        // size followed by each element with its own null marker.
        List installedPackages = getInstalledPackages(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeTypedList(installedPackages);
        return true;
      case 65:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // readStrongBinder yields the caller's observer binder or null.
        // IPackageDeleteObserver.Stub.asInterface wraps a non-null one so the service can call
        // back into the caller, and turns null into null.
        deletePackage(data.readString(), IPackageDeleteObserver.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 64:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        Account[] accounts = getAccounts();
        reply.writeNoException();
        // writeTypedArray writes the length and then each element with its own null marker. The
        // flag 1 marks the elements as return values.
        reply.writeTypedArray(accounts, 1);
        return true;
      case 63:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        String lastError = getLastError();
        reply.writeNoException();
        // The error string may be null; Parcel strings carry their own null marker.
        reply.writeString(lastError);
        return true;
      case 62:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        deleteCallLog();
        reply.writeNoException();
        return true;
      case 61:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        clearUser(data.readInt());
        reply.writeNoException();
        return true;
      case 60:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The flag is decoded into a local before the call; only zero means false.
        boolean debugMode = data.readInt() != 0;
        setDebugMode(debugMode);
        reply.writeNoException();
        return true;
      case 58:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        List notificationCounts = getNotificationCounts();
        reply.writeNoException();
        // Elements go out through NotificationCountData's writeToParcel, and the Proxy reads them
        // back with its CREATOR.
        reply.writeTypedList(notificationCounts);
        return true;
      case 700:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        List notificationFilters = getNotificationFilterList();
        reply.writeNoException();
        // The same typed-list layout is used, with NotificationFilterData on both ends.
        reply.writeTypedList(notificationFilters);
        return true;
      case 75:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // No arguments beyond the token; the reply holds only the no-exception header.
        removePreSafeView();
        reply.writeNoException();
        return true;
      case 74:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The int is read before the string, matching the order addPreSafeView writes them.
        addPreSafeView(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 73:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        data.readInt();
        boolean supported = isSupported();
        reply.writeNoException();
        reply.writeInt(supported ? 1 : 0);
        return true;
      case 72:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The path string is forwarded as read, and the code here does no checking of it.
        deleteFile(data.readString());
        reply.writeNoException();
        return true;
      case 71:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The two longs are read as bytes then time, the same order setNetworkTotalBytesAdjust
        // writes them; swapping them would silently swap the meanings.
        setNetworkTotalBytesAdjust(data.readString(), data.readLong(), data.readLong());
        reply.writeNoException();
        return true;
      case 70:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Interface name, uid and flag are read in the order setRestricted writes them, by
        // left-to-right evaluation.
        setRestricted(data.readString(), data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        return true;
      case 69:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        Intent broadcastIntent;
        // The leading int is the Proxy's null marker: nonzero means an Intent body follows, and
        // zero means the intent was null and nothing else was written.
        if (data.readInt() != 0) {
            broadcastIntent = Intent.CREATOR.createFromParcel(data);
        }else{
            broadcastIntent = null;
        }
        // dispatchBroadcast may receive null when the caller passed no intent.
        dispatchBroadcast(broadcastIntent);
        reply.writeNoException();
        return true;
      case 68:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        int[] uidList = getUidList();
        reply.writeNoException();
        // The uid array goes out with a length prefix, and a null array as -1.
        reply.writeIntArray(uidList);
        return true;
      case 67:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        Intent intent;
        // This is the same marker scheme as case 69; the intent body is read only when the marker
        // is nonzero.
        if (data.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(data);
        }else{
            intent = null;
        }
        dispatchIntent(intent);
        reply.writeNoException();
        return true;
      case 55:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The package name is the only argument.
        deleteApplicationCacheFiles(data.readString());
        reply.writeNoException();
        return true;
      case 54:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // There are no arguments, and the reply holds only the header.
        clearRecentTasks();
        reply.writeNoException();
        return true;
      case 53:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The user id must be read before the marker, because isPackageValid writes it first;
        // reading the marker first would take the user id as the marker.
        int validUserId = data.readInt();
        PackageInfo packageInfo;
        // A nonzero marker means a PackageInfo body follows, rebuilt through its CREATOR. A zero
        // marker passes null to isPackageValid.
        if (data.readInt() != 0)
          packageInfo = (PackageInfo)PackageInfo.CREATOR.createFromParcel(data);
        else {
          packageInfo = null;
        }
        boolean packageValid = isPackageValid(validUserId, packageInfo);
        reply.writeNoException();
        reply.writeInt(packageValid ? 1 : 0);
        return true;
      case 52:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Both strings are read before the UserHandle marker, the order getUidForUser writes them.
        String packageName = data.readString();
        String processName = data.readString();
        UserHandle user;
        // The UserHandle is rebuilt only when the marker is nonzero; otherwise getUidForUser
        // receives null.
        if (data.readInt() != 0)
          user = (UserHandle)UserHandle.CREATOR.createFromParcel(data);
        else {
          user = null;
        }
        int uidForUser = getUidForUser(packageName, processName, user);
        reply.writeNoException();
        // The uid result is written as a plain int with no null marker.
        reply.writeInt(uidForUser);
        return true;
      case 51:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        int usageCount = getUsageCount(data.readString());
        reply.writeNoException();
        // The count is written as an int, unlike getNotificationCount, which uses a long.
        reply.writeInt(usageCount);
        return true;
      case 50:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The title string is passed through, and may be null.
        startDataUsageMeteredSettings(data.readString());
        reply.writeNoException();
        return true;
      case 49:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        List packageList = getPackageList();
        reply.writeNoException();
        // writeStringList writes a null list as -1, which createStringArrayList on the Proxy side
        // turns back into null.
        reply.writeStringList(packageList);
        return true;
      case 48:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        int sessionId = getSessionId();
        reply.writeNoException();
        // The session id is written as a plain int.
        reply.writeInt(sessionId);
        return true;
      case 47:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Zero means not allowed; any other value means allowed.
        boolean nonMarketAppsAllowed = data.readInt() != 0;
        setNonMarketAppsAllowed(nonMarketAppsAllowed);
        reply.writeNoException();
        return true;
      case 46:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Only the package name is read.
        disablePackage(data.readString());
        reply.writeNoException();
        return true;
      case 45:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Two strings and then an int are read in setPolicyOwner's write order.
        setPolicyOwner(data.readString(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 44:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The uid int is read before the flag string.
        setPackageFlag(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 43:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The five values are read in the order setRuleWithTimes writes them: two strings, then
        // start, end and weekday.
        setRuleWithTimes(data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 42:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Process name, permission name and mode are read in that order.
        setPermissionMode(data.readString(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 41:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // All three are ints, so only the order binds code, uid and mode to their parameters; a
        // swap on either side would go unnoticed by the type checks.
        setOpMode(data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 40:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The show flag is read before the hide-content flag; setLockScreenNotificationsSettings
        // writes them in that same order.
        boolean showNotifications = data.readInt() != 0;
        boolean hidePrivateContent;
        if (data.readInt() != 0)
          hidePrivateContent = true;
        else {
          hidePrivateContent = false;
        }
        setLockScreenNotificationsSettings(showNotifications, hidePrivateContent);
        reply.writeNoException();
        return true;
      case 39:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean keyguardSecure = isKeyguardSecure();
        reply.writeNoException();
        // The secure state is written as 1 or 0.
        reply.writeInt(keyguardSecure ? 1 : 0);
        return true;
      case 38:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The interface name is read before the uid, as isRestricted writes them.
        boolean restricted = isRestricted(data.readString(), data.readInt());
        reply.writeNoException();
        reply.writeInt(restricted ? 1 : 0);
        return true;
      case 37:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Process name, pid and flag are read in order; the flag is any nonzero int.
        boolean grantedWithFlag = hasPermissionWithFlag(data.readString(), data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(grantedWithFlag ? 1 : 0);
        return true;
      case 36:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The process name is read, then the permission code.
        boolean granted = hasPermission(data.readString(), data.readInt());
        reply.writeNoException();
        reply.writeInt(granted ? 1 : 0);
        return true;
      case 35:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Process name, id and flag are read in the order isRuleActive writes them.
        boolean ruleActive = isRuleActive(data.readString(), data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(ruleActive ? 1 : 0);
        return true;
      case 34:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The process name is read before the user id.
        boolean packageInstalled = isPackageInstalled(data.readString(), data.readInt());
        reply.writeNoException();
        reply.writeInt(packageInstalled ? 1 : 0);
        return true;
      case 33:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Package name, uid and strict flag are read in order.
        boolean appWhitelisted = isAppWhitelisted(data.readString(), data.readInt(), data.readInt() != 0);
        reply.writeNoException();
        reply.writeInt(appWhitelisted ? 1 : 0);
        return true;
      case 32:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        NetworkTemplate statsTemplate;
        // A nonzero marker means a NetworkTemplate body follows; zero passes a null template.
        if (data.readInt() != 0) {
          statsTemplate = (NetworkTemplate)NetworkTemplate.CREATOR.createFromParcel(data);
        }else {
          statsTemplate = null;
        }
        // By left-to-right evaluation the start time is read before the end time, matching
        // queryNetworkStats.
        NetworkStats stats = queryNetworkStats(statsTemplate, data.readLong(), data.readLong());
        reply.writeNoException();
        // The result gets its own null marker: 1 followed by the stats body, or a lone 0 when the
        // implementation returned null.
        if (stats != null) {
          reply.writeInt(1);
          stats.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 31:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The package name is the only argument.
        addToWhitelist(data.readString());
        reply.writeNoException();
        return true;
      case 30:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The flag is decoded into a local before the call.
        boolean backgroundRestricted = data.readInt() != 0;
        setBackgroundRestricted(backgroundRestricted);
        reply.writeNoException();
        return true;
      case 29:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean scanning = isScanning();
        reply.writeNoException();
        // The scanning state is written as 1 or 0.
        reply.writeInt(scanning ? 1 : 0);
        return true;
      case 28:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The two longs are read in the order setTimeWindow writes them, from then type.
        setTimeWindow(data.readLong(), data.readLong());
        reply.writeNoException();
        return true;
      case 27:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The user id is read first, then the flag, matching setUserLocked.
        int lockedUserId = data.readInt();
        boolean locked;
        if (data.readInt() != 0)
          locked = true;
        else {
          locked = false;
        }
        setUserLocked(lockedUserId, locked);
        reply.writeNoException();
        return true;
      case 26:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The user id is read first, then the flag, matching setUserEnabled.
        int enabledUserId = data.readInt();
        boolean enabled;
        if (data.readInt() != 0)
          enabled = true;
        else {
          enabled = false;
        }
        setUserEnabled(enabledUserId, enabled);
        reply.writeNoException();
        return true;
      case 25:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean userSupported = isUserSupported(data.readInt());
        reply.writeNoException();
        // The result is written as 1 or 0.
        reply.writeInt(userSupported ? 1 : 0);
        return true;
      case 24:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        UserInfo userInfo = getUserInfo(data.readInt());
        reply.writeNoException();
        // A null UserInfo is sent as a lone 0. Otherwise 1 is written, followed by the object
        // written as a return value.
        if (userInfo != null) {
          reply.writeInt(1);
          userInfo.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 23:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        List runningProcesses = getRunningProcesses();
        reply.writeNoException();
        // The running-process list is written element by element with null markers, and a null
        // list as -1.
        reply.writeTypedList(runningProcesses);
        return true;
      case 22:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        long notificationCount = getNotificationCount(data.readString());
        reply.writeNoException();
        // The count travels as a long, so values beyond int range survive the call.
        reply.writeLong(notificationCount);
        return true;
      case 21:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The package name is read before the uid, the same order as for setNotificationsEnabled.
        boolean notificationsOn = getNotificationsEnabled(data.readString(), data.readInt());
        reply.writeNoException();
        reply.writeInt(notificationsOn ? 1 : 0);
        return true;
      case 20:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // package name, uid and the enabled flag are read in that order, as setNotificationsEnabled
        // writes them.
        String notificationPackage = data.readString();
        int uid = data.readInt();
        boolean notificationsEnabled;
        if (data.readInt() != 0)
          notificationsEnabled = true;
        else {
          notificationsEnabled = false;
        }
        // The value returned by the implementation, not the requested flag, is what goes back to
        // the caller.
        boolean nowEnabled = setNotificationsEnabled(notificationPackage, uid, notificationsEnabled);
        reply.writeNoException();
        reply.writeInt(nowEnabled ? 1 : 0);
        return true;
      case 19:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The uid comes first, then the interface name, then the reject flag, matching
        // setUidInterfaceRules.
        int ruleUid = data.readInt();
        String ruleIface = data.readString();
        boolean reject;
        if (data.readInt() != 0)
          reject = true;
        else {
          reject = false;
        }
        setUidInterfaceRules(ruleUid, ruleIface, reject);
        reply.writeNoException();
        return true;
      case 18:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // createTypedArray reads the length and then each element through NetworkPolicy.CREATOR;
        // length -1 gives null.
        setNetworkPolicies((NetworkPolicy[])data.createTypedArray(NetworkPolicy.CREATOR));
        reply.writeNoException();
        return true;
      case 17:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Any nonzero int enables mobile data; zero disables it.
        if (data.readInt() != 0)
          mobileDataEnabled = true;
        else {
          mobileDataEnabled = false;
        }
        setMobileDataEnabled(mobileDataEnabled);
        reply.writeNoException();
        return true;
      case 16:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The interface name precedes the flag, matching setInterfaceRestrict.
        String restrictIface = data.readString();
        // The flag starts false and becomes true only on a nonzero int.
        boolean restrict = false;
        if (data.readInt() != 0)
          restrict = true;
        setInterfaceRestrict(restrictIface, restrict);
        reply.writeNoException();
        return true;
      case 15:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean dataEnabled = isMobileDataEnabled();
        reply.writeNoException();
        // The state is written as 1 or 0.
        reply.writeInt(dataEnabled ? 1 : 0);
        return true;
      case 14:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        boolean readyMobileRadio = hasReadyMobileRadio();
        reply.writeNoException();
        // The state is written as 1 or 0.
        reply.writeInt(readyMobileRadio ? 1 : 0);
        return true;
      case 13:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        Map uidInterfaceRules = getUidInterfaceRules();
        reply.writeNoException();
        // writeMap writes each key and value through the generic value writer. The Proxy reads
        // this back with readHashMap, so keys and values must be types that writer supports.
        reply.writeMap(uidInterfaceRules);
        return true;
      case 12:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        NetworkTemplate detailedTemplate;
        // The template is rebuilt only when the marker is nonzero, as in case 32.
        if (data.readInt() != 0) {
          detailedTemplate = (NetworkTemplate)NetworkTemplate.CREATOR.createFromParcel(data);
        }else {
          detailedTemplate = null;
        }
        // Template, start, end and byTag are read in order. The trailing int becomes the byTag
        // flag.
        NetworkStats detailedStats = queryNetworkStatsDetailed(detailedTemplate, data.readLong(), data.readLong(), data.readInt() != 0);
        reply.writeNoException();
        // The result uses the same 1/0 null marker scheme as case 32.
        if (detailedStats != null) {
          reply.writeInt(1);
          detailedStats.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 11:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The sub id is read as a long, matching getSubscriberIdBySubId's writeLong.
        String subscriberId = getSubscriberIdBySubId(data.readLong());
        reply.writeNoException();
        reply.writeString(subscriberId);
        return true;
      case 10:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        String defaultSubscriberId = getSubscriberId();
        reply.writeNoException();
        // The subscriber id may be null, and is written with writeString's own null marker.
        reply.writeString(defaultSubscriberId);
        return true;
      case 9:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        NetworkPolicy[] policies = getNetworkPolicies();
        reply.writeNoException();
        // The policy array is written as return values, and a null array as length -1.
        reply.writeTypedArray(policies, 1);
        return true;
      case 8:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        NetworkTemplate uidHistoryTemplate;
        if (data.readInt() != 0) {
          uidHistoryTemplate = (NetworkTemplate)NetworkTemplate.CREATOR.createFromParcel(data);
        }else {
          uidHistoryTemplate = null;
        }
        // The template is read first, then uid and set, by left-to-right evaluation.
        NetworkStatsHistory uidHistory = getNetworkHistoryForUid(uidHistoryTemplate, data.readInt(), data.readInt());
        reply.writeNoException();
        // The history result gets a 1/0 null marker, mirrored by the Proxy's readInt check.
        if (uidHistory != null) {
          reply.writeInt(1);
          uidHistory.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 7:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        NetworkTemplate historyTemplate;
        if (data.readInt() != 0) {
          historyTemplate = (NetworkTemplate)NetworkTemplate.CREATOR.createFromParcel(data);
        }else {
          historyTemplate = null;
        }
        // The template may be null when the marker is zero.
        NetworkStatsHistory history = getNetworkHistory(historyTemplate);
        reply.writeNoException();
        // A null history is sent as a lone 0, and a non-null one as 1 followed by the body.
        if (history != null) {
          reply.writeInt(1);
          history.writeToParcel(reply, 1);
        } else {
          reply.writeInt(0);
        }
        return true;
      case 6:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        int currentUser = getCurrentUser();
        reply.writeNoException();
        // The current user id is written as a plain int.
        reply.writeInt(currentUser);
        return true;
      case 5:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The single string is passed to removePackage as read.
        removePackage(data.readString());
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // createIntArray returns null for a length of -1, so getPackagesForOps can receive
        // null.
        List packageOps = getPackagesForOps(data.createIntArray());
        reply.writeNoException();
        // The PackageOps list is written as a typed list, and the Proxy rebuilds it with
        // PackageOps.CREATOR.
        reply.writeTypedList(packageOps);
        return true;
      case 3:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // The package name is read before the user id, matching forceStopPackage.
        forceStopPackage(data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
        // Arguments are read as op, uid, packageName, mode, the order setAppOpMode writes them.
        setAppOpMode(data.readInt(), data.readInt(), data.readString(), data.readInt());
        reply.writeNoException();
        return true;
      case 1:
      }
      // only transaction 1 reaches this point
      data.enforceInterface("com.teltario.mobilemanagerservice.IMobileManager");
      // Each read is put in its own statement, so the order is explicit rather than depending on
      // argument evaluation.
      int op = data.readInt();
      int uid = data.readInt();
      String packageName = data.readString();
      // op, uid and the package name are read in the order checkOp writes them.
      int mode = checkOp(op, uid, packageName);
      reply.writeNoException();
      // The mode from checkOp is written as a plain int after the no-exception header.
      reply.writeInt(mode);
      return true;
    }

    private static class Proxy
      implements IMobileManager
    {
      /**
       * The remote binder all transactions go through, set once in the constructor.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        // The binder is stored as given; asInterface has already ruled out null.
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        // Returning the wrapped binder lets this proxy be written into another parcel or compared
        // by identity.
        return this.mRemote;
      }

      public void addToWhitelist(String packageName)
        throws RemoteException
      {
        // Parcels come from a shared pool. The finally block returns both even when transact or
        // readException throws, so no pooled parcel leaks.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must be written first; the service's enforceInterface reads it before any
          // argument.
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          this.mRemote.transact(31, data, reply, 0);
          // readException rethrows any exception the service side recorded in the reply. A void
          // call does this so that service-side failures still reach the caller.
          reply.readException();
          return; } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean setNotificationsEnabled(String packageName, int uid, boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          data.writeInt(uid);
          data.writeInt(enabled ? 1 : 0);
          // Code 20 must match the case in onTransact that reads a string, an int and a flag.
          this.mRemote.transact(20, data, reply, 0);
          // The exception header is read before the result int; otherwise the header would be
          // taken as the boolean.
          reply.readException();
          // Any nonzero reply int counts as enabled, matching the 1/0 the service writes.
          boolean nowEnabled = false;
          if (reply.readInt() != 0)
            nowEnabled = true;
          return nowEnabled;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void deleteCallLog()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Only the token is sent, and the reply carries only the exception header.
          this.mRemote.transact(62, data, reply, 0);
          reply.readException();
          return; } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void startDataUsageMeteredSettings(String title)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(title);
          // The title travels as a single string under code 50.
          this.mRemote.transact(50, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void clearUser(int userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(userId);
          // The user id is the only payload of code 61.
          this.mRemote.transact(61, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void deletePackage(String packageName, IPackageDeleteObserver observer)
        throws RemoteException
      {
        // The reply is obtained before data here, but the order has no effect; both are recycled
        // in the finally block.
        Parcel reply = Parcel.obtain();
        Parcel data = Parcel.obtain();
        try
        {

          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          // A null observer is sent as a null binder. Otherwise the observer's binder is passed so
          // the service can call it back.
          data.writeStrongBinder(observer != null ? observer.asBinder() : null);
          this.mRemote.transact(65, data, reply, 0);
          reply.readException();
          return; } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void dispatchBroadcast(Intent intent)
        throws RemoteException
      {
        Parcel reply = Parcel.obtain();
        Parcel data = Parcel.obtain();
        try
        {

          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The 1/0 marker tells case 69 whether an Intent body follows; without it the service
          // could not tell a null intent from data.
          if (intent != null) {
            data.writeInt(1);

            // The intent writes its own fields right after the marker, and the service rebuilds it
            // with Intent.CREATOR.
            intent.writeToParcel(data, 0);
          }else{
              data.writeInt(0);
          }
          this.mRemote.transact(69, data, reply, 0);
          reply.readException();
          return; } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void dispatchIntent(Intent intent)
        throws RemoteException
      {
        Parcel reply = Parcel.obtain();
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // This is the same marker scheme as dispatchBroadcast, sent under code 67.
          if (intent != null) {
            data.writeInt(1);

            intent.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          this.mRemote.transact(67, data, reply, 0);
          reply.readException();
          return; } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public void disablePackage(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The package name is the only payload of code 46.
          data.writeString(packageName);
          this.mRemote.transact(46, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public Account[] getAccounts()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(64, data, reply, 0);
          reply.readException();
          // createTypedArray reads the length and elements as written by case 64. A length of -1
          // yields null.
          return (Account[])reply.createTypedArray(Account.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public long getNotificationCount(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          this.mRemote.transact(22, data, reply, 0);
          reply.readException();
          // The count is read as a long, because case 22 writes it with writeLong.
          return reply.readLong();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getSubscriberIdBySubId(long subId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The sub id goes out as a long to match case 11's readLong.
          data.writeLong(subId);
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void reboot(String reason)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The reason string may be null and is sent as is.
          data.writeString(reason);
          this.mRemote.transact(300, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setAutoBrightness(boolean enable)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The flag is sent as 1 or 0.
          data.writeInt(enable ? 1 : 0);
          this.mRemote.transact(301, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setScreenOffTimeout(int timeout)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The timeout int is sent unchanged.
          data.writeInt(timeout);
          this.mRemote.transact(302, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getSubscriberId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          // The subscriber id may come back as null.
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getUidForUser(String packageName, String processName, UserHandle user)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          data.writeString(processName);
          // The UserHandle gets a 1/0 null marker, written after both strings as case 52 expects.
          if (user != null) {
            data.writeInt(1);
            user.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          this.mRemote.transact(52, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public List<PackageInfo> getInstalledPackages(int userId, int flags)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(userId);
          data.writeInt(flags);
          this.mRemote.transact(66, data, reply, 0);
          reply.readException();
          // createTypedArrayList rebuilds each PackageInfo through its CREATOR, and returns null
          // when the service sent a null list.
          return reply.createTypedArrayList(PackageInfo.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getLastError()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(63, data, reply, 0);
          reply.readException();
          // The last error may be null.
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public NetworkStatsHistory getNetworkHistory(NetworkTemplate template)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The template null marker lets case 7 skip reading a body when no template was given.
          if (template != null) {
            data.writeInt(1);
            template.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          // A nonzero marker means a history body follows. Zero means the service returned null,
          // and null is returned here.
          if (reply.readInt() != 0) {
            
            return NetworkStatsHistory.CREATOR.createFromParcel(reply);
          }

          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public NetworkStatsHistory getNetworkHistoryForUid(NetworkTemplate template, int uid, int set)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The template marker and body come before uid and set, the order case 8 reads them.
          if (template != null) {
            data.writeInt(1);
            template.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeInt(uid);
          data.writeInt(set);
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          if (reply.readInt() != 0) {
            
            // The history is rebuilt from the reply only when the marker was nonzero.
            return (NetworkStatsHistory)NetworkStatsHistory.CREATOR.createFromParcel(reply);
          }

          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public NetworkPolicy[] getNetworkPolicies()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          // A length of -1 from case 9 becomes a null array here.
          return (NetworkPolicy[])reply.createTypedArray(NetworkPolicy.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public List<NotificationCountData> getNotificationCounts()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(58, data, reply, 0);
          reply.readException();
          // A null list from the service comes back as null.
          return reply.createTypedArrayList(NotificationCountData.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public List<NotificationFilterData> getNotificationFilterList()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(700, data, reply, 0);
          reply.readException();
          // The filter list is rebuilt through NotificationFilterData.CREATOR, and a null list
          // stays null.
          return reply.createTypedArrayList(NotificationFilterData.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public Map<Integer, List<String>> getUidInterfaceRules()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          // The Proxy's class loader is handed to readHashMap for resolving any non-built-in
          // classes among the values. Integer keys and String lists are built-in types.
          ClassLoader cl = getClass().getClassLoader();
          // readHashMap returns a raw map; its assignment to Map<Integer, List<String>> is
          // unchecked, so wrong element types would surface only when a caller reads an element.
          Map _result = reply.readHashMap(cl);

          return _result;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public List<String> getPackageList()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(49, data, reply, 0);
          reply.readException();
          // createStringArrayList returns null when case 49 wrote a null list.
          return reply.createStringArrayList();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int checkOp(int op, int uid, String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(op);
          data.writeInt(uid);
          data.writeString(packageName);
          // Code 1 is handled by the code after the switch in onTransact, not by a case of its own
          // body.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          // The mode int follows the exception header.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(23, data, reply, 0);
          reply.readException();
          // Each RunningAppProcessInfo is rebuilt through its CREATOR.
          return reply.createTypedArrayList(ActivityManager.RunningAppProcessInfo.CREATOR);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getSessionId()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(48, data, reply, 0);
          reply.readException();
          // The session id comes back as a plain int.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getUsageCount(String processName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(processName);
          this.mRemote.transact(51, data, reply, 0);
          reply.readException();
          // The usage count comes back as an int.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public UserInfo getUserInfo(int userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(userId);
          this.mRemote.transact(24, data, reply, 0);
          reply.readException();
          // A zero marker means the service returned null, so null is returned without reading
          // further.
          if (reply.readInt() != 0) {
            
            return (UserInfo)UserInfo.CREATOR.createFromParcel(reply);
          }
          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getCurrentUser()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          // The current user id is read after the exception header.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean hasPermission(String processName, int code)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(processName);
          data.writeInt(code);
          this.mRemote.transact(36, data, reply, 0);
          reply.readException();
          int _result = reply.readInt();

          // Any nonzero int counts as granted.
          return _result != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean hasPermissionWithFlag(String processName, int pid, boolean hasFlag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(processName);
          data.writeInt(pid);
          data.writeInt(hasFlag ? 1 : 0);
          this.mRemote.transact(37, data, reply, 0);
          reply.readException();
          // Starts false and flips only on a nonzero reply int.
          boolean granted = false;
          if (reply.readInt() != 0)
            granted = true;
          return granted;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setAppOpMode(int op, int uid, String packageName, int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Op, uid, package name and mode are written in the order case 2 reads them.
          data.writeInt(op);
          data.writeInt(uid);
          data.writeString(packageName);
          data.writeInt(mode);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setInterfaceRestrict(String iface, boolean restrict)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(iface);
          // The boolean is sent as 1 or 0 after the interface name, as case 16 expects.
          if (restrict)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setBackgroundRestricted(boolean newValue)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The flag is turned into 1 or 0 before it is written.
          if (newValue)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(30, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setNetworkTotalBytesAdjust(String subscriberId, long bytes, long time)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(subscriberId);
          // Bytes are written before time; case 71 reads them in that order.
          data.writeLong(bytes);
          data.writeLong(time);
          this.mRemote.transact(71, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setDebugMode(boolean enable)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The flag is written as 1 or 0 for case 60.
          if (enable)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(60, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setLockScreenNotificationsSettings(boolean showNotifications, boolean hidePrivateContent)
        throws RemoteException
      {
        int showValue;
        int hideValue;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The show flag is written before the hide-content flag, the order case 40 reads them.
          if (showNotifications)
            showValue = 1;
          else
            showValue = 0;
          data.writeInt(showValue);
          if (hidePrivateContent)
            hideValue = 1;
          else
            hideValue = 0;
          data.writeInt(hideValue);
          this.mRemote.transact(40, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setMobileDataEnabled(boolean enable)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The flag is written as 1 or 0 for case 17.
          if (enable)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setNetworkPolicies(NetworkPolicy[] policies)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // writeTypedArray writes the length and each policy; a null array is written as -1.
          data.writeTypedArray(policies, 0);
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setOpMode(int code, int uid, int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Code, uid and mode are written in that order; case 41 reads three ints positionally.
          data.writeInt(code);
          data.writeInt(uid);
          data.writeInt(mode);
          this.mRemote.transact(41, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setUidInterfaceRules(int uid, String iface, boolean reject)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The uid comes before the interface name and flag, the order case 19 reads them.
          data.writeInt(uid);
          data.writeString(iface);
          if (reject)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setPackageFlag(int uid, String flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The uid int is written before the flag string.
          data.writeInt(uid);
          data.writeString(flag);
          this.mRemote.transact(44, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void addPreSafeView(int themeColor, String title)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The int comes first and the title second, the order case 74 reads them.
          data.writeInt(themeColor);
          data.writeString(title);
          this.mRemote.transact(74, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setPermissionMode(String processName, String permName, int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The two strings come first, then the mode, matching case 42.
          data.writeString(processName);
          data.writeString(permName);
          data.writeInt(mode);
          this.mRemote.transact(42, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setPolicyOwner(String packageName, String policyOwner, int policyType)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Package name and owner strings, then the type int, match case 45.
          data.writeString(packageName);
          data.writeString(policyOwner);
          data.writeInt(policyType);
          this.mRemote.transact(45, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setRestricted(String iface, int uid, boolean restricted)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(iface);
          data.writeInt(uid);
          // The flag is written as 1 or 0 after the interface name and uid, the order case 70
          // reads them.
          if (restricted){
              data.writeInt(1);
          }
          else
        	  data.writeInt(0);
        	  
          this.mRemote.transact(70, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setRuleWithTimes(String processName, String ruleName, int startTime, int endTime, int weekday)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The strings come first, then start, end and weekday, in the order case 43 reads them.
          data.writeString(processName);
          data.writeString(ruleName);
          data.writeInt(startTime);
          data.writeInt(endTime);
          data.writeInt(weekday);
          this.mRemote.transact(43, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setNonMarketAppsAllowed(boolean allowed)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The flag is written as 1 or 0 for case 47.
          if (allowed)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(47, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setTimeWindow(long from, long type)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // From is written before type, matching case 28.
          data.writeLong(from);
          data.writeLong(type);
          this.mRemote.transact(28, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void forceStopPackage(String packageName, int userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The package name is written before the user id.
          data.writeString(packageName);
          data.writeInt(userId);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setUserEnabled(int userId, boolean enabled)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The user id is written first, then the flag, for case 26.
          data.writeInt(userId);
          if (enabled)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(26, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setUserLocked(int userId, boolean locked)
        throws RemoteException
      {
        int _result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The user id is written first, then the flag, for case 27.
          data.writeInt(userId);
          if (locked)
            _result = 1;
          else
            _result = 0;
          data.writeInt(_result);
          this.mRemote.transact(27, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isAppWhitelisted(String packageName, int uid, boolean strict)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          data.writeInt(uid);
          // The strict flag is written last, after the package name and uid.
          data.writeInt(strict ? 1 : 0);
          this.mRemote.transact(33, data, reply, 0);
          reply.readException();
          int _result = reply.readInt();

          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isKeyguardSecure()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(39, data, reply, 0);
          reply.readException();
          // Any nonzero int means the keyguard is secure.
          int _result = reply.readInt();

          if (_result != 0)
              return true;
            return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isPackageInstalled(String processName, int userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(processName);
          data.writeInt(userId);
          this.mRemote.transact(34, data, reply, 0);
          reply.readException();
          // Any nonzero int means the package is installed for that user.
          int _result = reply.readInt();
          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getNotificationsEnabled(String packageName, int uid)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(packageName);
          data.writeInt(uid);
          this.mRemote.transact(21, data, reply, 0);
          reply.readException();
          // Any nonzero int means notifications are enabled.
          int _result = reply.readInt();
          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isPackageValid(int userId, PackageInfo info)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(userId);
          // The user id precedes the PackageInfo marker and body, because case 53 reads the user
          // id first.
          if (info != null) {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          this.mRemote.transact(53, data, reply, 0);
          reply.readException();
          int _result = reply.readInt();
          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isMobileDataEnabled()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          // Any nonzero int means mobile data is on.
          int _result = reply.readInt();

          if (_result != 0)
            return true;
         return false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isRestricted(String iface, int uid)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeString(iface);
          data.writeInt(uid);
          this.mRemote.transact(38, data, reply, 0);
          reply.readException();
          // Any nonzero int means the uid is restricted on that interface.
          int _result = reply.readInt();
          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isRuleActive(String processName, int id, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          int _result;
          data.writeString(processName);
          data.writeInt(id);
          // The flag is written last, as case 35 expects.
          data.writeInt(flag ? 1 : 0);
          this.mRemote.transact(35, data, reply, 0);
          reply.readException();
          _result = reply.readInt();
          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isScanning()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(29, data, reply, 0);
          reply.readException();
          // Any nonzero int means scanning is in progress.
          int _result = reply.readInt();
          if (_result != 0){

            return true;
          }
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean hasReadyMobileRadio()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          // Any nonzero int means a mobile radio is ready.
          int _result = reply.readInt();
          if (_result != 0)
            return true;
          return  false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isUserSupported(int userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(userId);
          this.mRemote.transact(25, data, reply, 0);
          reply.readException();
          // Any nonzero int means the user is supported.
          int _result = reply.readInt();
          if (_result != 0){
            return true;
          }
          return false;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isSupported() throws RemoteException {
    	  Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
            // Code 73 carries only the token from this side.
            this.mRemote.transact(73, data, reply, 0);
            reply.readException();
            int _result = reply.readInt();
            if (_result != 0){
              return true;
            }
            return false;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
      }
      
      public void deleteFile(String path)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The path is the only payload of code 72.
          data.writeString(path);
          this.mRemote.transact(72, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public NetworkStats queryNetworkStats(NetworkTemplate template, long startTime, long endTime)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The template marker and body come before the two time longs, the order case 32 reads
          // them.
          if (template != null) {
            data.writeInt(1);
            template.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeLong(startTime);
          data.writeLong(endTime);
          this.mRemote.transact(32, data, reply, 0);
          reply.readException();
          // A nonzero marker means a stats body follows; otherwise the service returned null.
          if (reply.readInt() != 0) 
            return (NetworkStats)NetworkStats.CREATOR.createFromParcel(reply);
        
          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public NetworkStats queryNetworkStatsDetailed(NetworkTemplate template, long startTime, long endTime, boolean byTag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          if (template != null) {
            data.writeInt(1);
            template.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeLong(startTime);
          data.writeLong(endTime);
          // byTag is written last, after the times, as case 12 reads it.
          data.writeInt(byTag ? 1 : 0);
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          // The stats are rebuilt only when the marker is nonzero.
          if (reply.readInt() != 0) 
            
            return (NetworkStats)NetworkStats.CREATOR.createFromParcel(reply);
          
          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void deleteApplicationCacheFiles(String packageName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The package name is the only payload of code 55.
          data.writeString(packageName);
          this.mRemote.transact(55, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void removePackage(String processName)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // The single string goes to case 5.
          data.writeString(processName);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void clearRecentTasks()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Code 54 carries only the token.
          this.mRemote.transact(54, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int[] getUidList() throws RemoteException {
    	  Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
            this.mRemote.transact(68, data, reply, 0);
            reply.readException();
            // createIntArray returns null when case 68 wrote a null array.
            return reply.createIntArray();
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
      }

      public List<AppOpsManager.PackageOps> getPackagesForOps(int[] ops) throws RemoteException {
    	  Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
            // A null ops array is written as length -1, which case 4 turns back into null.
            data.writeIntArray(ops);
            this.mRemote.transact(4, data, reply, 0);
            reply.readException();
            // Each PackageOps entry is rebuilt through its CREATOR.
            return reply.createTypedArrayList(AppOpsManager.PackageOps.CREATOR);
          }
          finally
          {
            reply.recycle();
            data.recycle();
          }
      
      }

      public void removePreSafeView() throws RemoteException {
    	  Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
            // Code 75 carries only the token.
            this.mRemote.transact(75, data, reply, 0);
            reply.readException();
            return;
          }
          finally
          {
            reply.recycle();
            data.recycle();
          } 
      }
      // scan
      public boolean queryCallLog()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Code 800 carries only the token, and the reply holds one boolean int.
          this.mRemote.transact(800, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      // net
      public boolean isRestrictBackgroundEnabled()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          // Code 600 carries only the token.
          this.mRemote.transact(600, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isUidBackgroundRestricted(int uid)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(uid);
          // The uid is the only payload of code 602.
          this.mRemote.transact(602, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setUidBackgroundRestricted(int uid, boolean restricted)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          data.writeInt(uid);
          // The uid is written before the flag, the order case 603 reads them.
          data.writeInt(restricted ? 1 : 0);
          this.mRemote.transact(603, data, reply, 0);
          // There is nothing to read after the exception header; the finally block still recycles
          // both parcels.
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int[] getRestrictBackgroundWhitelistedUids()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.teltario.mobilemanagerservice.IMobileManager");
          this.mRemote.transact(604, data, reply, 0);
          reply.readException();
          // A null array from case 604 comes back as null.
          return reply.createIntArray();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
