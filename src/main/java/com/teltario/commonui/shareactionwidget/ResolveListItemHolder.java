/*
 * Holds a list row's two text views and its icon, found once by the common UI resource ids when
 * the holder is built, so later binding of the row needs no further view lookups.
 */
package com.teltario.commonui.shareactionwidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.commonui.CommonUiResourceIds;

final class ResolveListItemHolder
{
  public TextView text;
  public TextView text2;
  public ImageView icon;

  public ResolveListItemHolder(View row)
  {
    this.text = row.findViewById(CommonUiResourceIds.asus_commonui_resolve_list_item_text1);
    this.text2 = row.findViewById(CommonUiResourceIds.asus_commonui_resolve_list_item_text2);
    this.icon = row.findViewById(CommonUiResourceIds.asus_commonui_resolve_list_item_icon);
  }
}
