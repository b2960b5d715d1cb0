/*
 * Makes two toggle buttons act as a single choice between unit 0 and unit 1. Each button carries
 * its unit as a tag. Any change to one button forces the other to the opposite state and reports
 * the resulting unit to the listener.
 */
package com.teltario.mobilemanager.net;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class UnitToggleController implements CompoundButton.OnCheckedChangeListener {

	public interface OnUnitChangeListener {
		public void onUnitChanged(int newUnit);
	}
	
	private ToggleButton limitToggle;
	private ToggleButton unitToggle;
	private OnUnitChangeListener listener;
	
	public UnitToggleController(ToggleButton mbToggle, ToggleButton gbToggle) {
		limitToggle = mbToggle;
		limitToggle.setTag(0);
		limitToggle.setOnCheckedChangeListener(this);
		unitToggle = gbToggle;
		unitToggle.setTag(1);
		unitToggle.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Only checks the chosen button, and onCheckedChanged does the rest. Values other than 0 or 1
	 * are ignored.
	 */
	public void selectUnit(int unit) {
		ToggleButton toggle;
		switch (unit) {
			case 0:
				toggle = limitToggle;
				break;
			case 1:
				toggle = unitToggle;
				break;
			default:
				return;
		}
		
		toggle.setChecked(true);
	}
	
	public void setListener(OnUnitChangeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The other button's listener is detached while it is flipped, which prevents a second
		// callback. For example, unchecking the first button checks the second and reports 1.
		int tag = (int) buttonView.getTag();
		if (tag == 0) {
			unitToggle.setOnCheckedChangeListener(null);
			unitToggle.setChecked(!isChecked);
			unitToggle.setOnCheckedChangeListener(this);
			
			if (listener != null) {
				listener.onUnitChanged(!isChecked ? 1 : 0);
			}
		}
		else if (tag == 1) {
			limitToggle.setOnCheckedChangeListener(null);
			limitToggle.setChecked(!isChecked);
			limitToggle.setOnCheckedChangeListener(this);
			
			if (listener != null) {
				listener.onUnitChanged(isChecked ? 1 : 0);
			}
		}
	}
}
