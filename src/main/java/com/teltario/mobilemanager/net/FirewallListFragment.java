/*
 * Shows a per-app network firewall list: a background loader builds one NetUsageItem per app UID
 * from network stats, and an adapter renders each app with its usage and a block switch. The
 * fragment reads category, net id and cycle bounds from its arguments, and starts the loader once
 * attachSession hands it an IMobileManager. Loaded items go to the adapter, which filters out
 * system apps and counts blocked apps. A header switch blocks or unblocks every visible app at
 * once. Sort order comes from the "net" shared preferences, both when loading and when
 * applySortOrder re-sorts the list in place.
 */
package com.teltario.mobilemanager.net;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.NetworkStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.AppFeatures.TwinAppsHelper;
import com.teltario.mobilemanager.BaseListFragment;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.widget.SwitchFix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirewallListFragment extends BaseListFragment
    implements LoaderManager.LoaderCallbacks<List<NetUsageItem>>,
    ServiceListener {
  /**
   * Set by attachSession and cleared by onDisconnected; it is passed to each new loader, so a
   * loader keeps the session it was created with.
   */
  private IMobileManager session;
  private FirewallAdapter adapter;

  private View headerView;

  /**
   * Cycle bounds and net id come from the fragment arguments in onCreate; they feed both the
   * loader args and the adapter.
   */
  private long cycleStart;
  private long cycleEnd;
  private int netId;

  /**
   * Detects configuration changes that should force a reload: locale, screen layout, UI mode or
   * display density.
   */
  public static class ConfigChangeTracker {
    int densityDpi;
    final Configuration lastConfig = new Configuration();

    /**
     * Since densityDpi starts at 0, the first call sees any real density (for example 0 against
     * 420) as a change and returns true, so the first start always reloads. updateFrom also
     * records the new config, so the same change is reported only once.
     */
    boolean hasConfigChanged(Resources res) {
      int configChanges = lastConfig.updateFrom(res.getConfiguration());
      boolean densityChanged = (densityDpi != res.getDisplayMetrics().densityDpi);
      if (densityChanged || (configChanges & (ActivityInfo.CONFIG_LOCALE
          | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_UI_MODE)) != 0) {
        densityDpi = res.getDisplayMetrics().densityDpi;
        return true;
      }
      return false;
    }
  }

  /**
   * Builds the app list off the main thread; it registers with ApplicationsPool while started so
   * that app changes trigger a reload.
   */
  public static class FirewallAppsLoader extends AsyncTaskLoader<List<NetUsageItem>>
      implements AppChangeListener {
    private final Bundle args;
    private final IMobileManager session;

    List<NetUsageItem> apps;
    /**
     * Selects which sort preference key readSortOrder uses when the list is built.
     */
    private int category = 0;

    final ConfigChangeTracker tracker = new ConfigChangeTracker();

    public FirewallAppsLoader(Context context, int category, IMobileManager session, Bundle args) {
      super(context);
      this.session = session;
      this.args = args;
      this.category = category;
    }

    /**
     * These keys must match the ones read in buildAppList; FirewallListFragment.attachSession is
     * the caller.
     */
    public static Bundle createArgs(long start, long end, int netId) {
      final Bundle args = new Bundle();
      args.putInt("net_id", netId);
      args.putLong("start", start);
      args.putLong("end", end);
      return args;
    }

    /**
     * Merges one stats summary into tmpMap, keyed by UID, so calling it once per net id adds each
     * net's bytes to the same item. Returns an empty map when tmpMap is null and there are no
     * stats.
     */
    private Map<Integer, NetUsageItem> collectUsage(int netId,
        NetworkStats statsSummary, Map<Integer, NetUsageItem> tmpMap) {
      Map<Integer, NetUsageItem> items;
      if (tmpMap == null) {
        items = new HashMap<>();
      } else {
        items = tmpMap;
      }
      List<String> systemApps = new ArrayList<>();
      if (statsSummary == null) {
        return items;
      }
      final Context context = getContext();
      final PackageManager packageManager = context.getPackageManager();
      ApplicationsPool pool = ApplicationsPool.getInstance(context);

      UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
      List<UserHandle> profiles = um.getUserProfiles();
      // If the remote call fails, the value stays 0, and only user 0 or the twin-apps user passes
      // the filter below.
      int currentUser = 0;
      try {
        currentUser = session.getCurrentUser();
      } catch (RemoteException e) {
        Log.w("FirewallFragmentList", "Get current user ID failed, err: " + e.getMessage());
      }
      int twinAppId = TwinAppsHelper.getTwinAppsId(context);

      final int size = statsSummary.size();
      NetworkStats.Entry entry = null;
      for (int i = 0; i < size; i++) {
        // The Entry object is recycled on each pass instead of being allocated for every row.
        entry = statsSummary.getValues(i, entry);

        final int uid = entry.uid;

        //Skip system items
        if (!UserHandle.isApp(uid)) {
          continue;
        }

        int id = UserHandle.getUserId(uid);
        // A UID is kept only if its user is one of this user's profiles and its user id equals
        // either the session value or the twin-apps id.
        if (!profiles.contains(new UserHandle(id))
            || (id != currentUser && id != twinAppId)) {
          continue;
        }

        // Get packages in UID
        final String[] packageNames = packageManager.getPackagesForUid(uid);
        if (packageNames == null || packageNames.length == 0) {
          continue;
        }

        NetUsageItem item = items.get(uid);
        // Collect info fot UID into NetUsageItem
        for (String packageName : packageNames) {
          PackageInfo info = pool.getPackageInfo(packageName);
          if (info == null) {
            continue;
          }
          if (item == null) {
            // Create NetUsageItem for UID on demand
            item = new NetUsageItem(context, info, uid);
            items.put(uid, item);
          } else {
            item.addPackage(context, info);
          }
        }
        if (item != null) {
          item.addUid(uid);
          // Received and sent bytes are summed into a single total, which is stored under this net
          // id so the adapter and comparator can read per-net values.
          final long total = entry.rxBytes + entry.txBytes;
          item.addTotalBytes(total);
          item.addValue(netId, total);
        }
      }

      return items;
    }

    /**
     * Queries netId and then net 0, or net 0 alone when netId is 0, into one shared map. It then
     * adds zero-usage items for apps that request INTERNET permission, and sorts the result by the
     * stored preference.
     */
    public List<NetUsageItem> buildAppList() {
      final int netId = args.getInt("net_id");
      final long start = args.getLong("start");
      final long end = args.getLong("end");

      final Context context = getContext();
      final NetworkManager networkManager = NetworkManager.getInstance(context);

      final Integer[] statsNetIds;
      if (netId == 0) {
        statsNetIds = new Integer[] {0};
      } else {
        statsNetIds = new Integer[] {netId, 0};
      }

      Map<Integer, NetUsageItem> tmpItems = new HashMap<>();
      for (Integer currentNetId : statsNetIds) {
        final NetworkStats stats = networkManager.getSummaryForAllUid(
            NetworkManager.getTemplate(context, currentNetId), start, end, false);
        if (stats != null) {
          tmpItems = collectUsage(currentNetId, stats, tmpItems);
        }
      }
      // Collect all applications
      ApplicationsPool pool = ApplicationsPool.getInstance(context);
      // Apps with no traffic would otherwise be missing, so any app that requests INTERNET and has
      // no item yet gets one. The loop breaks after the first match so an app is added only once.
      for (PackageInfo i : pool.getAllPackageInfos()) {
        if (UserHandle.isApp(i.applicationInfo.uid)) {
          NetUsageItem item = tmpItems.get(i.applicationInfo.uid);
          if (item == null) {
            // Not in tmpItems
            // Check if the application requested INTERNET permission
            String[] permissions = i.requestedPermissions;
            if (permissions != null) {
              for (String p : permissions) {
                if (Manifest.permission.INTERNET.equals(p)) {
                  // The application requested INTERNET permission
                  // Create a tmp item
                  item = new NetUsageItem(context, i);
                  tmpItems.put(i.applicationInfo.uid, item);
                  // Also adds an item for the per-user copy of the package, when the pool returns
                  // one, under that copy's own UID.
                  PackageInfo info = pool.getPackageInfo(i.packageName);
                  if (info != null) {
                    tmpItems.put(info.applicationInfo.uid, new NetUsageItem(context, i,
                    info.applicationInfo.uid));
                  }
                  break;
                }
              }
            }
          }
        }
      }

      final List<NetUsageItem> items = new ArrayList<>(tmpItems.values());

      NetUsageItem.AppNetDataComparator sortOrder =
          readSortOrder(context, category, netId);
      // A comparator failure is swallowed, and the list is returned in whatever order it has at
      // that point.
      try {
        Collections.sort(items, sortOrder);
      } catch (Exception ignored) {
      }

      return items;
    }

    /**
     * Any app change reloads the whole list; the arguments are ignored.
     */
    @Override
    public void onAppsChanged(int onChange, int uid) {
      // This callback receiver is used to force restart loader when apps changes occur.
      // We only need notify the loader, onContentChanged
      onContentChanged();
    }

    /**
     * Stores the latest list and delivers it only while the loader is started.
     */
    public void deliverApps(List<NetUsageItem> apps) {
      if (isReset()) {
        // An async query came in while the loader is stopped.  We
        // don't need the result.
        if (apps != null) {
          releaseApps(apps);
        }
      }
      List<NetUsageItem> oldApps = apps;
      this.apps = apps;

      if (isStarted()) {
        // If the Loader is currently started, we can immediately
        // deliver its results.
        super.deliverResult(apps);
      }

      if (oldApps != null) {
        releaseApps(oldApps);
      }
    }

    @Override
    public void deliverResult(List<NetUsageItem> apps) {
      deliverApps(apps);
    }

    @Override
    public List<NetUsageItem> loadInBackground() {
      return loadApps();
    }

    @Override
    public void onCanceled(List<NetUsageItem> apps) {
      cancelDelivery(apps);
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
      // Handle having a new config
      onContentChanged();

      if (apps != null) {
        // If we currently have a result available, deliver it
        // immediately.
        deliverApps(apps);
      }

      ApplicationsPool.getInstance(getContext()).addListener(this);

      boolean configChange = tracker.hasConfigChanged(getContext().getResources());

      // A reload runs if content changed, if nothing is cached, or if the tracker saw a relevant
      // config change.
      if (takeContentChanged() || apps == null || configChange) {
        // If the data has changed since the last time it was loaded
        // or is not currently available, start a load.
        forceLoad();
      }
    }

    @Override
    protected void onStopLoading() {
      // Attempt to cancel the current load task if possible.
      cancelLoad();
    }

    public void cancelDelivery(List<NetUsageItem> apps) {
      super.onCanceled(apps);
      // At this point we can release the resources associated with 'apps'
      // if needed.
      releaseApps(apps);
    }

    /**
     * Stops any load, drops the cached list and unregisters from ApplicationsPool, which balances
     * the registration done in onStartLoading.
     */
    @Override
    protected void onReset() {
      super.onReset();

      // Ensure the loader is stopped
      onStopLoading();

      // At this point we can release the resources associated with 'apps'
      // if needed.
      if (apps != null) {
        releaseApps(apps);
        apps = null;
      }
      ApplicationsPool.getInstance(getContext()).removeListener(this);
    }

    protected void releaseApps(List<NetUsageItem> apps) {
      // For a simple List, there is nothing to do.  For something
      // like a Cursor, we would close it here.
    }

    public List<NetUsageItem> loadApps() {
      return buildAppList();
    }
  }

  /**
   * Holds the full loaded list and a filtered visible list. getView and the select-all logic work
   * only on the visible list, and the blocked counters describe only visible apps.
   */
  public static class FirewallAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final MobileManagerApplication app;

    private SelectionListener selectionListener;

    private int category;
    /**
     * Counts of visible apps blocked for module 0 and module 1. recountSelections rebuilds them,
     * and each row's switch listener adjusts them.
     */
    private int blockedWifiCount;
    private int blockedCellularCount;

    private int netId;
    private long cycleStart;
    private long cycleEnd;
    private FragmentManager fragmentManager;

    private List<NetUsageItem> allApps = new ArrayList<>();
    private List<NetUsageItem> visibleApps = new ArrayList<>();

    private SharedPreferences prefs;

    public FirewallAdapter(Activity activity, int category, int netId, long cycleStart,
        long cycleEnd) {
      this.category = category;
      this.netId = netId;
      this.cycleStart = cycleStart;
      this.cycleEnd = cycleEnd;

      fragmentManager = activity.getFragmentManager();

      app = (MobileManagerApplication) activity.getApplication();
      inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      prefs = activity.getSharedPreferences("net", Context.MODE_PRIVATE);
    }

    /**
     * Returns a copy of allApps when the "net_firewall_show_system" preference is true. Otherwise
     * it keeps only items whose package is known to the pool and does not have FLAG_SYSTEM set.
     */
    private List<NetUsageItem> filterVisibleApps() {
      boolean showSystem = prefs
          .getBoolean("net_firewall_show_system", false);
      if (showSystem) {
        return new ArrayList<>(allApps);
      }
      List<NetUsageItem> filteredApps = new ArrayList<>();
      ApplicationsPool pool = ApplicationsPool.getInstance(app);
      for (NetUsageItem item : allApps) {
        PackageInfo info = pool.getPackageInfo(item.getPackageName());
        if (info == null) {
          continue;
        }
        boolean isSystemApp = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        if (isSystemApp) {
          continue;
        }
        filteredApps.add(item);
      }
      return filteredApps;
    }

    public NetUsageItem getApp(int position) {
      return visibleApps.get(position);
    }

    public List<NetUsageItem> getAllApps() {
      return allApps;
    }

    public void setSelectionListener(SelectionListener listener) {
      selectionListener = listener;
    }

    /**
     * A null list is ignored, so the previous list stays shown, including after onLoaderReset.
     * Otherwise the overridden notifyDataSetChanged re-filters and recounts.
     */
    public void setApps(List<NetUsageItem> apps) {
      if (apps == null) {
        return;
      }
      allApps = apps;
      notifyDataSetChanged();
    }

    /**
     * Any type other than 0 or 1 reports 0.
     */
    public int getCountForType(int type) {
      switch (type) {
        case 0:
          return blockedWifiCount;
        case 1:
          return blockedCellularCount;
      }
      return 0;
    }

    public List<NetUsageItem> getVisibleApps() {
      return visibleApps;
    }

    /**
     * Counts every visible app whose UID is blocked for each module. It asks NetworkManager once
     * per item, so cost grows with list size.
     */
    public void recountSelections() {
      blockedWifiCount = 0;
      blockedCellularCount = 0;
      NetworkManager nm = NetworkManager.getInstance(app);
      for (NetUsageItem item : visibleApps) {
        List<Integer> types = nm.getBlockedModules(item.getUid());
        if (types.contains(0)) {
          ++blockedWifiCount;
        }
        if (types.contains(1)) {
          ++blockedCellularCount;
        }
      }
    }

    @Override public int getCount() {
      return visibleApps != null ? visibleApps.size() : 0;
    }

    @Override public Object getItem(int position) {
      return getApp(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * Recycles rows through a ViewHolder. Each call rebinds the click and switch listeners to the
     * current item, because a recycled view still carries the listeners of the item it showed
     * before.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      final ViewHolder holder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.firewall_switch_item, parent, false);
        holder = new ViewHolder();
        convertView.setTag(holder);
        holder.appIcon = (ImageView) convertView.findViewById(R.id.appIcon);
        holder.appName = (TextView) convertView.findViewById(R.id.appName);
        holder.appName.setSelected(true);
        holder.usageIcon = (ImageView) convertView.findViewById(R.id.usageIcon);
        holder.usageText = (TextView) convertView.findViewById(R.id.usage);
        holder.permSwitch = (SwitchFix) convertView.findViewById(R.id.permSwitch);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // Set listeners
      final NetUsageItem item = getApp(position);

      // Opens the per-app usage screen for this UID, added to the back stack. A net id of 0 is
      // passed as -1, and executePendingTransactions applies the replace at once.
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Bundle args = new Bundle();
          args.putInt("uid", item.getUid());
          // Pass network template
          args.putInt("net_id", netId == 0 ? -1 : netId);
          // Pass start/end of to/billing cycle
          args.putLong("cycle_start", cycleStart);
          args.putLong("cycle_end", cycleEnd);
          args.putString("pkg_name", item.getPackageName());
          // Create fragment
          Fragment fragment = new AppNetworkUsageFragment();
          fragment.setArguments(args);
          fragmentManager.beginTransaction()
              .replace(R.id.container, fragment)
              .addToBackStack(null)
              .commit();
          fragmentManager.executePendingTransactions();
        }
      });

      holder.appIcon.setImageDrawable(item.getBadgedIcon(app));
      holder.appName.setText(item.getLabel());

      // Category 0 works on module 1, and any other category works on module 0. The same type
      // drives the usage text, the switch state and the select-all header.
      int type = (category == 0 ? 1 : 0);
      String usage;
      if (type != 0) {
        holder.usageIcon.setImageResource(R.drawable.asus_mobilemanager_ic_cellular);
        final long amount;
        // When netId is 0 the usage shown for this type is always 0 bytes.
        if (netId != 0) {
          amount = item.getValue(netId);
        } else {
          amount = 0;
        }
        usage = Formatter.formatFileSize(app, amount);
      } else {
        holder.usageIcon.setImageResource(R.drawable.asus_mobilemanager_ic_wifi);
        usage = Formatter.formatFileSize(app, item.getValue(0));
      }

      holder.usageText.setText(usage);

      final NetworkManager nm = NetworkManager.getInstance(app);
      final List<Integer> types = nm.getBlockedModules(item.getUid());
      // The listener is removed before setChecked. Otherwise setting the state of a recycled row
      // would fire the old listener and block or unblock the previous item's UID.
      holder.permSwitch.setOnCheckedChangeListener(null);
      // The switch is on when the UID is not blocked for this type.
      holder.permSwitch.setChecked(!types.contains(type));
      holder.permSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          // Turning the switch on unblocks the UID and lowers the matching counter by one; turning
          // it off blocks and raises it. The select-all header is then refreshed through the
          // listener.
          nm.setUidBlocked(item.getUid(), type, !isChecked);
          if (type != 0) {
            blockedCellularCount = (isChecked ? blockedCellularCount - 1 : blockedCellularCount + 1);
          } else {
            blockedWifiCount = (isChecked ? blockedWifiCount - 1 : blockedWifiCount + 1);
          }
          if (selectionListener != null) {
            selectionListener.onSelectionChanged();
          }
        }
      });

      return convertView;
    }

    /**
     * Every data change, including setApps and select-all, re-filters the visible list and
     * recounts blocks before the ListView redraws.
     */
    @Override
    public void notifyDataSetChanged() {
      visibleApps = filterVisibleApps();
      recountSelections();
      super.notifyDataSetChanged();
    }

    static class ViewHolder {
      ImageView appIcon;
      TextView appName;

      ImageView usageIcon;
      TextView usageText;

      SwitchFix permSwitch;
    }

    interface SelectionListener {
      void onSelectionChanged();
    }
  }

  /**
   * Uses the cellular sort key for category 0 and the wifi key otherwise, with 2 as the default.
   */
  public static NetUsageItem.AppNetDataComparator readSortOrder(Context context, int category,
      int netId) {
    SharedPreferences prefs = context.getSharedPreferences("net", Context.MODE_PRIVATE);
    int sortBy = prefs.getInt(category == 0
        ? "net_firewall_cellular_sort_by"
        : "net_firewall_wifi_sort_by",
        2);
    return createSortOrder(sortBy, netId);
  }

  /**
   * sortBy 0 gives key 0 on netId, sortBy 1 gives key 0 on net 0, and any other value, such as the
   * default 2, gives key 2 on netId.
   */
  public static NetUsageItem.AppNetDataComparator createSortOrder(int sortBy, int netId) {
    int net = netId;
    int key = 2;
    switch (sortBy) {
      case 0:
        key = 0;
        break;
      case 1:
        key = 0;
        net = 0;
        break;
    }
    return new NetUsageItem.AppNetDataComparator(key, net);
  }

  @Override protected int getDividerStyle() {
    return 2;
  }

  /**
   * Overwritten from the arguments in onCreate. It selects the sort key and the switch type.
   */
  private int category = 0;

  /**
   * Sorts the adapter's full list in place using the current preference, then hands the same list
   * back through setApps so the visible list is rebuilt in the new order. Does nothing when
   * context is null.
   */
  public void applySortOrder(Context context) {
    if (context == null) {
      return;
    }

    SharedPreferences prefs = context.getSharedPreferences("net", Context.MODE_PRIVATE);
    boolean fwSortByWifi = (category != 0);
    int sortBy = prefs.getInt(fwSortByWifi
            ? "net_firewall_wifi_sort_by"
            : "net_firewall_cellular_sort_by",
        2);

    NetUsageItem.AppNetDataComparator sortOrder = createSortOrder(sortBy, netId);
    List<NetUsageItem> apps = adapter.getAllApps();
    try {
      Collections.sort(apps, sortOrder);
    } catch (Exception ignored) {}
    adapter.setApps(apps);
    updateSelectAll();
  }

  /**
   * Shows the list with animation only while resumed. If the fragment is not resumed but its view
   * exists, the list is shown without animation. The select-all header is then synced to the new
   * counts.
   */
  public void onAppsLoaded(Loader<List<NetUsageItem>> loader, List<NetUsageItem> apps) {
    adapter.setApps(apps);
    // Show the current list, either with or without an animation
    if (isResumed()) {
      setListShown(true);
    } else if (getView() != null) {
      setListShownNoAnimation(true);
    }
    updateSelectAll();
  }

  /**
   * Hides the list and restarts loader 0 with fresh args, so the loader gets this session and the
   * current cycle bounds.
   */
  @Override
  public void onConnected(IMobileManager session) {
    this.session = session;
    // Start looking for apps
    setListShown(false);
    final LoaderManager lm = getLoaderManager();
    lm.restartLoader(0, FirewallAppsLoader.createArgs(cycleStart, cycleEnd, netId), this);
  }

  @Override
  public void onServiceDisconnected() {
    this.session = null;
  }

  /**
   * Any category other than 0 or 1, and missing arguments, fall back to the mobile title.
   */
  public int getTitleResId() {
    int titleResId;
    final Bundle args = getArguments();
    final int category = (args != null ? args.getInt("category", 0) : 0);
    switch (category) {
      case 0:
        titleResId = R.string.net_control_mobile;
        break;
      case 1:
        titleResId = R.string.net_control_wifi;
        break;
      default:
        return R.string.net_control_mobile;
    }
    return titleResId;
  }

  /**
   * Builds the adapter and the non-selectable header that holds the select-all switch.
   * updateSelectAll reads headerView, so this must run before any load result arrives.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setEmptyText(getActivity().getText(R.string.no_applications));

    adapter = new FirewallAdapter(getActivity(), category, netId, cycleStart, cycleEnd);
    adapter.setSelectionListener(new FirewallAdapter.SelectionListener() {
      @Override public void onSelectionChanged() {
        updateSelectAll();
      }
    });
    setListAdapter(adapter);

    final LayoutInflater inflater = (LayoutInflater) getActivity()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    headerView = inflater.inflate(R.layout.firewall_head_item, getListView(), false);
    final ListView lv = getListView();
    lv.setScrollingCacheEnabled(false);
    lv.setAnimationCacheEnabled(false);
    getResources();
    lv.addHeaderView(headerView, null, false);
  }

  /**
   * Requires an arguments bundle; the net id and cycle bounds read here are used later when the
   * adapter and loader args are created.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    category = args.getInt("category");
    netId = args.getInt("net_id");
    cycleStart = args.getLong("cycle_start");
    cycleEnd = args.getLong("cycle_end");
  }

  /**
   * The Bundle passed here is the one from createArgs in attachSession.
   */
  @Override public Loader<List<NetUsageItem>> onCreateLoader(int i, Bundle bundle) {
    return new FirewallAppsLoader(getActivity(), category, session, bundle);
  }

  @Override public void onLoadFinished(Loader<List<NetUsageItem>> loader, List<NetUsageItem> items) {
    onAppsLoaded(loader, items);
  }

  @Override public void onLoaderReset(Loader<List<NetUsageItem>> loader) {
    adapter.setApps((List<NetUsageItem>) null);
  }

  /**
   * The state listener is registered only while resumed, so session callbacks stop while paused.
   */
  @Override public void onPause() {
    super.onPause();
    ((MobileManagerApplication) getActivity().getApplication()).removeListener(this);
  }

  @Override public void onResume() {
    super.onResume();
    ((MobileManagerApplication) getActivity().getApplication()).addListener(this);
  }

  /**
   * Sets the header switch to on when no visible app is blocked for this fragment's type, and
   * binds a listener that blocks or unblocks all visible apps. The listener is detached while
   * setting the state so the change does not apply to every app.
   */
  private void updateSelectAll() {
    final int type = (category == 0 ? 1 : 0);
    final CompoundButton.OnCheckedChangeListener listener
        = new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
        final Context context = compoundButton.getContext();
        final NetworkManager nm = NetworkManager.getInstance(context);
        final List<NetUsageItem> uids = adapter.getVisibleApps();
        // Shows a non-cancelable progress dialog and dismisses it after 75 ms per visible app, for
        // example 40 apps gives 3000 ms. It is dismissed if it is still showing.
        final ProgressDialog dialog = ProgressDialog.show(context, null,
            context.getText(R.string.processing), true, false);
        (new Handler(context.getMainLooper())).postDelayed(new Runnable() {
          @Override
          public void run() {
            if (dialog != null && dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        }, uids.size() * 75);
        // Each UID is set on the main thread in order, and notifyDataSetChanged then recounts so
        // the rows and counters match the new state.
        for (NetUsageItem item : uids) {
          nm.setUidBlocked(item.getUid(), type, !checked);
        }
        adapter.notifyDataSetChanged();
      }
    };
    final SwitchFix allSwitch = (SwitchFix) headerView.findViewById(R.id.perm_all);
    allSwitch.setOnCheckedChangeListener(null);
    allSwitch.setChecked(adapter.getCountForType(type) == 0);
    allSwitch.setOnCheckedChangeListener(listener);
  }
}
