/*
 * Holds a fixed title string on an AppNetData built with a null second argument.
 */
package com.teltario.mobilemanager.net;

import android.content.Context;

public class TitleNetData extends AppNetData {
  private String mTitle;

  public TitleNetData(Context context, String title) {
      super(context, null);
      mTitle = title;
  }

  public String getTitle() {
      return mTitle;
  }
}
