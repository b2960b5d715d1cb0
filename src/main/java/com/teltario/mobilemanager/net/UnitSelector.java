/*
 * Keeps an MB and a GB ToggleButton mutually exclusive and reports the selected unit to one
 * listener. Each button's tag holds its unit, so a single check callback serves both.
 */
package com.teltario.mobilemanager.net;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class UnitSelector implements CompoundButton.OnCheckedChangeListener {
  private ToggleButton mMbToggle;
  private ToggleButton mGbToggle;
  private OnUnitSelectedListener mListener;

  public interface OnUnitSelectedListener {
      public void onUnitSelected(int unit);
  }

  // Units: 0 is MB, 1 is GB
  public UnitSelector(ToggleButton mbToggle, ToggleButton gbToggle) {
      mMbToggle = mbToggle;
      mMbToggle.setTag(Integer.valueOf(0));
      mMbToggle.setOnCheckedChangeListener(this);
      mGbToggle = gbToggle;
      mGbToggle.setTag(Integer.valueOf(1));
      mGbToggle.setOnCheckedChangeListener(this);
  }

  /**
   * Sets the other toggle to the opposite state with its listener detached, so there is no
   * recursion, then reports the unit now selected; e.g. unchecking MB reports 1.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      int unit = ((Integer)buttonView.getTag()).intValue();

      if (unit == 0) {
          mGbToggle.setOnCheckedChangeListener(null);
          mGbToggle.setChecked(!isChecked);
          mGbToggle.setOnCheckedChangeListener(this);

          if (mListener != null) {
              mListener.onUnitSelected(isChecked ? 0 : 1);
          }
      } else if (unit == 1){
          mMbToggle.setOnCheckedChangeListener(null);
          mMbToggle.setChecked(!isChecked);
          mMbToggle.setOnCheckedChangeListener(this);

          if (mListener != null) {
              mListener.onUnitSelected(isChecked ? 1 : 0);
          }
      }
  }

  /**
   * Only checks the requested toggle. If that toggle is already checked, CompoundButton fires no
   * change, so the listener is not called.
   */
  public void setUnit(int unit) {
      switch (unit) {
          case 0:
              mMbToggle.setChecked(true);
              break;
          case 1:
              mGbToggle.setChecked(true);
              break;
      }
  }

  /**
   * A single listener; a new one replaces the old, and null stops the callbacks.
   */
  public void setUnitSelectedListener(OnUnitSelectedListener l) {
      mListener = l;
  }
}
