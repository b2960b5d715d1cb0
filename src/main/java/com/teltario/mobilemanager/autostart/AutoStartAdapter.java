/*
 * Feeds the auto-start list view with a flat row list that mixes String section titles and
 * PackageOpsEntry apps. setData counts allowed apps through the service's checkOp, sends per-app
 * analytics once when a flag asks for it, and lays out rows by the sort_by preference. getView
 * binds each app row to its current op mode and routes its switch through
 * AutoStartSwitchChangeListener to a fresh AppSwitchListener. applyAutoRun changes one app's mode,
 * keeps the allowed count and freed memory up to date, and force-stops a denied running app.
 * animateRow re-sorts mList in place and starts a RowCollapseAnimation whose effect depends on
 * whether the entry moved.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.AppEntry;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.applications.PackageOpsEntry;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.widget.SwitchFix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AutoStartAdapter extends BaseAdapter
{
  /**
   * Number of allowed apps; setData recounts it and each applyAutoRun with a service present moves
   * it by one.
   */
  private int allowedCount = 0;
  final MobileManagerApplication app;
  ApplicationsPool appsPool;
  /**
   * View type ids; getViewTypeCount returns 2, so both must stay in the range 0 to 1.
   */
  private final int itemTypeRow;
  private final int itemTypeSection;
  private boolean mAnimate;
  private final LayoutInflater mInflater;
  private int mItemHeight;
  /**
   * The entries last passed to setData; animateRow and the list-wide switch sort it in place,
   * while rows keeps referring to the same entry objects.
   */
  List<PackageOpsEntry> mList;
  /**
   * When null, toggling a row neither locks its switch nor animates it.
   */
  Animation.AnimationListener mListener;
  final Resources mResources;
  /**
   * Sum of the pss of apps denied since the last resetFreedMemory.
   */
  private long mFreedMemory = 0L;
  private MobileManagerAnalytics analytics;
  /**
   * Selects which analytics flag setData honours: 1 uses ga_download_data and 2 uses
   * ga_preload_data.
   */
  private int category;
  SharedPreferences prefs;
  /**
   * Each element is either a String title or a PackageOpsEntry; getItemViewType tells them apart
   * by class.
   */
  List<Object> rows;
  List<String> sectionTitles;
  
  public AutoStartAdapter(Activity activity, int category)
  {
    this.itemTypeRow = 0;
    this.itemTypeSection = 1;
    this.app = ((MobileManagerApplication)activity.getApplication());
    this.mResources = activity.getResources();
    this.mInflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.prefs = activity.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    this.category = category;
    this.analytics = MobileManagerAnalytics.getInstance(activity);
    this.sectionTitles = new ArrayList<>();
    this.rows = new ArrayList<>();
    this.appsPool = ApplicationsPool.getInstance(activity);
  }

  // Collapses the row if re-sorting moves its entry to another position
  static void animateRow(AutoStartAdapter adapter, View view, Animation.AnimationListener listener, int position)
  {
    // Measured before any height change, so the collapse starts from the full row.
    int startHeight = view.getMeasuredHeight();
    List<PackageOpsEntry> entries = adapter.mList;
    // Index of this row's entry in mList before re-sorting. Both indexes fall back to 0 when mList
    // is null or the position is past the rows, and both are -1 when the row is a title.
    int fromIndex = (entries != null) && (adapter.rows.size() > position) ? entries.indexOf(adapter.rows.get(position)) : 0;
    if (entries != null)
    {
      try
      {
        Collections.sort(entries, adapter.appsPool.getSortComparator());
      }
      catch (Exception e)
      {
        // sorting is best effort; the unsorted list is kept instead
      }
    }
    // Only mList is re-sorted, not rows, so the same row object is looked up again. For example,
    // an entry that the sort moves from index 3 to 0 gives 3 and 0, which makes the row collapse
    // in memory-sort mode.
    int toIndex = (entries != null) && (adapter.rows.size() > position) ? entries.indexOf(adapter.rows.get(position)) : 0;
    Animation animation = new RowCollapseAnimation(adapter, fromIndex, toIndex, view, startHeight);
    if (listener != null)
      animation.setAnimationListener(listener);
    animation.setDuration(300L);
    view.startAnimation(animation);
  }
  
  /**
   * Allowing, denying an app without a size string, or having no service all return false; without
   * a service, neither count nor memory changes.
   */
  final boolean applyAutoRun(AppEntry entry, boolean allow)
  {
    IMobileManager service = this.app.getService();
    boolean stopped;
    if (service == null)
    {
      stopped = false;
    }
    else
    {
      try
      {
        service.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, entry.getUid(), entry.getPackageName(), allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
      }
      catch (Exception e)
      {
        Log.w("AppAutoStartList", "Set op mode failed, msg: " + e.getMessage());
      }
      // Keeps the count in step with the toggle without re-querying every app; setData recounts it
      // from scratch.
      this.allowedCount = allow ? this.allowedCount + 1 : this.allowedCount - 1;
      // Added only when denying; it is zero if the app was not running.
      if (!allow)
        addFreedMemory(entry.getPss());
      String sizeString = entry.getSizeString();
      // A denied app that is currently running gets stopped
      if ((!allow) && (sizeString != null))
      {
        try
        {
          service.forceStopPackage(entry.getPackageName(), -1);
        }
        catch (Exception e)
        {
          Log.w("AppAutoStartList", "Force stop " + entry.getLabel() + " failed, msg: " + e.getMessage());
        }
        // Reported as stopped even if forceStopPackage threw; that failure is only logged.
        stopped = true;
      }
      else
      {
        stopped = false;
      }
    }
    return stopped;
  }

  public final void setAnimationListener(Animation.AnimationListener listener)
  {
    this.mListener = listener;
  }
  
  public final int getAllowedCount()
  {
    return this.allowedCount;
  }

  public final long getFreedMemory()
  {
    return this.mFreedMemory;
  }

  public final void resetFreedMemory()
  {
    this.mFreedMemory = 0L;
  }

  public final void addFreedMemory(long memory)
  {
    this.mFreedMemory += memory;
  }
  
  @Override
  public final int getCount()
  {
    return this.rows.size();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return this.rows.get(position);
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public final int getItemViewType(int position)
  {
    return this.rows.get(position) instanceof PackageOpsEntry ? this.itemTypeRow : this.itemTypeSection;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (getItemViewType(position) == this.itemTypeRow)
    {
      View view;
      AppViewHolder holder;
      if (convertView == null)
      {
        view = this.mInflater.inflate(R.layout.auto_run_item, parent, false);
        holder = new AppViewHolder();
        holder.appIcon = view.findViewById(R.id.app_icon);
        holder.appName = view.findViewById(R.id.app_name);
        holder.appName.setSelected(true);
        holder.memoryText = view.findViewById(R.id.memory_usage);
        holder.memoryText.setSelected(true);
        holder.switchView = view.findViewById(R.id.switch_perm);
        holder.switchListener = new AutoStartSwitchChangeListener(this.app);
        view.setTag(holder);
        // The height declared by the layout, restored on recycled rows.
        this.mItemHeight = view.getLayoutParams().height;
      }
      else
      {
        // Restore the height a collapse animation may have changed
        convertView.getLayoutParams().height = this.mItemHeight;
        convertView.requestLayout();
        holder = (AppViewHolder)convertView.getTag();
        view = convertView;
      }
      AppEntry entry = ((PackageOpsEntry)getItem(position)).getAppEntry();
      holder.appIcon.setImageDrawable(entry.getIcon());
      holder.appName.setText(entry.getLabel());
      String sizeString = entry.getSizeString();
      holder.memoryText.setText(sizeString == null ? this.mResources.getString(R.string.app_status_stop) : this.mResources.getString(R.string.app_memory, sizeString));
      // Detached first so the stored state set below does not reach the listener left over from
      // the row this view showed before.
      holder.switchView.setOnCheckedChangeListener(null);
      IMobileManager service = this.app.getService();
      if (service != null)
      {
        try
        {
          // The switch follows the op mode read from the service, not anything cached in the
          // entry; any mode other than MODE_ALLOWED counts as not allowed.
          boolean allowed = service.checkOp(AppOpsVariables.OP_AUTO_RUN, entry.getUid(), entry.getPackageName()) == AppOpsManager.MODE_ALLOWED;
          // Passes the adapter's animate flag, which the list-wide switch turns on for the rebind
          // after a bulk change.
          holder.switchView.setCheckedNoAnimation(allowed, this.mAnimate);
        }
        catch (Exception e)
        {
          Log.w("AppAutoStartList", "Get op failed, msg: " + e.getMessage());
        }
      }
      // A new listener per bind captures this entry, holder, view and position; the holder's
      // change listener is reused and only its target is swapped.
      holder.switchListener.setListener(new AppSwitchListener(this, entry, holder, view, position));
      holder.switchView.setOnCheckedChangeListener(holder.switchListener);
      return view;
    }
    SectionViewHolder sectionHolder;
    if (convertView == null)
    {
      convertView = this.mInflater.inflate(R.layout.auto_run_section, parent, false);
      sectionHolder = new SectionViewHolder();
      sectionHolder.sectionName = convertView.findViewById(R.id.section_name);
      sectionHolder.typeText = convertView.findViewById(R.id.type_text);
      sectionHolder.sectionTypeView = convertView.findViewById(R.id.section_type);
      sectionHolder.azIcon = convertView.findViewById(R.id.a_z);
      convertView.setTag(sectionHolder);
    }
    else
    {
      sectionHolder = (SectionViewHolder)convertView.getTag();
    }
    sectionHolder.sectionName.setText((String)getItem(position));
    // sort_by 0 hides the type area, 1 shows the A-Z icon with the down-arrow text, and any other
    // value shows the memory-size label.
    int sortBy = this.prefs.getInt("sort_by", 0);
    if (sortBy == 0)
    {
      sectionHolder.sectionTypeView.setVisibility(View.GONE);
    }
    else
    {
      sectionHolder.sectionTypeView.setVisibility(View.VISIBLE);
      if (sortBy == 1)
      {
        sectionHolder.azIcon.setVisibility(View.VISIBLE);
        sectionHolder.typeText.setText(this.mResources.getString(R.string.down_arrow));
      }
      else
      {
        sectionHolder.azIcon.setVisibility(View.GONE);
        sectionHolder.typeText.setText(this.mResources.getString(R.string.sort_by_memory_size_section));
      }
    }
    return convertView;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  public final void setAnimate(boolean animate)
  {
    this.mAnimate = animate;
  }
  
  /**
   * Rebuilds the rows from entries, which must already be sorted with allowed apps first in
   * status mode.
   */
  public final void setData(List<PackageOpsEntry> entries)
  {
    // Titles and rows are cleared even for null input, which leaves an empty list and the previous
    // allowed count.
    this.rows.clear();
    this.sectionTitles.clear();
    this.mList = entries;
    if (entries != null)
    {
      this.allowedCount = 0;
      IMobileManager service = this.app.getService();
      for (PackageOpsEntry opsEntry : entries)
      {
        AppEntry entry = opsEntry.getAppEntry();
        boolean allowed = false;
        if (service != null)
        {
          try
          {
            // If the service is missing or checkOp throws, the app counts as denied.
            allowed = service.checkOp(AppOpsVariables.OP_AUTO_RUN, entry.getUid(), entry.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            // Each analytics event carries 1 for an allowed package and 0 for a denied one.
            if ((this.category == 1) && (this.prefs.getBoolean("ga_download_data", false)))
              MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER).sendEvent("AutoStartManager/Data", "Download", entry.getPackageName(), Long.valueOf(allowed ? 1L : 0L));
            else if ((this.category == 2) && (this.prefs.getBoolean("ga_preload_data", false)))
              MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER).sendEvent("AutoStartManager/Data", "PreloadData", entry.getPackageName(), Long.valueOf(allowed ? 1L : 0L));
          }
          catch (Exception e)
          {
            Log.w("AppAutoStartList", "Get op failed, msg: " + e.getMessage());
          }
        }
        if (allowed)
          this.allowedCount = (1 + this.allowedCount);
      }
      // The analytics data is sent only once per mode
      SharedPreferences.Editor editor = this.prefs.edit();
      if ((this.category == 1) && (this.prefs.getBoolean("ga_download_data", false)))
        editor.putBoolean("ga_download_data", false);
      else if ((this.category == 2) && (this.prefs.getBoolean("ga_preload_data", false)))
        editor.putBoolean("ga_preload_data", false);
      // commit writes synchronously, and it runs even for an empty list, so the flag is cleared
      // either way.
      editor.commit();
      if (entries.size() != 0)
      {
        if (this.prefs.getInt("sort_by", 0) == 0)
        {
          // Sorted by status: allowed apps come first in the list
          this.sectionTitles.add(this.mResources.getString(R.string.auto_start_allowed_status, Integer.valueOf(this.allowedCount)));
          this.sectionTitles.add(this.mResources.getString(R.string.auto_start_denied_status, Integer.valueOf(entries.size() - this.allowedCount)));
          this.rows.add(this.sectionTitles.get(0));
          // For example, 5 entries with 2 allowed give 7 rows: the allowed title, entries 0 and 1,
          // the denied title, then entries 2 to 4.
          for (int i = 0; i < this.allowedCount; i++)
            this.rows.add(entries.get(i));
          this.rows.add(this.sectionTitles.get(1));
          this.rows.addAll(entries.subList(this.allowedCount, entries.size()));
        }
        else
        {
          // One title with the allowed count out of the total, followed by every entry in list
          // order.
          this.sectionTitles.add(this.mResources.getString(R.string.auto_start_allowed, Integer.valueOf(this.allowedCount), Integer.valueOf(entries.size())));
          this.rows.addAll(this.sectionTitles);
          this.rows.addAll(entries);
        }
      }
    }
    // Called even for null input so the view drops its old rows.
    notifyDataSetChanged();
  }
}
