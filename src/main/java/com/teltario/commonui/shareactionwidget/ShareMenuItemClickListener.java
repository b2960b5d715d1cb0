/*
 * Starts the activity behind a clicked share menu item, using the provider's context and history
 * file to pick the intent.
 */
package com.teltario.commonui.shareactionwidget;

import android.content.Intent;
import android.view.MenuItem;

final class ShareMenuItemClickListener
implements MenuItem.OnMenuItemClickListener
{
  final ShareActionProvider provider;

  private ShareMenuItemClickListener(ShareActionProvider provider)
  {
    this.provider = provider;
  }

  ShareMenuItemClickListener(ShareActionProvider provider, byte paramByte)
  {
    this(provider);
  }

  @Override
  public final boolean onMenuItemClick(MenuItem item)
  {
    ShareHistoryModel historyModel = ShareHistoryModel.getInstance(this.provider.mContext, this.provider.historyFileName);
    // The item's menu id is passed as the choice, and a null intent starts nothing.
    Intent intent = historyModel.chooseActivity(item.getItemId());
    if (intent != null)
    {
      // The shared-to activity is cleared when the task is reset.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      this.provider.mContext.startActivity(intent);
    }
    // Returns true even when nothing was started, so the click always counts as handled.
    return true;
  }
}
