package com.teltario.mobilemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Fragment whose action bar title can be a spinner showing a list of items; the popup and its
 * views exist only after onActivityCreated.
 */
public abstract class SpinnerTitleFragment extends Fragment
{
  SpinnerPopup spinnerPopup;
  TextView spinnerText;
  private TextView titleText;
  ListAdapter mAdapter;

  private void toggleActionBarMode(boolean paramBoolean)
  {
    ActionBar localActionBar = getActivity().getActionBar();
    localActionBar.setDisplayShowTitleEnabled(paramBoolean);
    // The plain title and the custom spinner view are shown one at a time, never both.
    localActionBar.setDisplayShowCustomEnabled(paramBoolean ^ true);
  }

  public final void selectItem(int paramInt)
  {
    // Out-of-range or negative-free checks: a position at or past the item count, or a missing
    // adapter, is ignored.
    if ((this.mAdapter != null) && (paramInt < this.mAdapter.getCount()))
    {
      this.spinnerText.setText(this.mAdapter.getItem(paramInt).toString());
      // Its return value is discarded.
      this.mAdapter.getItemId(paramInt);
      onItemSelected(paramInt);
    }
  }

  /**
   * Hook for subclasses, called after the spinner text has been updated.
   */
  public void onItemSelected(int paramInt)
  {
  }

  /**
   * Must be called after onActivityCreated, because spinnerPopup is null until then.
   */
  public final void setAdapter(ListAdapter paramListAdapter)
  {
    this.spinnerPopup.setAdapter(paramListAdapter);
  }

  public abstract String getTitle();

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    Activity localActivity = getActivity();
    ActionBar localActionBar = localActivity.getActionBar();
    localActionBar.setTitle(getTitle());
    // Inflated without being attached to the root; the action bar takes the view below.
    View localView1 = localActivity.getLayoutInflater().inflate(R.layout.spinner_title_actionbar, (ViewGroup)getView().getRootView(), false);
    this.titleText = ((TextView)localView1.findViewById(R.id.action_bar_title));
    this.titleText.setText(getTitle());
    this.spinnerText = ((TextView)localView1.findViewById(R.id.spinner_text));
    View localView2 = localView1.findViewById(R.id.action_bar_title_container);
    this.spinnerPopup = new SpinnerPopup(this, localActivity, this.spinnerText);
    localView2.setOnClickListener(new SpinnerClickListener(this));
    localActionBar.setCustomView(localView1, new ActionBar.LayoutParams(Gravity.CENTER_VERTICAL));
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Gives the plain title back while another screen may own the action bar.
    toggleActionBarMode(true);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    toggleActionBarMode(false);
  }
}
