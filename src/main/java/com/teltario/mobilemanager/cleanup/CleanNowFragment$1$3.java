package com.teltario.mobilemanager.cleanup;

import com.teltario.mobilemanager.widget.WidgetLayoutUtils;

class CleanNowFragment$1$3
  implements Runnable
{
  final CleanNowFragment$1 task;
  
  CleanNowFragment$1$3(CleanNowFragment$1 task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    int j;
    // Item i shows junkScanner size i + 1, so items[0] to items[4] show sizes 1 to 5.
    for (int i = 0; i < 5; i = j)
    {
      j = i + 1;
      WidgetLayoutUtils.SizeText localSizeText = new WidgetLayoutUtils.SizeText(this.task.this$0.appContext, this.task.this$0.junkScanner.getSize(j));
      this.task.this$0.items[i].setSize(String.valueOf(localSizeText.format3()));
      this.task.this$0.items[i].setUnit(String.valueOf(localSizeText.unit));
      this.task.this$0.items[i].invalidate();
    }
  }
}
