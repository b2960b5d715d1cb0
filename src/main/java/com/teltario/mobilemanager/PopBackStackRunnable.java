/*
 * Pops the activity's fragment back stack when run; FragmentActivity posts it 100 ms after up
 * navigation.
 */
package com.teltario.mobilemanager;

final class PopBackStackRunnable
implements Runnable
{
  final FragmentActivity activity;

  PopBackStackRunnable(FragmentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.getFragmentManager().popBackStack();
  }
}
