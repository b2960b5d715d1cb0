/*
 * Drop-down list anchored under the action bar spinner text, sized from dimension resources,
 * modal, and with single-choice rows. Its adapter is mirrored into the owning fragment, where both
 * selectItem and show read it.
 */
package com.teltario.mobilemanager;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

final class SpinnerPopup extends ListPopupWindow
{
  final SpinnerTitleFragment fragment;

  public SpinnerPopup(SpinnerTitleFragment fragment, Context context, View anchor)
  {
    super(context);
    this.fragment = fragment;
    Resources resources = context.getResources();
    setWidth(resources.getDimensionPixelSize(R.dimen.action_bar_spinner_width));
    setHorizontalOffset(resources.getDimensionPixelSize(R.dimen.action_bar_spinner_dropdown_offset));
    setAnchorView(anchor);
    setModal(true);
    setPromptPosition(POSITION_PROMPT_BELOW);
    setOnItemClickListener(new SpinnerItemClickListener(this, fragment));
  }

  @Override
  public final void setAdapter(ListAdapter adapter)
  {
    super.setAdapter(adapter);
    // Keeps the fragment's copy in step, so selecting by position uses the same items the list
    // shows.
    this.fragment.mAdapter = adapter;
  }

  @Override
  public final void show()
  {
    // A null or empty adapter leaves the popup hidden, so a tap with no items opens nothing.
    if ((this.fragment.mAdapter != null) && (this.fragment.mAdapter.getCount() > 0))
    {
      super.show();
      // Both need the list view created by show().
      setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
      getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
  }
}
