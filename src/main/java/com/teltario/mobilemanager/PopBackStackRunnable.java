package com.teltario.mobilemanager;

/**
 * Pops one back stack entry, posted with a delay from onNavigateUp.
 */
final class PopBackStackRunnable
implements Runnable
{
  final FragmentActivity activity;

  PopBackStackRunnable(FragmentActivity paramFragmentActivity)
  {
    this.activity = paramFragmentActivity;
  }

  @Override
  public final void run()
  {
    this.activity.getFragmentManager().popBackStack();
  }
}
