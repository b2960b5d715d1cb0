/*
 * Gates each user toggle of a row switch. Depending on a per-direction preference, it either
 * forwards the new state straight to the current AutoStartSwitchListener or first shows a warning
 * dialog. Separate listeners handle that dialog's buttons and its don't-ask checkbox. One instance
 * lives in each row's holder, and its target is swapped on every bind.
 */
package com.teltario.mobilemanager.autostart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teltario.mobilemanager.R;

public final class AutoStartSwitchChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  /**
   * May be null; then a change that needs no warning is dropped.
   */
  AutoStartSwitchListener listener;
  private Resources mResources;
  SharedPreferences prefs;
  /**
   * When set, the next change is swallowed once, with neither forwarding nor a dialog, and the
   * flag resets.
   */
  boolean skipNextChange = false;

  public AutoStartSwitchChangeListener(Context context)
  {
    this.mResources = context.getResources();
    this.prefs = context.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (this.skipNextChange)
    {
      this.skipNextChange = false;
    }
    else if (isChecked ? !this.prefs.getBoolean("show_allow_warn_msg", true) : !this.prefs.getBoolean("show_deny_warn_msg", true))
    {
      if (this.listener != null)
        this.listener.onSwitchChanged(isChecked);
    }
    else
    {
      // Ask for confirmation before the change is applied
      Context context = buttonView.getContext();
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Not cancelable, so the dialog closes only through one of its two buttons, both routed to
      // one click listener that gets the direction and the switch.
      builder.setCancelable(false);
      builder.setTitle(this.mResources.getString(R.string.auto_start_warning_title));
      String message = isChecked ? this.mResources.getString(R.string.auto_start_allow_warning_msg) : this.mResources.getString(R.string.auto_start_deny_warning_msg);
      LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The parent is passed only for layout parameters; the dialog attaches the view.
      View view = inflater.inflate(R.layout.auto_run_warning, (ViewGroup)buttonView.getParent(), false);
      TextView warningView = view.findViewById(R.id.warning_view);
      warningView.setText(message);
      TextView tipsView = view.findViewById(R.id.tips_view);
      if (!isChecked)
      {
        String tip = this.mResources.getString(R.string.auto_start_deny_warning_tip);
        // An empty tip string hides the tips view; allowing always hides it.
        if (tip.isEmpty())
        {
          tipsView.setText(tip);
          tipsView.setVisibility(View.GONE);
        }
        else
        {
          tipsView.setText(R.string.auto_start_deny_warning_tip);
          tipsView.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        tipsView.setText("");
        tipsView.setVisibility(View.GONE);
      }
      CheckBox checkBox = view.findViewById(R.id.dont_ask_checkbox);
      checkBox.setOnCheckedChangeListener(new WarningCheckListener(this, isChecked));
      builder.setView(view);
      WarningDialogClickListener clickListener = new WarningDialogClickListener(this, isChecked, buttonView);
      String buttonText = isChecked ? this.mResources.getString(R.string.allow) : this.mResources.getString(R.string.deny);
      builder.setPositiveButton(buttonText, clickListener);
      builder.setNegativeButton(this.mResources.getString(R.string.cancel), clickListener);
      builder.create().show();
    }
  }

  public final void setListener(AutoStartSwitchListener listener)
  {
    this.listener = listener;
  }
}
