/*
 * Fragment base that replaces the action bar title with a custom view holding the title and a
 * spinner text. Tapping the title container opens a popup list, and picking an entry updates the
 * spinner text and calls onItemSelected. The custom view is shown while the fragment is resumed,
 * and the plain title comes back on pause.
 */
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

public abstract class SpinnerTitleFragment extends Fragment
{
  SpinnerPopup spinnerPopup;
  TextView spinnerText;
  private TextView titleText;
  ListAdapter mAdapter;

  private void toggleActionBarMode(boolean showTitle)
  {
    ActionBar actionBar = getActivity().getActionBar();
    actionBar.setDisplayShowTitleEnabled(showTitle);
    // showTitle ^ true equals !showTitle, so exactly one of the plain title and the custom view is
    // shown.
    actionBar.setDisplayShowCustomEnabled(showTitle ^ true);
  }

  public final void selectItem(int position)
  {
    // Positions at or past the item count are ignored: with 3 items, position 3 changes nothing.
    if ((this.mAdapter != null) && (position < this.mAdapter.getCount()))
    {
      this.spinnerText.setText(this.mAdapter.getItem(position).toString());
      this.mAdapter.getItemId(position);
      onItemSelected(position);
    }
  }

  public void onItemSelected(int position)
  {
  }

  public final void setAdapter(ListAdapter adapter)
  {
    // spinnerPopup exists only after onActivityCreated, so adapters can be set only from then on.
    this.spinnerPopup.setAdapter(adapter);
  }

  public abstract String getTitle();

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    Activity activity = getActivity();
    ActionBar actionBar = activity.getActionBar();
    actionBar.setTitle(getTitle());
    // Inflated against the root view to get layout parameters but not attached; setCustomView
    // attaches it below.
    View customView = activity.getLayoutInflater().inflate(R.layout.spinner_title_actionbar, (ViewGroup)getView().getRootView(), false);
    this.titleText = ((TextView)customView.findViewById(R.id.action_bar_title));
    this.titleText.setText(getTitle());
    this.spinnerText = ((TextView)customView.findViewById(R.id.spinner_text));
    View titleContainer = customView.findViewById(R.id.action_bar_title_container);
    this.spinnerPopup = new SpinnerPopup(this, activity, this.spinnerText);
    titleContainer.setOnClickListener(new SpinnerClickListener(this));
    actionBar.setCustomView(customView, new ActionBar.LayoutParams(Gravity.CENTER_VERTICAL));
  }

  @Override
  public void onPause()
  {
    super.onPause();
    toggleActionBarMode(true);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    toggleActionBarMode(false);
  }
}
