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

/**
 * Rows mix String section titles and PackageOpsEntry items; the view type is chosen from the row's
 * class.
 */
public final class AutoStartAdapter extends BaseAdapter
{
  /**
   * Number of allowed apps, recounted in setData and adjusted by applyAutoRun.
   */
  private int allowedCount = 0;
  final MobileManagerApplication app;
  ApplicationsPool appsPool;
  private final int itemTypeRow;
  private final int itemTypeSection;
  private boolean mAnimate;
  private final LayoutInflater mInflater;
  private int mItemHeight;
  List<PackageOpsEntry> mList;
  Animation.AnimationListener mListener;
  final Resources mResources;
  private long mFreedMemory = 0L;
  private MobileManagerAnalytics analytics;
  /**
   * 1 and 2 select which analytics upload flag setData consumes.
   */
  private int category;
  SharedPreferences prefs;
  List<Object> rows;
  List<String> sectionTitles;
  
  public AutoStartAdapter(Activity paramActivity, int paramInt)
  {
    this.itemTypeRow = 0;
    this.itemTypeSection = 1;
    this.app = ((MobileManagerApplication)paramActivity.getApplication());
    this.mResources = paramActivity.getResources();
    this.mInflater = ((LayoutInflater)paramActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.prefs = paramActivity.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    this.category = paramInt;
    this.analytics = MobileManagerAnalytics.getInstance(paramActivity);
    this.sectionTitles = new ArrayList<>();
    this.rows = new ArrayList<>();
    this.appsPool = ApplicationsPool.getInstance(paramActivity);
  }

  // Collapses the row if re-sorting moves its entry to another position
  static void animateRow(AutoStartAdapter paramAdapter, View paramView, Animation.AnimationListener paramListener, int paramInt)
  {
    // Measured before sorting so the collapse starts from the row's full height.
    int j = paramView.getMeasuredHeight();
    List<PackageOpsEntry> localList = paramAdapter.mList;
    // Index of this row's entry before and after re-sorting; 0 when the position is out of range.
    int k = (localList != null) && (paramAdapter.rows.size() > paramInt) ? localList.indexOf(paramAdapter.rows.get(paramInt)) : 0;
    if (localList != null)
    {
      try
      {
        Collections.sort(localList, paramAdapter.appsPool.getSortComparator());
      }
      catch (Exception localException)
      {
        // sorting is best effort; the unsorted list is kept instead
      }
    }
    int m = (localList != null) && (paramAdapter.rows.size() > paramInt) ? localList.indexOf(paramAdapter.rows.get(paramInt)) : 0;
    // Collapses only when sort mode allows it; see RowCollapseAnimation.
    Animation localAnimation = new RowCollapseAnimation(paramAdapter, k, m, paramView, j);
    if (paramListener != null)
      localAnimation.setAnimationListener(paramListener);
    localAnimation.setDuration(300L);
    paramView.startAnimation(localAnimation);
  }
  
  /**
   * Returns true only when a running app was denied and force-stopped, so the caller can report
   * freed memory.
   */
  final boolean applyAutoRun(AppEntry paramAppEntry, boolean paramBoolean)
  {
    IMobileManager localIMobileManager = this.app.getService();
    boolean bool;
    // Without the service nothing is changed and the count stays untouched.
    if (localIMobileManager == null)
    {
      bool = false;
    }
    else
    {
      try
      {
        localIMobileManager.setAppOpMode(AppOpsVariables.OP_AUTO_RUN, paramAppEntry.getUid(), paramAppEntry.getPackageName(), paramBoolean ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
      }
      catch (Exception localException1)
      {
        Log.w("AppAutoStartList", "Set op mode failed, msg: " + localException1.getMessage());
      }
      // Counted even if setMode threw, so the count can drift from the real op state.
      this.allowedCount = paramBoolean ? this.allowedCount + 1 : this.allowedCount - 1;
      // Added only when denying; it is zero if the app was not running.
      if (!paramBoolean)
        addFreedMemory(paramAppEntry.getPss());
      String str = paramAppEntry.getSizeString();
      // A denied app that is currently running gets stopped
      if ((!paramBoolean) && (str != null))
      {
        try
        {
          localIMobileManager.setUidPolicy(paramAppEntry.getPackageName(), -1);
        }
        catch (Exception localException2)
        {
          Log.w("AppAutoStartList", "Force stop " + paramAppEntry.getLabel() + " failed, msg: " + localException2.getMessage());
        }
        bool = true;
      }
      else
      {
        bool = false;
      }
    }
    return bool;
  }

  public final void setAnimationListener(Animation.AnimationListener paramAnimationListener)
  {
    this.mListener = paramAnimationListener;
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

  public final void addFreedMemory(long paramLong)
  {
    this.mFreedMemory += paramLong;
  }
  
  @Override
  public final int getCount()
  {
    return this.rows.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.rows.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    // Positions are the ids, so ids are not stable across setData.
    return paramInt;
  }
  
  @Override
  public final int getItemViewType(int paramInt)
  {
    return this.rows.get(paramInt) instanceof PackageOpsEntry ? 0 : 1;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (getItemViewType(paramInt) == 0)
    {
      View localView;
      AppViewHolder localAppViewHolder;
      if (paramView == null)
      {
        localView = this.mInflater.inflate(R.layout.auto_run_item, paramViewGroup, false);
        localAppViewHolder = new AppViewHolder();
        localAppViewHolder.appIcon = ((ImageView)localView.findViewById(R.id.app_icon));
        localAppViewHolder.appName = ((TextView)localView.findViewById(R.id.app_name));
        localAppViewHolder.appName.setSelected(true);
        localAppViewHolder.memoryText = ((TextView)localView.findViewById(R.id.memory_usage));
        localAppViewHolder.memoryText.setSelected(true);
        localAppViewHolder.switchView = ((SwitchFix)localView.findViewById(R.id.switch_perm));
        localAppViewHolder.switchListener = new AutoStartSwitchChangeListener(this.app);
        localView.setTag(localAppViewHolder);
        // The height declared by the layout, restored on recycled rows.
        this.mItemHeight = localView.getLayoutParams().height;
      }
      else
      {
        // Restore the height a collapse animation may have changed
        paramView.getLayoutParams().height = this.mItemHeight;
        paramView.requestLayout();
        localAppViewHolder = (AppViewHolder)paramView.getTag();
        localView = paramView;
      }
      AppEntry localAppEntry = ((PackageOpsEntry)getItem(paramInt)).getAppEntry();
      localAppViewHolder.appIcon.setImageDrawable(localAppEntry.getIcon());
      localAppViewHolder.appName.setText(localAppEntry.getLabel());
      String str = localAppEntry.getSizeString();
      localAppViewHolder.memoryText.setText(str == null ? this.mResources.getString(R.string.app_status_stop) : this.mResources.getString(R.string.app_memory, str));
      // Detached first so setChecked below does not fire the warning dialog or apply a mode
      // change.
      localAppViewHolder.switchView.setOnCheckedChangeListener(null);
      IMobileManager localIMobileManager = this.app.getService();
      if (localIMobileManager != null)
      {
        try
        {
          boolean bool = localIMobileManager.getPackageStatus(AppOpsVariables.OP_AUTO_RUN, localAppEntry.getUid(), localAppEntry.getPackageName()) == AppOpsManager.MODE_ALLOWED;
          // If checkOp throws, the recycled switch keeps its previous checked state.
          localAppViewHolder.switchView.setCheckedNoAnimation(bool, this.mAnimate);
        }
        catch (Exception localException)
        {
          Log.w("AppAutoStartList", "Get op failed, msg: " + localException.getMessage());
        }
      }
      localAppViewHolder.switchListener.setListener(new AppSwitchListener(this, localAppEntry, localAppViewHolder, localView, paramInt));
      localAppViewHolder.switchView.setOnCheckedChangeListener(localAppViewHolder.switchListener);
      return localView;
    }
    SectionViewHolder localSectionViewHolder;
    if (paramView == null)
    {
      paramView = this.mInflater.inflate(R.layout.auto_run_section, paramViewGroup, false);
      localSectionViewHolder = new SectionViewHolder();
      localSectionViewHolder.sectionName = ((TextView)paramView.findViewById(R.id.section_name));
      localSectionViewHolder.typeText = ((TextView)paramView.findViewById(R.id.type_text));
      localSectionViewHolder.sectionTypeView = paramView.findViewById(R.id.section_type);
      localSectionViewHolder.azIcon = paramView.findViewById(R.id.a_z);
      paramView.setTag(localSectionViewHolder);
    }
    else
    {
      localSectionViewHolder = (SectionViewHolder)paramView.getTag();
    }
    localSectionViewHolder.sectionName.setText((String)getItem(paramInt));
    // Sort mode 0 hides the section type view; 1 shows the A-Z icon; any other value shows the
    // memory-size label.
    int k = this.prefs.getInt("sort_by", 0);
    if (k == 0)
    {
      localSectionViewHolder.sectionTypeView.setVisibility(View.GONE);
    }
    else
    {
      localSectionViewHolder.sectionTypeView.setVisibility(View.VISIBLE);
      if (k == 1)
      {
        localSectionViewHolder.azIcon.setVisibility(View.VISIBLE);
        localSectionViewHolder.typeText.setText(this.mResources.getString(R.string.down_arrow));
      }
      else
      {
        localSectionViewHolder.azIcon.setVisibility(View.GONE);
        localSectionViewHolder.typeText.setText(this.mResources.getString(R.string.sort_by_memory_size_section));
      }
    }
    return paramView;
  }
  
  @Override
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  public final void setAnimate(boolean paramBoolean)
  {
    this.mAnimate = paramBoolean;
  }
  
  /**
   * Rebuilds the rows from paramList, which must already be sorted with allowed apps first in
   * status mode.
   */
  public final void setData(List<PackageOpsEntry> paramList)
  {
    this.rows.clear();
    this.sectionTitles.clear();
    this.mList = paramList;
    if (paramList != null)
    {
      // Reset only for a non-null list; a null list keeps the old count.
      this.allowedCount = 0;
      IMobileManager localIMobileManager = this.app.getService();
      for (PackageOpsEntry localPackageOpsEntry : paramList)
      {
        AppEntry localAppEntry = localPackageOpsEntry.getAppEntry();
        boolean bool = false;
        if (localIMobileManager != null)
        {
          try
          {
            bool = localIMobileManager.getPackageStatus(AppOpsVariables.OP_AUTO_RUN, localAppEntry.getUid(), localAppEntry.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if ((this.category == 1) && (this.prefs.getBoolean("ga_download_data", false)))
              MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER).sendEvent("AutoStartManager/Data", "Download", localAppEntry.getPackageName(), Long.valueOf(bool ? 1L : 0L));
            else if ((this.category == 2) && (this.prefs.getBoolean("ga_preload_data", false)))
              MobileManagerAnalytics.selectTracker(MobileManagerAnalytics.TrackerId.AUTO_START_MANAGER).sendEvent("AutoStartManager/Data", "PreloadData", localAppEntry.getPackageName(), Long.valueOf(bool ? 1L : 0L));
          }
          catch (Exception localException)
          {
            Log.w("AppAutoStartList", "Get op failed, msg: " + localException.getMessage());
          }
        }
        if (bool)
          this.allowedCount = (1 + this.allowedCount);
      }
      // The analytics data is sent only once per mode
      SharedPreferences.Editor localEditor = this.prefs.edit();
      if ((this.category == 1) && (this.prefs.getBoolean("ga_download_data", false)))
        localEditor.putBoolean("ga_download_data", false);
      else if ((this.category == 2) && (this.prefs.getBoolean("ga_preload_data", false)))
        localEditor.putBoolean("ga_preload_data", false);
      // commit() writes synchronously on the UI thread.
      localEditor.commit();
      // An empty list gives no rows at all, not even section titles.
      if (paramList.size() != 0)
      {
        if (this.prefs.getInt("sort_by", 0) == 0)
        {
          // Sorted by status: allowed apps come first in the list
          this.sectionTitles.add(this.mResources.getString(R.string.auto_start_allowed_status, Integer.valueOf(this.allowedCount)));
          this.sectionTitles.add(this.mResources.getString(R.string.auto_start_denied_status, Integer.valueOf(paramList.size() - this.allowedCount)));
          this.rows.add(this.sectionTitles.get(0));
          // Assumes the first allowedCount entries are the allowed ones; e.g. 3 allowed of 10
          // gives title, 3 rows, title, 7 rows.
          for (int k = 0; k < this.allowedCount; k++)
            this.rows.add(paramList.get(k));
          this.rows.add(this.sectionTitles.get(1));
          this.rows.addAll(paramList.subList(this.allowedCount, paramList.size()));
        }
        else
        {
          // Other sort modes use a single title, for example 3 of 10 allowed.
          this.sectionTitles.add(this.mResources.getString(R.string.auto_start_allowed, Integer.valueOf(this.allowedCount), Integer.valueOf(paramList.size())));
          this.rows.addAll(this.sectionTitles);
          this.rows.addAll(paramList);
        }
      }
    }
    notifyDataSetChanged();
  }
}
