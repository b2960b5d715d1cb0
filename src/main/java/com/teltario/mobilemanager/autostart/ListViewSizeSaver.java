/*
 * Runnable that records the on-screen size of a row in the settings list in the "auto_start"
 * preferences, then shows the clear-memory tip if that tip is enabled.
 */
package com.teltario.mobilemanager.autostart;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

final class ListViewSizeSaver implements Runnable {
  final AutoStartSettings settings;
  
  ListViewSizeSaver(AutoStartSettings autoStartSettings) {
    this.settings = autoStartSettings;
  }
  
  @Override
  public final void run() {
    ListView listView = this.settings.getListView();
    int childCount = listView.getChildCount();
    Activity activity = this.settings.getActivity();
    SharedPreferences pref = activity.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
    // The second child (index 1) is measured only when more than two rows are laid out. A zero
    // size is skipped, so an unmeasured row never overwrites a saved value, and each dimension is
    // written only when it changed.
    if (childCount > 2) {
      View child = listView.getChildAt(1);
      int savedHeight = pref.getInt("listview_height", 0);
      int savedWidth = pref.getInt("listview_width", 0);
      int height = child.getHeight();
      int width = child.getWidth();
      if ((height != 0)
          && (savedHeight != height)) {
        SharedPreferences.Editor heightEditor = pref.edit();
        int heightInt = child.getHeight();
        heightEditor.putInt("listview_height", heightInt);
        heightEditor.commit();
      }
      if ((width != 0)
          && (savedWidth != width)) {
        SharedPreferences.Editor widthEditor = pref.edit();
        int widthInt = child.getWidth();
        widthEditor.putInt("listview_width", widthInt);
        widthEditor.commit();
      }
    }
    if (pref.getBoolean("enable_clear_memory_tip", false)) {
      AutoStartSettings.showClearMemoryTip(this.settings);
    }
  }
}
