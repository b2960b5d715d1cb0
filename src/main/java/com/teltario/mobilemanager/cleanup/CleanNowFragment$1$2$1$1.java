package com.teltario.mobilemanager.cleanup;

import android.animation.ValueAnimator;

import com.teltario.mobilemanager.widget.meter.ScanningMeter;

/**
 * Runs when the meter finishes scanning. It publishes the task's total bytes and the cache and APK
 * lists to the fragment, then plays a single 300 ms animation from 0 to 1.
 */
class CleanNowFragment$1$2$1$1
  implements ScanningMeter.ScanningFinishListener
{
  final CleanNowFragment$1$2$1 runnable;
  
  CleanNowFragment$1$2$1$1(CleanNowFragment$1$2$1 runnable)
  {
    this.runnable = runnable;
  }
  
  @Override
  public void onScanningFinish()
  {
    this.runnable.listener.task.this$0.cachedSize = this.runnable.listener.task.totalBytes;
    this.runnable.listener.task.this$0.cleanMeter.setSize(this.runnable.listener.task.this$0.cachedSize);
    this.runnable.listener.task.this$0.cleanMeter.invalidate();
    this.runnable.listener.task.this$0.adapter.setItems(this.runnable.listener.task.appCaches, this.runnable.listener.task.apkFiles);
    this.runnable.listener.task.this$0.scrollHelper.reset();
    this.runnable.listener.task.this$0.adapter.refresh();
    ValueAnimator localValueAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
    localValueAnimator.addUpdateListener(new CleanNowFragment$1$2$1$1$1(this));
    localValueAnimator.addListener(new CleanNowFragment$1$2$1$1$2(this));
    localValueAnimator.setRepeatCount(0);
    localValueAnimator.setDuration(300L);
    localValueAnimator.start();
  }
}
