/*
 * Hosts the auto-start manager screen: a tab bar in a horizontal scroll view, kept in step with a
 * view pager through one adapter that listens to both, plus an options menu for memory usage, sort
 * order, tips, settings and a feedback portal. Screen state lives in the private "auto_start"
 * preferences: sort order, last tab, tip flags and a timestamp that drives a weekly analytics
 * event. Lifecycle order matters: onActivityCreated applies the sort order and stamps the
 * first-run time before onStart reads it, and onPause saves the tab that onResume restores. A
 * static helper kills the background processes of packages whose auto-run op is not allowed.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Debug;
import android.os.StrictMode;
import android.os.SystemProperties;
import android.text.format.DateUtils;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teltario.mobilemanager.AppOpsVariables;
import com.teltario.mobilemanager.BuildVariables;
import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.applications.ApplicationsPool;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics.TrackerId;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class AutoStartFragment extends Fragment {
  /**
   * Read once at class load; defaults to true when the system property is unset.
   */
  public static final boolean pureMode = SystemProperties.getBoolean(
      "persist.sys.mm.puremode", true);
  
  public static final boolean lowMemory;
  private List<AlertDialog> dialogs;
  TabHost tabHost;
  ViewPager pager;
  private TabPagerAdapter pagerAdapter;
  /**
   * Set once the short tip has been shown, and saved in the instance state so the tip is not shown
   * again after the fragment is recreated.
   */
  private boolean shortTipShown;
  private MobileManagerAnalytics analytics;
  HorizontalScrollView tabScrollView;

  static {
    long[] memInfo = new long[13];
    // StrictMode disk-read checks are lifted only around the memory query, and the finally block
    // restores the previous policy even if the query throws.
    StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
    try {
      Debug.getMemInfo(memInfo);
    } finally {
      StrictMode.setThreadPolicy(oldPolicy);
    }
    // The first entry is the total RAM in kB; less than 6 GB counts as low memory.
    lowMemory = memInfo[0] < 6291456L;
  }
  
  public AutoStartFragment() {
    dialogs = new ArrayList<AlertDialog>();
    shortTipShown = false;
  }
  
  /**
   * Maps a stored sort index to the shared pool's comparator: 0 selects autoRunComparator, 1
   * labelPssComparator and 2 pssComparator. Any other value returns without changing the current
   * comparator. The index is the one stored under "sort_by", which the sort dialog also shows as
   * its checked item.
   */
  final void setSortOrder(int sortBy) {
    ApplicationsPool applicationsPool = ApplicationsPool
        .getInstance(getActivity());
    switch (sortBy) {
    default:
      return;
    case 0:
      applicationsPool.setSortComparator(ApplicationsPool.autoRunComparator);
      return;
    case 1:
      applicationsPool.setSortComparator(ApplicationsPool.labelPssComparator);
      return;
    case 2:
      applicationsPool.setSortComparator(ApplicationsPool.pssComparator);
      return;
    }
  }
  
  /**
   * A null activity is ignored. The false argument asks AutoStartTipDialog for the full tip, while
   * onResume passes true for the short one.
   */
  public static void showStartTip(Activity activity) {
    if (activity != null) {
      AutoStartTipDialog.showTip(activity.getFragmentManager(), false);
    }
  }
  
  /**
   * Returns true when the package declares at least one receiver, service or provider. A null
   * array counts as empty, and activities are not considered.
   */
  public static boolean hasComponents(PackageInfo info) {
    if ((info.receivers == null || info.receivers.length <= 0)
        && (info.services == null || info.services.length <= 0)
        && (info.providers == null || info.providers.length <= 0)) {
      return false;
    }
    return true;
  }
  
  /**
   * UserVoice is initialised with the topic, forum and theme color from resources before it is
   * launched, and both calls use the application context rather than the activity.
   */
  final void showUserVoice() {
    Context appContext = getActivity().getApplicationContext();
    Resources resources = appContext.getResources();
    int topicId = resources.getInteger(R.integer.topic_id);
    int forumId = resources.getInteger(R.integer.forum_id);
    int themeColor = resources.getColor(R.color.theme_color);
    UserVoiceConfig config = new UserVoiceConfig(this, topicId, forumId, themeColor);
    com.uservoice.uservoicesdk.UserVoice.init(config, appContext);
    com.uservoice.uservoicesdk.UserVoice.launchUserVoice(appContext);
  }
  
  /**
   * Returns the packages whose processes were asked to die and are no longer running. When there
   * is no service, it returns an empty list.
   */
  public static List<String> killAutoStartApps(Context context) {
    ArrayList<String> killedPackages = new ArrayList<String>();
    IMobileManager service = ApplicationsPool.getService();
    if (service != null) {
      long[] memInfo = new long[13];
      StrictMode.ThreadPolicy oldPolicy = StrictMode
          .allowThreadDiskReads();
      try {
        Debug.getMemInfo(memInfo);
      } finally {
        StrictMode.setThreadPolicy(oldPolicy);
      }
      ApplicationsPool.getInstance(context);
      List<ActivityManager.RunningAppProcessInfo> processInfoList = ApplicationsPool
          .getRunningAppProcesses();
      ArrayList<String> killProcesses = new ArrayList<String>();
      ActivityManager activityManager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      // The first pass collects each package in a running process, other than this app's own
      // process, whose OP_AUTO_RUN mode is not MODE_ALLOWED; each package is added only once. A
      // failing checkOp skips just that package. When the iterator is exhausted, the collected
      // packages are killed and the loop breaks.
      Iterator<ActivityManager.RunningAppProcessInfo> processIterator = processInfoList.iterator();
      for (;;) {
        if (!processIterator.hasNext()) {
          Iterator<String> killIterator = killProcesses.iterator();
          while (killIterator.hasNext()) {
            String pkg = killIterator.next();
            activityManager.killBackgroundProcesses(pkg);
          }
          break;
        } else {
          ActivityManager.RunningAppProcessInfo info = processIterator.next();
          if (info.pid == android.os.Process.myPid())
            continue;
          for (String pkgName : info.pkgList) {
            try {
              if (service.checkOp(AppOpsVariables.OP_AUTO_RUN,
                  info.uid, pkgName) != AppOpsManager.MODE_ALLOWED && !killProcesses.contains(pkgName)) {
                killProcesses.add(pkgName);
              }
            } catch (Exception e) {
            }
          }
        }
      }
      // The result starts with every package that was asked to be killed, and the rescan below
      // removes any survivors. For example, if A and B were collected and B still runs, the result
      // is [A].
      killedPackages.addAll(killProcesses);
      // Packages that are still running after the kill are not reported as killed.
      Iterator<ActivityManager.RunningAppProcessInfo> runningIterator = ApplicationsPool
          .getRunningAppProcesses().iterator();
      while (runningIterator.hasNext()) {
        ActivityManager.RunningAppProcessInfo info = runningIterator.next();
        for (String runningPkg : info.pkgList) {
          if (killProcesses.contains(runningPkg)) {
            killedPackages.remove(runningPkg);
          }
        }
      }
    }
    return killedPackages;
  }
  
  /**
   * Enables the options menu and applies the stored sort order, which defaults to 0. Only when no
   * "time" is stored yet does it record now as the start of the weekly reporting window that
   * onStart checks.
   */
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
    SharedPreferences pref = getActivity().getSharedPreferences("auto_start",
        Context.MODE_PRIVATE);
    setSortOrder(pref.getInt("sort_by", 0));
    getActivity().getActionBar().setTitle(R.string.auto_start);
    analytics = MobileManagerAnalytics.getInstance(getActivity());
    if (pref.getLong("time", 0L) == 0L) {
      Date date = new Date();
      SharedPreferences.Editor editor = pref.edit();
      editor.putLong("time", date.getTime());
      editor.commit();
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      shortTipShown = savedInstanceState.getBoolean("short_tip_has_shown", false);
    }
  }
  
  @Override
  public final void onCreateOptionsMenu(Menu menu,
      MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.auto_run, menu);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(
        R.layout.auto_run, container, false);
    pager = ((ViewPager) view.findViewById(R.id.pager));
    // The adapter is registered as page-change, tab-change and global-layout listener, so one
    // object sees both pager and tab events.
    pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
    pager.setAdapter(pagerAdapter);
    pager.addOnPageChangeListener(pagerAdapter);
    tabScrollView = ((HorizontalScrollView) view
        .findViewById(R.id.scroll_tab));
    tabHost = ((TabHost) view.findViewById(android.R.id.tabhost));
    tabHost.setup();
    // Tabs are cleared after setup, so each view creation builds exactly one tab per adapter page,
    // named by that page's title.
    tabHost.clearAllTabs();
    tabHost.setOnTabChangedListener(pagerAdapter);
    tabHost.getViewTreeObserver().addOnGlobalLayoutListener(pagerAdapter);
    int tabCount = pagerAdapter.getCount();
    for (int i = 0; i < tabCount; i++) {
      String tabName = (String) pagerAdapter.getPageTitle(i);
      TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName);
      tabSpec.setIndicator(tabName);
      tabSpec.setContent(new TabContentCreator(this));
      tabHost.addTab(tabSpec);
    }
    TabWidget tabWidget = tabHost.getTabWidget();
    int tabViewCount = tabWidget.getChildCount();
    Resources resources = getResources();
    XmlResourceParser xml = null;
    // Tab text colors come from a color state list parsed from XML. An exception stops the
    // recoloring where it occurred, leaving default colors on the remaining tabs, and the finally
    // block closes the parser either way.
    try {
      xml = resources.getXml(R.color.tab_text_color);
      ColorStateList color = 
      ColorStateList.createFromXml(resources, xml);
      for (int i = 0; i < tabViewCount; i++) {
        TextView tab = (TextView) tabWidget.getChildTabViewAt(i).findViewById(
            android.R.id.title);            
        tab.setTextColor(color);
      }
    } catch (Exception e) {
    } finally {
      if (xml != null) {
        xml.close();
      }
    }
    return view;
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
    // The memory and settings items replace the activity's container with a new fragment added to
    // the back stack, so Back returns to this screen.
    case R.id.item_memory:
      getActivity().getFragmentManager().beginTransaction()
          .replace(R.id.container, new MemoryUsageFragment())
          .addToBackStack(null).commit();
      break;
    case R.id.item_sort:
      // The sort and about items act only while the fragment is resumed. The sort dialog
      // preselects the stored order and hands the preferences to SortOrderListener.
      if (isResumed()) {
        Context context = getActivity();
        SharedPreferences prefs = context
            .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        int sort_order = prefs
            .getInt("sort_by", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.auto_start_menu_sort);
        builder.setSingleChoiceItems(R.array.sort_by_menu,
            sort_order, new SortOrderListener(this, prefs));
        builder.create().show();
      }
      break;
    case R.id.item_about:
      if (isResumed()) {
        showStartTip(getActivity());
        Context context = getActivity();
        SharedPreferences prefs = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clearing this flag removes the new-feature badge that onPrepareOptionsMenu adds to the
        // about item.
        editor.putBoolean("new_feature_icon", false);
        editor.commit();
      }
      break;
    case R.id.item_settings:
      getActivity().getFragmentManager().beginTransaction()
          .replace(R.id.container, new AutoStartSettings())
          .addToBackStack(null).commit();
      break;
    case R.id.item_user_voice:
      // During a monkey test the feedback portal opens only when the sys.monkey.uservoice property
      // is true.
      if (ActivityManager.isUserAMonkey()) {
        boolean monkeyUserVoice = SystemProperties.getBoolean("sys.monkey.uservoice", false);
        if (!monkeyUserVoice) {
          Log.i("AppAutoStart", "User is monkey, skip lunch user voice");
          break;
        }
      }
      Context context = getActivity();
      SharedPreferences prefs = context
          .getSharedPreferences("auto_start", Context.MODE_PRIVATE);
      boolean securityNotice = prefs.getBoolean(
          "security_notice", true);
      // Without the CTA build flag, or once "security_notice" is false, the portal opens directly.
      // Otherwise a non-cancelable internet warning dialog is shown first.
      if ((!BuildVariables.CTA)
          || (!securityNotice)) {
        showUserVoice();
        break;
      }
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      AlertDialog alertDialog = builder.create();
      alertDialog.setCancelable(false);
      alertDialog.setTitle(R.string.auto_start);
      LayoutInflater layoutInflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ViewGroup viewGroup = (ViewGroup) getView();
      View view = layoutInflater.inflate(
          R.layout.auto_run_warning, viewGroup, false);
      TextView warningView = (TextView) view
          .findViewById(R.id.warning_view);
      warningView.setText(R.string.cta_security_internet);
      TextView tipsView = (TextView) view
          .findViewById(R.id.tips_view);
      // The dialog shows only the warning text; the tips line is hidden.
      tipsView.setVisibility(View.GONE);
      CheckBox checkBox = (CheckBox) view
          .findViewById(R.id.dont_ask_checkbox);
      SecurityNoticeListener securityNoticeListener = new SecurityNoticeListener(this, prefs, alertDialog);
      checkBox.setOnCheckedChangeListener(securityNoticeListener);
      alertDialog.setView(view);
      Resources resources = context.getResources();
      String allowText = resources.getString(R.string.allow);
      TipDismissListener allowListener = new TipDismissListener(this);
      // Deny just closes the dialog.
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, allowText, allowListener);
      String denyText = resources.getString(R.string.deny);
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, denyText, (DialogInterface.OnClickListener) null);
      alertDialog.show();
      break;
    default:
      // Unknown items go to the base class, which decides whether they count as handled.
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  @Override
  public final void onPause() {
    super.onPause();
    // The visible tab is saved on every pause so that onResume can reopen it.
    int currentTab = this.tabHost.getCurrentTab();
    Context context = getActivity();
    SharedPreferences prefs = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("current_tab", currentTab);
    editor.commit();
  }
  
  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    SharedPreferences info = getActivity().getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    MenuItem menuItem = menu.findItem(R.id.item_about);
    // While "new_feature_icon" is unset or true, the title gets two trailing spaces and the icon
    // span covers the last one, leaving one space as a gap. For example, a 5-character title
    // becomes 7 characters, with the span over 6 to 7.
    if (info.getBoolean("new_feature_icon", true)) {
      ImageSpan imageSpan = new ImageSpan(getActivity(),
          R.drawable.asus_new_feature_icon, ImageSpan.ALIGN_BASELINE);
      String title = getString(R.string.auto_start_menu_about) + "  ";
      SpannableString spannableTitle = new SpannableString(title);
      int spanStart = title.length() - 1;
      int spanEnd = title.length();
      spannableTitle.setSpan(imageSpan, spanStart, spanEnd, 0);
      menuItem.setTitle(spannableTitle);
    } else {
      menuItem.setTitle(R.string.auto_start_menu_about);
    }
  }
  
  @Override
  public final void onResume() {
    super.onResume();
    Activity context = getActivity();
    SharedPreferences prefs = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    // Defaults to tab 1; an "intent_source" extra of 1 forces tab 0.
    int savedTab = prefs.getInt("current_tab", 1);
    int source = context.getIntent().getIntExtra(
        "intent_source", 0);
    int realTab = savedTab;
    if (source == 1) {
      realTab = 0;
    }
    if (realTab == 0) {
      // Without any app installed in the last 7 days, open the second tab instead.
      List pkgList = ApplicationsPool.getInstance(context).getAllPackageInfos();
      long now = System.currentTimeMillis();
      Iterator it = pkgList.iterator();
      boolean noRecentInstall = true;
      while (it.hasNext()){
        // Age is measured from firstInstallTime: an app installed 6 days ago keeps tab 0, while
        // one installed 8 days ago does not count.
        if (now - ((PackageInfo) it.next()).firstInstallTime <= DateUtils.WEEK_IN_MILLIS) {
          noRecentInstall = false;
          break;
        }
      }

      realTab = noRecentInstall ? 1 : realTab;
    }
    this.tabHost.setCurrentTab(realTab);
    // When the arguments ask for the short tip, it is shown at most once per fragment instance and
    // only if the "show_short_tip" preference allows it. The start tip is skipped on this resume
    // either way.
    boolean showStartTip = prefs.getBoolean("show_start_tip", true);
    Bundle arguments = getArguments();
    if ((arguments != null) && (arguments.getBoolean("show_short_tip"))) {
      if ((!this.shortTipShown)
          && (prefs.getBoolean("show_short_tip", true))
          && (isResumed())) {
        AutoStartTipDialog.showTip(
            getActivity().getFragmentManager(), true);
        shortTipShown = true;
      }
      showStartTip = false;
    }
    // The start tip is shown once overall and waits while the clear-memory tip is enabled;
    // ClearMemoryTipDismissListener shows it when that tip is dismissed.
    boolean clearMemoryTip = prefs.getBoolean("enable_clear_memory_tip", false);
    if ((showStartTip) && (!clearMemoryTip)) {
      showStartTip(context);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("show_start_tip", false);
      editor.commit();
    }
  }
  
  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("short_tip_has_shown", shortTipShown);
  }
  
  @Override
  public final void onStart() {
    super.onStart();
    // Activity start is reported to Google Analytics only when analytics is enabled, and onStop
    // mirrors this for stop.
    if (analytics.isAnalyticsEnabled()) {
      GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
          getActivity());
    }
    Context context = getActivity();
    SharedPreferences info = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    // Once more than seven days have passed since "time", the window restarts at now, both GA data
    // flags are set and one event records whether notifications are enabled (default true). For
    // example, with "time" eight days ago the event fires, and the next one is due seven days from
    // now.
    Date now = new Date();
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(info.getLong("time", 0L));
    // Seven days after the stored time.
    calendar.add(Calendar.DAY_OF_MONTH, 7);
    Date nextReport = calendar.getTime();
    if (nextReport.getTime() < now.getTime()) {
      SharedPreferences.Editor editor = info.edit();
      editor.putLong("time", now.getTime());
      editor.putBoolean("ga_download_data", true);
      editor.putBoolean("ga_preload_data", true);
      editor.commit();
      MobileManagerAnalytics.selectTracker(TrackerId.AUTO_START_MANAGER)
          .sendEvent("AutoStartManager/Setting",
          "EnableNotifications", info.getBoolean(
          "enable_notifications", true) ? "true" : "false", Long.valueOf(0L));
    }
  }
  
  @Override
  public final void onStop() {
    super.onStop();
    if (this.analytics.isAnalyticsEnabled()) {
      GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
          getActivity());
    }
  }
}
