/*
 * Edits the traffic package size for one network template, entered as MB or GB. The order of calls
 * matters: onCreate builds the template, onActivityCreated gets NetworkManager, and onResume
 * refreshes the policy and registers for service callbacks. The service connection then loads the
 * stored package and switch state into the views. Text edits update mTrafficPackage in bytes
 * through a TextWatcher, and onPause writes that value back.
 */
package com.teltario.mobilemanager.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltario.mobilemanager.IMobileManager;
import com.teltario.mobilemanager.MobileManagerApplication;
import com.teltario.mobilemanager.ServiceListener;
import com.teltario.mobilemanager.R;

/**
 * Screen for the package size and its on/off switch, tied to the template of the "net_id"
 * argument.
 */
public class TrafficPackageSettings extends Fragment
  implements ServiceListener {
  private int mNetId = 1;
  private NetworkTemplate mTemplate;
  private NetworkManager mNetManager;
  private UnitSelector mUnitSelector;
  private IMobileManager mService;
  private Switch mTrafficPkgSwitch;
  private TextView mTrafficPkgText;
  /**
   * Package size in bytes; both the text watcher and updateTrafficPackage write to it, and save
   * stores it.
   */
  private long mTrafficPackage;
  /**
   * Bytes per displayed unit, either 1048576 for MB or 1073741824 for GB.
   */
  private long mTrafficUnit;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Activity act = getActivity();
      act.getActionBar().setTitle(R.string.net_policy_traffic_package_label);
      mNetManager = NetworkManager.getInstance(act);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      mNetId = getArguments().getInt("net_id", 1);
      Context context = getActivity();
      mTemplate = NetworkManager.getTemplate(context, mNetId);
  }

  @Override
  public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
      View v = inflator.inflate(R.layout.net_policy_traffic_package, container, false);

      mTrafficPkgText = (TextView) v.findViewById(R.id.trafficPackageTotalText);
      ToggleButton unitMb = (ToggleButton) v.findViewById(R.id.unitMbToggle);
      ToggleButton unitGb = (ToggleButton) v.findViewById(R.id.unitGbToggle);
      mUnitSelector = new UnitSelector(unitMb, unitGb);
      // Switching units keeps the byte value and only changes the displayed number; e.g.
      // 1073741824 bytes shows as 1024 in MB and 1 in GB.
      mUnitSelector.setUnitSelectedListener(new UnitSelector.OnUnitSelectedListener() {
          @Override
          public void onUnitSelected(int unit) {
              // 0: MB, 1: GB
              if (unit == 0) {
                  mTrafficUnit = 1024 * 1024;
              } else if (unit == 1) {
                  mTrafficUnit = 1024 * 1024 * 1024;
              }
              refreshTrafficValue();
          }
      });
      mTrafficPkgSwitch = (Switch) v.findViewById(R.id.trafficPackageSwitch);

      return v;
  }

  /**
   * Saves before removing the listener, so the last typed value is stored whenever the screen
   * leaves the foreground.
   */
  @Override
  public void onPause() {
      super.onPause();
      save();

      MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
      app.removeListener(this);
  }

  @Override
  public void onResume() {
      super.onResume();
      mNetManager.refreshPolicy();

      MobileManagerApplication app = (MobileManagerApplication) getActivity().getApplication();
      app.addListener(this);
  }

  private void save() {
      mNetManager.setTrafficPackage(mTemplate, mTrafficPackage);
  }

  @Override
  public void onConnected(IMobileManager service) {
      mService = service;
      updateTrafficPackage();
  }

  @Override
  public void onServiceDisconnected() {
      mService = null;
  }

  /**
   * Only runs while resumed, because mTrafficPkgText and the watcher should only change on a live
   * screen.
   */
  private void refreshTrafficValue() {
      if (!isResumed()) {
          return;
      }
      // The watcher is detached while the text is set, so this text is not parsed back into
      // mTrafficPackage.
      mTrafficPkgText.removeTextChangedListener(mTrafficTextWatcher);
      // A non-positive result shows as 0, so a zero or negative package never displays a negative
      // number.
      float total = (float) mTrafficPackage / mTrafficUnit;
      mTrafficPkgText.setText(NetworkManager.formatDecimal(total > 0 ? total : 0));
      mTrafficPkgText.addTextChangedListener(mTrafficTextWatcher);
  }

  /**
   * Loads the enabled flag and size for the template, turns the package off if it is not below the
   * system limit, and chooses the display unit.
   */
  private void updateTrafficPackage() {
      Context context = getActivity();
      boolean enable = mNetManager.isTrafficPackageEnabled(mTemplate);
      mTrafficPackage = mNetManager.getTrafficPackageBytes(mTemplate);

      // For example, a 2 GB package with a 1 GB system limit is switched off and that off state is
      // saved.
      long sysLimit = mNetManager.getRawLimit(mTemplate);
      if (sysLimit <= mTrafficPackage) {
          enable = false;
          mNetManager.setTrafficPackageEnabled(mTemplate, false);
      }

      // The listener is removed while the stored state is applied, so that loading the value does
      // not write it back.
      mTrafficPkgSwitch.setOnCheckedChangeListener(null);
      mTrafficPkgSwitch.setChecked(enable);
      mTrafficPkgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              mNetManager.setTrafficPackageEnabled(mTemplate, isChecked);
          }
      });

      String usage = Formatter.formatFileSize(context, mTrafficPackage);
      mTrafficPkgText.setText(usage);

      // Sizes of 1 GB or more are shown in GB and smaller ones in MB; e.g. 1610612736 bytes shows
      // as 1.5.
      if (mTrafficPackage >= 1024 * 1024 * 1024) {
          mTrafficUnit = 1024 * 1024 * 1024;
      } else {
          mTrafficUnit = 1024 * 1024;
      }
      refreshTrafficValue();
      mUnitSelector.setUnit(mTrafficUnit == 1024 * 1024 ? 0 : 1);
  }

  /**
   * Turns typed text into bytes using the current unit; e.g. "500" in MB gives 524288000. Text
   * that cannot be parsed leaves the previous value.
   */
  private TextWatcher mTrafficTextWatcher = new TextWatcher() {
      public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {}
      public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {}
      @Override
      public void afterTextChanged(Editable s) {
          try {
              mTrafficPackage = (long) (Float.parseFloat(s.toString()) * mTrafficUnit);
          } catch (Exception e) {}
      }
  };
}
