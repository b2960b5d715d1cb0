/*
 * Shows per-app network usage for one network and the time range cycleStart to cycleEnd, with
 * per-app blocking, all taken from the fragment arguments. It registers as a ServiceListener only
 * while resumed. Each connect checks for a mobile radio, adjusts the mobile column and restarts
 * loader 0, whose AppListLoader gets the service current at its creation. Loaded lists go to
 * FirewallAdapter and then refresh the two header checkboxes, which AllAppsCheckListener and
 * FirewallPolicyListener keep in step. The sort choice is saved under net_firewall_sort_by in the
 * private net preferences.
 */
package com.teltario.mobilemanager.firewall;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.dataplan.DataPlanManager;

import java.util.Collections;
import java.util.List;

public final class FirewallFragment
  extends ListFragment
  implements LoaderManager.LoaderCallbacks, ServiceListener
{
  /**
   * Net type ids; IFACE_NAMES lists the interface names in the same order.
   */
  public static final int[] NET_TYPES = { 0, 1 };
  public static final String[] IFACE_NAMES = { "wlan0", "rmnet_data0" };
  private IMobileManager service;
  TextView spinnerText;
  private View headerItem;
  /**
   * Network the list shows usage for; also the default network for sort comparators.
   */
  int netId;
  private long cycleStart;
  private long cycleEnd;
  private View cellularIcon;
  SpinnerPopup sortSpinner;
  ListAdapter listAdapter;
  private MenuItem restrictBackgroundItem;
  FirewallAdapter adapter;
  /**
   * Starts false and keeps its last value if the radio check fails; SortChoiceListener reads it to
   * pick the menu offset.
   */
  boolean hasMobileRadio = false;
  
  /**
   * Static entry that turns background restriction on, through the same background task as the
   * menu toggle.
   */
  static void restrictBackground(FirewallFragment fragment)
  {
    fragment.setRestrictBackground(true);
  }
  
  public static NetworkStatsComparator getComparator(Context context, int netId)
  {
    // A missing preference gives sort choice 2, the same default that the menu and the spinner
    // use.
    return createComparator(context.getSharedPreferences("net", Context.MODE_PRIVATE).getInt("net_firewall_sort_by", 2), netId);
  }
  
  final void updatePermissionBoxes()
  {
    AllAppsCheckListener listener = new AllAppsCheckListener(this);
    CheckBox checkBox = (CheckBox)this.headerItem.findViewById(R.id.wifi_perm_all);
    // The listener is detached while the state is set, so updating the box does not fire
    // AllAppsCheckListener and re-block or unblock every app.
    checkBox.setOnCheckedChangeListener(null);
    // Checked only when no listed app is blocked on net type 0; a single blocked app clears it.
    checkBox.setChecked(this.adapter.getBlockedCount(0) == 0);
    checkBox.setOnCheckedChangeListener(listener);
    checkBox = (CheckBox)this.headerItem.findViewById(R.id.mobile_data_perm_all);
    checkBox.setOnCheckedChangeListener(null);
    checkBox.setChecked(this.adapter.getBlockedCount(1) == 0);
    checkBox.setOnCheckedChangeListener(listener);
  }
  
  /**
   * Maps a saved choice to a sort type and network: 0 keeps netId with type 0, 1 forces netId 0
   * with type 0, and 2 or any other value gives type 2 on netId. Example: sortBy 1 with netId 1
   * builds a comparator for (0, 0).
   */
  public static NetworkStatsComparator createComparator(int sortBy, int netId)
  {
    int sortType = 0;
    switch (sortBy)
    {
    case 0: 
      break;
    case 1: 
      netId = 0;
      break;
    case 2: 
      sortType = 2;
      break;
    default: 
      sortType = 2;
      break;
    }
    return new NetworkStatsComparator(sortType, netId);
  }
  
  final void setRestrictBackground(boolean restrict)
  {
    // RestrictBackgroundTask acts, and shows its progress dialog, only while this fragment is
    // resumed; the change itself runs off the main thread.
    new RestrictBackgroundTask(this).execute(new Boolean[] { Boolean.valueOf(restrict) });
  }
  
  public final void sortBy(int sortBy)
  {
    NetworkStatsComparator comparator = createComparator(sortBy, this.netId);
    List list = this.adapter.getList();
    try
    {
      // Any exception from sorting is caught, and the list is still passed to the adapter and the
      // choice still saved.
      Collections.sort(list, comparator);
    }
    catch (Exception e) {}
    this.adapter.setData(list);
    SharedPreferences.Editor editor = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE).edit();
    editor.putInt("net_firewall_sort_by", sortBy);
    // commit writes synchronously, so the choice is stored before this returns.
    editor.commit();
  }
  
  @Override
  public final void onConnected(IMobileManager service)
  {
    this.service = service;
    try
    {
      // This is a remote call; on failure the previous hasMobileRadio value is kept.
      this.hasMobileRadio = this.service.hasReadyMobileRadio();
    }
    catch (Exception e)
    {
      Log.w("FirewallFragment", "Check has ready mobile radio failed, err: " + e.getMessage());
    }
    // INVISIBLE keeps the space of the hidden views, so the header layout does not shift without a
    // radio.
    this.headerItem.findViewById(R.id.mobile_data_perm_all).setVisibility(this.hasMobileRadio ? View.VISIBLE : View.INVISIBLE);
    this.cellularIcon.setVisibility(this.hasMobileRadio ? View.VISIBLE : View.INVISIBLE);
    this.adapter.setUsageVisible(this.hasMobileRadio);
    // Shows the progress view until onLoadFinished delivers data.
    setListShown(false);
    // restartLoader builds a fresh AppListLoader, so it picks up the service just received.
    getLoaderManager().restartLoader(0, AppListLoader.createArgs(this.cycleStart, this.cycleEnd, this.netId), this);
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
    getActivity().getActionBar().setTitle(R.string.firewall_title);
    setEmptyText(getActivity().getText(R.string.no_applications));
    // The adapter is built here, after onCreate has read netId and the cycle bounds; onConnected,
    // onLoadFinished and the listeners all need it to exist.
    this.adapter = new FirewallAdapter(getActivity(), this.netId, this.cycleStart, this.cycleEnd);
    this.adapter.setPolicyListener(new FirewallPolicyListener(this));
    setListAdapter(this.adapter);
    ListView listView = getListView();
    listView.setScrollingCacheEnabled(false);
    listView.setAnimationCacheEnabled(false);
    Resources resources = getResources();
    listView.setDivider(resources.getDrawable(R.drawable.firewall_divider));
    listView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.list_divider_height));
    // headerItem was inflated in onCreateView, which runs before this, and is added here as a
    // header that cannot be selected.
    listView.addHeaderView(this.headerItem, null, false);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // getArguments must be non-null: the fragment has to be created with these three keys.
    this.netId = arguments.getInt("net_id");
    this.cycleStart = arguments.getLong("cycle_start");
    this.cycleEnd = arguments.getLong("cycle_end");
  }
  
  @Override
  public final Loader<List<AppUsage>> onCreateLoader(int id, Bundle args)
  {
    // Captures service as it is at creation, so a loader made before any connect gets null.
    return new AppListLoader(getActivity(), this.service, args);
  }
  
  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.net_firewall, menu);
    this.restrictBackgroundItem = menu.findItem(R.id.restrictBackground);
    // The restrict-background item keeps its menu-resource visibility unless DataPlanManager
    // reports the feature as available.
    if (new DataPlanManager(getActivity()).isRestrictBackgroundAvailable()) {
      this.restrictBackgroundItem.setVisible(true);
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.firewall_header, container, false);
    this.cellularIcon = view.findViewById(R.id.cellularIcon);
    this.spinnerText = ((TextView)view.findViewById(R.id.spinnerText));
    Context context = view.getContext();
    this.sortSpinner = new SpinnerPopup(this, context, this.spinnerText);
    ArrayAdapter sortAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, context.getResources().getStringArray(R.array.firewall_sort_by_menu));
    int sortBy = context.getSharedPreferences("net", Context.MODE_PRIVATE).getInt("net_firewall_sort_by", 2);
    // The saved index picks the spinner label directly, so it must be a valid position in
    // firewall_sort_by_menu.
    this.spinnerText.setText((CharSequence)sortAdapter.getItem(sortBy));
    this.sortSpinner.setAdapter(sortAdapter);
    view.findViewById(R.id.sortByContainer).setOnClickListener(new SortClickListener(this));
    // Inflated without a parent; onActivityCreated later adds it as the list header.
    this.headerItem = inflater.inflate(R.layout.firewall_head_item, null);
    // Appending list_content supplies the list, empty and progress views that ListFragment looks
    // for.
    View listContent = inflater.inflate(android.R.layout.list_content, container, false);
    ((ViewGroup)view).addView(listContent);
    return view;
  }
  
  @Override
  public final void onLoadFinished(Loader loader, Object data)
  {
    List list = (List)data;
    this.adapter.setData(list);
    // The list animates in only while resumed; otherwise it appears without animation.
    if (isResumed()) {
      setListShown(true);
    } else {
      setListShownNoAnimation(true);
    }
    // The header checkboxes are recomputed from the blocked counts of the new data.
    updatePermissionBoxes();
  }
  
  @Override
  public final void onLoaderReset(Loader loader)
  {
    // The adapter drops the old list when the loader is reset.
    this.adapter.setData(null);
  }
  
  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled;
    switch (item.getItemId())
    {
    case R.id.item_sort: 
    {
      SharedPreferences prefs = getActivity().getSharedPreferences("net", Context.MODE_PRIVATE);
      int sortBy = prefs.getInt("net_firewall_sort_by", 2);
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(R.string.auto_start_menu_sort);
      // The saved index preselects the choice; without a mobile radio the shorter wifi-only array
      // is offered.
      builder.setSingleChoiceItems(this.hasMobileRadio ? R.array.firewall_sort_by_menu : R.array.firewall_sort_by_menu_wifi_only, sortBy, new SortChoiceListener(this, prefs));
      builder.create().show();
      handled = true;
      break;
    }
    case R.id.restrictBackground: 
      // Turning restriction on goes through RestrictConfirmDialog first, while turning it off
      // applies at once.
      if (!NetworkManager.getInstance(getActivity()).isRestrictBackground()) {
        RestrictConfirmDialog.showFor(this);
      } else {
        setRestrictBackground(false);
      }
      handled = true;
      break;
    default: 
      handled = super.onOptionsItemSelected(item);
      break;
    }
    return handled;
  }
  
  @Override
  public final void onPause()
  {
    // Pairs with onResume, so the fragment hears service events only while resumed.
    super.onPause();
    ((MobileManagerApplication)getActivity().getApplication()).removeListener(this);
  }
  
  @Override
  public final void onPrepareOptionsMenu(Menu menu)
  {
    super.onPrepareOptionsMenu(menu);
    // restrictBackgroundItem exists only after the menu is created; its title names the action
    // that flips the current state.
    if (isResumed())
    {
      Context activity = getActivity();
      String title = NetworkManager.getInstance(activity).isRestrictBackground() ? activity.getString(R.string.net_policy_allow_background) : activity.getString(R.string.net_policy_restrict_background);
      this.restrictBackgroundItem.setTitle(title);
    }
  }
  
  @Override
  public final void onResume()
  {
    super.onResume();
    ((MobileManagerApplication)getActivity().getApplication()).addListener(this);
  }
  
  @Override
  public final void onServiceDisconnected()
  {
    // A loader created from now on sees a null service until the next connect.
    this.service = null;
  }
}
