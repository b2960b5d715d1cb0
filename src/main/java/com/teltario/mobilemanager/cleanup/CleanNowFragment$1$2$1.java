package com.teltario.mobilemanager.cleanup;

class CleanNowFragment$1$2$1
  implements Runnable
{
  final CleanNowFragment$1$2 listener;
  final int progress;
  
  CleanNowFragment$1$2$1(CleanNowFragment$1$2 listener, int progress)
  {
    this.listener = listener;
    this.progress = progress;
  }
  
  @Override
  public void run()
  {
    // At 100 the finish listener is attached before the final progress is set, so the meter can
    // report the end.
    if (this.progress >= 100) {
      this.listener.task.this$0.scanMeter.setOnScanningFinishListener(new CleanNowFragment$1$2$1$1(this));
    }
    this.listener.task.this$0.scanMeter.setScanProgress(this.progress);
  }
}
