/*
 * Shows a list of apps with their data usage on one network id and on id 0, each row carrying a
 * checkbox that marks the app's usage as ignored for that network. onCreate reads the network id
 * and cycle bounds from the arguments. Once the fragment is resumed it listens to the application,
 * and each refreshAppList call stores the provider, restarts a background loader and redraws the
 * usage meter above the list. The loader merges per-uid byte counts from NetworkManager with
 * installed packages from ApplicationsPool. The adapter reads and writes the ignore flag through
 * NetworkManager as rows are bound or toggled.
 */
package com.teltario.mobilemanager.net;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkPolicy;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.BaseListFragment;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppChangeListener;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.widget.meter.DataUsageMeter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IgnoreAppsFragment extends BaseListFragment
    implements LoaderManager.LoaderCallbacks<List<NetUsageItem>>,
        ServiceListener {

  private NetworkManager usageHelper;

  private DataUsageMeter usageMeter;

  private IgnoreAppsAdapter adapter;

  /**
   * Cycle bounds in milliseconds, read from the "cycle_start" and "cycle_end" arguments in
   * onCreate and passed unchanged to the loader and the meter.
   */
  private long cycleStart;
  private long cycleEnd;
  /**
   * cycleUsage and policyLimit are filled by loadCycleUsage and read only in updateNetControlInfo
   * right after it.
   */
  private long cycleUsage;

  private long policyLimit;

  /**
   * Defaults to 1 until onCreate reads "net_id"; the same value picks the template, the loader's
   * first network and the adapter's cellular column.
   */
  private int netId = 1;

  private NetworkTemplate template;

  /**
   * Each loader captures this when it is created, so clearing it in onDisconnected does not change
   * a loader that already exists.
   */
  private IMobileManager userProvider;

  @Override
  protected int getDividerStyle() {
    return 2;
  }

  /**
   * When resumed the list fades in; before that it is shown without animation, and only if the
   * view exists, since setListShown needs the inflated list container.
   */
  public void showLoadedApps(final Loader<List<NetUsageItem>> loader,
      final List<NetUsageItem> items) {
    adapter.setApps(items);

    if (isResumed()) {
      setListShown(true);
    } else {
      // Only show the list immediately if there's a visible view
      if (getView() != null) {
        setListShownNoAnimation(true);
      }
    }
  }

  @Override
  public void onConnected(IMobileManager provider) {
    userProvider = provider;

    // Hides the list behind the progress view until onLoadFinished calls showLoadedApps.
    // restartLoader with id 0 drops any previous loader, so onCreateLoader builds a new one with
    // the provider just stored. The args use the keys "start" and "end" that loadAppUsage reads,
    // not the fragment's own "cycle_start" and "cycle_end".
    setListShown(false);
    getLoaderManager().restartLoader(
        0,
        IgnoreAppsLoader.buildArgs(cycleStart, cycleEnd, netId),
        this);

    updateNetControlInfo();
  }

  @Override
  public void onServiceDisconnected() {
    userProvider = null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    final Activity activity = getActivity();

    ActionBar actionBar = activity.getActionBar();
    actionBar.setTitle(R.string.net_policy_ignore_app_list);

    usageHelper = NetworkManager.getInstance(activity);

    adapter = new IgnoreAppsAdapter(activity, netId);
    setListAdapter(adapter);

    final ListView lv = getListView();
    lv.setScrollingCacheEnabled(false);
    lv.setAnimationCacheEnabled(false);
    lv.setVerticalScrollBarEnabled(false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // A missing "net_id" falls back to 1, matching the field's default.
    netId = args.getInt("net_id", 1);

    cycleStart = args.getLong("cycle_start");
    cycleEnd = args.getLong("cycle_end");

    // Must run before refreshAppList and updateNetControlInfo, which query NetworkManager with
    // this template.
    template = NetworkManager.getTemplate(getActivity(), netId);
  }

  @Override
  public Loader<List<NetUsageItem>> onCreateLoader(int id, Bundle args) {
    return new IgnoreAppsLoader(getActivity(), userProvider, args);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View root = inflater.inflate(R.layout.net_ignore_list, container, false);
    usageMeter = (DataUsageMeter) root.findViewById(R.id.netControlSummary);

    final ViewGroup listContainer = (ViewGroup) root.findViewById(R.id.listContainer);

    // The platform list_content layout supplies the list and progress container that setListShown
    // toggles; it is nested inside listContainer so the meter stays above it.
    final View listView = inflater.inflate(android.R.layout.list_content, container, false);
    listContainer.addView(listView);

    return root;
  }

  @Override
  public void onLoaderReset(final Loader<List<NetUsageItem>> loader) {
    // setApps ignores null, so after a reset the adapter keeps showing the last loaded list.
    adapter.setApps(null);
  }

  @Override
  public void onLoadFinished(final Loader<List<NetUsageItem>> loader, final List<NetUsageItem> data) {
    showLoadedApps(loader, data);
  }

  @Override
  public void onPause() {
    super.onPause();

    MobileManagerApplication application = (MobileManagerApplication) getActivity().getApplication();
    // Because the listener is registered only between onResume and onPause, refreshAppList and
    // onDisconnected arrive only while the fragment is in the foreground.
    application.removeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    MobileManagerApplication application = (MobileManagerApplication) getActivity().getApplication();
    application.addListener(this);
  }

  private void updateNetControlInfo() {
    // onCreateView sets the meter, so this returns early only before the view is created.
    if (usageMeter == null) return;

    loadCycleUsage();

    final NetworkPolicy policy = usageHelper.getPolicy(template);
    final long now = System.currentTimeMillis();

    final NetControlFragment.NetControlInfo info = new NetControlFragment.NetControlInfo();
    info.netId = netId;
    info.hasSubscriber = template.getSubscriberId() != null;

    info.cycleStart = cycleStart;
    info.cycleEnd = cycleEnd;
    NetworkStats stats = usageHelper.getSummary(template, info.cycleStart, info.cycleEnd);
    long maxUsage = stats.getTotalBytes();

    // usage is the cycle byte count from loadCycleUsage, while maxUsage comes from the summary
    // over the same bounds.
    long usage = cycleUsage;

    // Today runs from local midnight to the last millisecond of the day
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(now);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    long todayStart = calendar.getTimeInMillis();
    // The end is one millisecond before the next midnight, so the range covers exactly the current
    // day.
    long todayUsage = usageHelper
        .getUsageBytes(template, todayStart, todayStart + DateUtils.DAY_IN_MILLIS - 1);

    // Use cycle usage and today usage as min usage
    info.usage = Math.max(usage, todayUsage);
    // Both floors keep the meter consistent: with cycle usage 300 MB, today 50 MB and a summary
    // total of 280 MB, usage is 300 MB and maxUsage is raised to 300 MB, so usage never exceeds
    // the maximum.
    info.maxUsage = Math.max(maxUsage, info.usage);
    info.todayUsage = todayUsage;

    info.usageLimit = policyLimit;

    long limit = usageHelper.getRawLimit(template);
    // When the raw limit is positive, the effective limit from loadCycleUsage is kept; otherwise
    // the raw value itself is used. Traffic package bytes are added only in the positive case, so
    // an effective limit of 2 GB plus a 500 MB package gives 2.5 GB.
    info.usageLimit = limit > 0 ? info.usageLimit : limit;
    if (limit > 0
        && usageHelper.isTrafficPackageEnabled(template)) {
      info.usageLimit += usageHelper.getTrafficPackageBytes(template);
    }

    info.usageWarning = usageHelper.getPolicyWarning(template);

    if (policy != null) {
      // Days left truncate toward zero, so 2.9 days until the next boundary shows as 2. Without a
      // policy, cycleDayLeft keeps its default.
      final long end = NetworkManager.getNextCycleBoundary(now + 1, policy);
      info.cycleDayLeft = (int) ((end - now) / DateUtils.DAY_IN_MILLIS);
    }

    NetworkManager.LeisureLimitInfo leisureInfo =
        usageHelper.getLeisureInfo(template);
    long leisureUsage = usageHelper.getLeisureUsage(template);

    // Leisure traffic is removed from the counted usage, and today's usage is capped by what
    // remains: usage 800 MB, leisure 300 MB and today 600 MB give usage 500 MB and today 500 MB.
    if (leisureInfo.enabled) {
      info.usage -= leisureUsage;
      info.todayUsage = Math.min(info.usage, info.todayUsage);
    }

    info.leisureEnabled = leisureInfo.enabled;
    info.leisureLimit = leisureInfo.limit;
    info.leisureUsage = leisureUsage;

    usageMeter.setNetControlInfo(info);
  }

  /**
   * Refreshes cycleUsage and policyLimit on each updateNetControlInfo call, before either is read.
   */
  private void loadCycleUsage() {
    final Activity activity = getActivity();
    cycleUsage = usageHelper.getUsageBytes(template, cycleStart,
        cycleEnd);

    policyLimit = usageHelper.getEffectiveUsageLimit(template);
  }

  /**
   * Runs loadAppUsage off the main thread. While started it is registered with ApplicationsPool,
   * so any package change calls onContentChanged and reloads the list; onReset unregisters it and
   * cancels a running load.
   */
  private static class IgnoreAppsLoader extends AsyncTaskLoader<List<NetUsageItem>>
      implements AppChangeListener {
    private final IMobileManager userProvider;
    private final Bundle args;

    public IgnoreAppsLoader(Context context,
        final IMobileManager provider,
        final Bundle bundle) {
      super(context);
      userProvider = provider;
      args = bundle;
    }

    public static Bundle buildArgs(final long start, final long end, final int netId) {
      final Bundle args = new Bundle();
      args.putInt("net_id", netId);
      args.putLong("start", start);
      args.putLong("end", end);

      return args;
    }

    @Override
    public List<NetUsageItem> loadInBackground() {
      return loadAppUsage();
    }

    @Override
    public void onAppsChanged(int action, int uid) {
      onContentChanged();
    }

    @Override
    protected void onReset() {
      super.onReset();

      cancelLoad();
      ApplicationsPool.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected void onStartLoading() {
      super.onStartLoading();
      ApplicationsPool.getInstance(getContext()).addListener(this);
      // forceLoad reloads on every start, since no previous result is kept to deliver.
      forceLoad();
    }

    @Override
    protected void onStopLoading() {
      super.onStopLoading();

      cancelLoad();
    }

    /**
     * Merges one network's stats into result, keyed by uid, so a second call for another network
     * adds to the same items. For example, uid 10050 with 3 MB on net 1 and 5 MB on net 0 ends
     * with total bytes 8 MB, value 3 MB for net 1 and 5 MB for net 0. A uid can appear in several
     * entries, and each one adds its bytes again.
     */
    private Map<Integer, NetUsageItem> collectUsage(int netId, NetworkStats stats, Map<Integer, NetUsageItem> result) {
      if (result == null) result = new HashMap<Integer, NetUsageItem>();

      ArrayList<String> permissions = new ArrayList<String>();

      if (stats == null) return result;

      // We may be called multiple times to cover multiple networks
      Context context = this.getContext();

      final PackageManager pm = context.getPackageManager();
      final ApplicationsPool appsPool = ApplicationsPool.getInstance(context);

      int userId;
      try {
        // The user id is taken from the provider's getCurrentUser; on RemoteException it falls
        // back to user 0.
        userId = userProvider.getCurrentUser();
      } catch (RemoteException e) {
        userId = 0;
        Log.w("NetworkPolicyIgnoreApps", "Get current user ID failed, err: " + e.getMessage());
      }

      UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);

      List<UserHandle> users = userManager.getUserProfiles();

      final int size = stats.size();

      NetworkStats.Entry entry = null;

      for (int i = 0; i < size; i++) {
        // Get the current entry
        entry = stats.getValues(i, entry);
        int uid = entry.uid;

        if (!UserHandle.isApp(uid)) continue;

        int uidUserId = UserHandle.getUserId(uid);
        // An entry counts only if its user is among this user's profiles and is also that user id,
        // so usage from other profiles is skipped.
        if (!users.contains(new UserHandle(uidUserId)) || uidUserId != userId) continue;

        final String[] packageNames = pm.getPackagesForUid(uid);
        if (packageNames == null || packageNames.length == 0) continue;

        // First get the existing object
        NetUsageItem item = result.get(uid);

        // Packages sharing a uid are folded into one item. Packages unknown to ApplicationsPool
        // are skipped, and if none is known the item stays null and the entry's bytes are dropped.
        for (String name : packageNames) {
          PackageInfo info = appsPool.getPackageInfo(name);
          if (info == null) continue;

          if (item == null) {
            // If we don't have the item for that application,
            // create it
            item = new NetUsageItem(context, info);
            result.put(uid, item);
          } else {
            item.addPackage(context, info);
          }
        }

        if (item != null) {
          // All packages in this entry share the same uid, set it
          item.setUid(uid);

          // Add data usage for the given net id
          long bytes = entry.rxBytes + entry.txBytes;
          // Received plus sent bytes go both into the item's total and into the per-network value
          // the adapter shows.
          item.addTotalBytes(bytes);
          item.addValue(netId, bytes);
        }
      }

      return result;
    }
    public List<NetUsageItem> loadAppUsage() {
      // Argument prepare
      int netId = args.getInt("net_id");
      long start = args.getLong("start");
      long end = args.getLong("end");

      Context context = this.getContext();

      NetworkManager helper = NetworkManager.getInstance(context);

      Map<Integer, NetUsageItem> result = new HashMap<Integer, NetUsageItem>();

      // Load data usage for the net id, and 0 (wifi)
      Integer[] netIds = new Integer[] { netId, 0 };
      // netId feeds the cellular column and 0 the Wi-Fi column; a null summary for either is
      // skipped, leaving the map as it was.
      for (int id : netIds) {
        NetworkTemplate template = NetworkManager.getTemplate(context, id);
        NetworkStats stats = helper.getSummaryForAllUid(template, start, end, false);
        if (stats != null) {
          result = collectUsage(id, stats, result);
        }
      }

      // To get all the apps
      ApplicationsPool pool = ApplicationsPool.getInstance(context);

      Collection<PackageInfo> packages = pool.getAllPackageInfos();
      for (PackageInfo info : packages) {
        // Second pass: installed app uids with no usage entry are still listed if they request
        // INTERNET, so they can be ignored before they use data. Only the first such package per
        // uid is added, because later ones find the uid already present.
        if (!UserHandle.isApp(info.applicationInfo.uid)) continue;

        if (result.get(info.applicationInfo.uid) != null) continue;

        if (info.requestedPermissions == null) continue;
        for (String permission : info.requestedPermissions) {
          // The app is using Internet, however, it has no data usage,
          // We shall also place it in the list
          if (android.Manifest.permission.INTERNET.equals(permission)) {
            result.put(info.applicationInfo.uid,
                new NetUsageItem(context, info));
            break;
          }
        }
      }

      ArrayList<NetUsageItem> list = new ArrayList<NetUsageItem>(result.values());
      try {
        // If the comparator throws, the exception is swallowed and the list is returned in the
        // map's iteration order.
        Collections.sort(list, new NetUsageItem.AppNetDataComparator());
      } catch (Exception e) {
      }
      return list;
    }
  }

  /**
   * Binds NetUsageItem rows to the list; netId selects which per-network value fills the cellular
   * column and which ignore set the checkbox edits.
   */
  private static class IgnoreAppsAdapter extends BaseAdapter {
    private List<NetUsageItem> apps;
    private final Context context;
    private final LayoutInflater inflater;
    private int netId;

    static class AppRowHolder {
      CheckBox ignoreCheck;
      ImageView appIcon;
      TextView appName;
      TextView cellularUsage;
      TextView wifiUsage;
    }
    public IgnoreAppsAdapter(Context context, int netId) {
      super();

      this.context = context;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.netId = netId;
    }
    public NetUsageItem getApp(int position) {
      return apps.get(position);
    }
    /**
     * A null list is ignored, leaving the previous apps and count in place.
     */
    public void setApps(List<NetUsageItem> apps) {
      if (apps == null) return;

      this.apps = apps;
      notifyDataSetChanged();
    }
    @Override
    public int getCount() {
      // Zero before the first load, since apps starts null.
      return apps != null ? apps.size() : 0;
    }
    @Override
    public Object getItem(int position) {
      return getApp(position);
    }
    @Override
    public long getItemId(int position) {
      return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      AppRowHolder holder = null;
      View view = convertView;

      // Rows are recycled: a new view caches its children in an AppRowHolder tag, and a reused
      // view gets them back from that tag.
      if (view == null) {
        view = inflater.inflate(R.layout.net_ignore_list_item, parent, false);

        holder = new AppRowHolder();
        holder.ignoreCheck = (CheckBox) view.findViewById(R.id.ignoreCheck);
        holder.appIcon = (ImageView) view.findViewById(R.id.appIcon);
        holder.appName = (TextView) view.findViewById(R.id.appName);
        holder.appName.setSelected(true);
        holder.cellularUsage = (TextView) view.findViewById(R.id.cellularUsage);
        holder.wifiUsage = (TextView) view.findViewById(R.id.wifiUsage);

        view.setTag(holder);
      } else {
        holder = (AppRowHolder) view.getTag();
      }

      final NetUsageItem item = getApp(position);
      final NetworkManager networkManager = NetworkManager.getInstance(context);
      // The network's control name serves as the key of the ignore set for this network id.
      final String subscriberId = NetworkManager.getNetControlName(context, netId);

      // Detach the listener while restoring the checkbox state
      holder.ignoreCheck.setOnCheckedChangeListener(null);

      // Set the checkbox status
      holder.ignoreCheck.setChecked(
          networkManager.isUsageNegligible(subscriberId, item.getUid()));

      // The old listener must be removed before setChecked because a recycled row's listener
      // captured the previous item, and setChecked would otherwise write that item's flag. The new
      // listener stores each toggle at once for this row's uid.
      holder.ignoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            networkManager.setUsageNegligible(subscriberId, item.getUid(), isChecked);
          }
      });

      holder.appIcon.setImageDrawable(item.getIcon(context));
      holder.appName.setText(item.getLabel());

      // Per-network byte counts are formatted as human-readable sizes: the current network id in
      // the cellular column, id 0 in the Wi-Fi column.
      holder.cellularUsage.setText(Formatter.formatFileSize(context, item.getValue(netId)));
      holder.wifiUsage.setText(Formatter.formatFileSize(context, item.getValue(0)));

      return view;
    }
  }
}
