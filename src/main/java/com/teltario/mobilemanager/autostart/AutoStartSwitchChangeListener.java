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

/**
 * Wraps a switch so each change may first ask for confirmation; "don't ask" flags skip the dialog.
 */
public final class AutoStartSwitchChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  AutoStartSwitchListener listener;
  private Resources mResources;
  SharedPreferences prefs;
  /**
   * Set elsewhere to swallow one programmatic change, for example when a cancelled dialog reverts
   * the switch.
   */
  boolean skipNextChange = false;

  public AutoStartSwitchChangeListener(Context paramContext)
  {
    this.mResources = paramContext.getResources();
    this.prefs = paramContext.getSharedPreferences("auto_start", Context.MODE_PRIVATE);
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (this.skipNextChange)
    {
      this.skipNextChange = false;
    }
    else if (paramBoolean ? !this.prefs.getBoolean("show_allow_warn_msg", true) : !this.prefs.getBoolean("show_deny_warn_msg", true))
    {
      if (this.listener != null)
        this.listener.onSwitchChanged(paramBoolean);
    }
    else
    {
      // Ask for confirmation before the change is applied
      Context localContext = paramCompoundButton.getContext();
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContext);
      // Not cancelable, so the user must pick a button and the switch cannot stay unconfirmed.
      localBuilder.setCancelable(false);
      localBuilder.setTitle(this.mResources.getString(R.string.auto_start_warning_title));
      String str = paramBoolean ? this.mResources.getString(R.string.auto_start_allow_warning_msg) : this.mResources.getString(R.string.auto_start_deny_warning_msg);
      LayoutInflater localLayoutInflater = (LayoutInflater)localContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View localView1 = localLayoutInflater.inflate(R.layout.auto_run_warning, (ViewGroup)paramCompoundButton.getParent(), false);
      TextView localTextView1 = (TextView)localView1.findViewById(R.id.warning_view);
      localTextView1.setText(str);
      TextView localTextView2 = (TextView)localView1.findViewById(R.id.tips_view);
      if (!paramBoolean)
      {
        String localObject = this.mResources.getString(R.string.auto_start_deny_warning_tip);
        // An empty tip string hides the tip view.
        if (localObject.isEmpty())
        {
          localTextView2.setText(localObject);
          localTextView2.setVisibility(View.GONE);
        }
        else
        {
          localTextView2.setText(R.string.auto_start_deny_warning_tip);
          localTextView2.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        localTextView2.setText("");
        localTextView2.setVisibility(View.GONE);
      }
      CheckBox localCheckBox = (CheckBox)localView1.findViewById(R.id.dont_ask_checkbox);
      localCheckBox.setOnCheckedChangeListener(new WarningCheckListener(this, paramBoolean));
      localBuilder.setView(localView1);
      // One listener handles both buttons and knows the target state and switch.
      WarningDialogClickListener localObject = new WarningDialogClickListener(this, paramBoolean, paramCompoundButton);
      String str1 = paramBoolean ? this.mResources.getString(R.string.allow) : this.mResources.getString(R.string.deny);
      localBuilder.setPositiveButton(str1, localObject);
      localBuilder.setNegativeButton(this.mResources.getString(R.string.cancel), localObject);
      localBuilder.create().show();
    }
  }

  public final void setListener(AutoStartSwitchListener paramAutoStartSwitchListener)
  {
    this.listener = paramAutoStartSwitchListener;
  }
}
