package com.teltario.mobilemanager.cleanup;

import android.app.Activity;

import com.teltario.mobilemanager.text.ProgressTimer;

/**
 * Passes ticker progress to the UI thread. Ticks are dropped while the fragment has no activity.
 */
class CleanNowFragment$1$2
  implements ProgressTimer.ProgressListener
{
  final CleanNowFragment$1 task;
  
  CleanNowFragment$1$2(CleanNowFragment$1 task)
  {
    this.task = task;
  }
  
  @Override
  public void onProgress(int progress)
  {
    Activity activity = this.task.this$0.getActivity();
    if (activity != null) {
      activity.runOnUiThread(new CleanNowFragment$1$2$1(this, progress));
    }
  }
}
