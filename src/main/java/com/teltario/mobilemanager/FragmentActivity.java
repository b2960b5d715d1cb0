/*
 * Base activity that hosts one fragment from createFragment in R.id.container, shows an up arrow
 * exactly while the fragment back stack is non-empty, and observes analytics settings for its
 * lifetime. If the application's mobile manager service did not bind, the first creation shows a
 * dialog whose OK finishes the activity instead. mStateSaved is set by onSaveInstanceState and
 * cleared in onCreate, onStart and onResume, and Back presses check it.
 */
package com.teltario.mobilemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teltario.mobilemanager.ga.AnalyticsSettingsObserver;
import com.teltario.mobilemanager.ga.MobileManagerAnalytics;

public abstract class FragmentActivity extends Activity
  implements FragmentManager.OnBackStackChangedListener
{
  /**
   * Created with the activity, so runnables posted here run on the thread that built it.
   */
  private Handler mHandler = new Handler();
  private MobileManagerAnalytics analytics;
  private AnalyticsSettingsObserver analyticsListener;
  private boolean mStateSaved = false;

  public abstract Fragment createFragment();

  protected void updateHomeButton()
  {
    boolean hasBackStack = false;
    if (getFragmentManager().getBackStackEntryCount() > 0)
      hasBackStack = true;
    ActionBar actionBar = getActionBar();
    actionBar.setDisplayHomeAsUpEnabled(hasBackStack);
    // With an empty back stack, the action bar title is reset to the activity's own title.
    if (!hasBackStack)
      actionBar.setTitle(getTitle());
  }

  @Override
  public void onBackPressed()
  {
    if (getFragmentManager().getBackStackEntryCount() > 0)
      getFragmentManager().popBackStack();
    else if (!this.mStateSaved)
      super.onBackPressed();
  }

  @Override
  public void onBackStackChanged()
  {
    updateHomeButton();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mStateSaved = false;
    setContentView(R.layout.activity_privacy);
    String device = SystemProperties.get("ro.product.device");
    boolean isA001 = "ASUS_A001".equals(device);
    int screenSize = Configuration.SCREENLAYOUT_SIZE_MASK & getResources().getConfiguration().screenLayout;
    // Large screens rotate freely, except on the ASUS_A001 device
    if ((screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) && (!isA001))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    else
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    FragmentManager fragmentManager = getFragmentManager();
    // On re-creation the fragment manager restores the earlier fragment, so one is added only on
    // first creation. executePendingTransactions attaches it before onCreate returns.
    if (savedInstanceState == null)
    {
      if (((MobileManagerApplication)getApplication()).isServiceBound())
      {
        fragmentManager.beginTransaction().add(R.id.container, createFragment()).commit();
        fragmentManager.executePendingTransactions();
      }
      else
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.auto_start_not_support);
        builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
        builder.create().show();
      }
    }
    fragmentManager.addOnBackStackChangedListener(this);
    this.analytics = MobileManagerAnalytics.getInstance(this);
    this.analyticsListener = new AnalyticsSettingsObserver(this.analytics, new Handler());
    // Unregistered in onDestroy, so the two calls must stay paired.
    this.analytics.registerObserver(this.analyticsListener);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.analytics.unregisterObserver(this.analyticsListener);
  }

  @Override
  public boolean onNavigateUp()
  {
    try
    {
      View focusedView = getCurrentFocus();
      if (focusedView != null)
        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    catch (Exception localException)
    {
    }
    // Once the keyboard is hidden (any failure there is ignored), the back stack is popped 100 ms
    // later. Returning true stops the default up navigation.
    this.mHandler.postDelayed(new PopBackStackRunnable(this), 100L);
    return true;
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.mStateSaved = false;
    updateHomeButton();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    this.mStateSaved = true;
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    this.mStateSaved = false;
  }
}
