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
	
	private ToggleButton mbToggle;
	private ToggleButton gbToggle;
	private OnUnitChangeListener listener;
	
	public UnitToggleController(ToggleButton mbToggle, ToggleButton gbToggle) {
		this.mbToggle = mbToggle;
		mbToggle.setTag(0);
		mbToggle.setOnCheckedChangeListener(this);
		this.gbToggle = gbToggle;
		gbToggle.setTag(1);
		gbToggle.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Only checks the chosen button, and onCheckedChanged does the rest. Values other than 0 or 1
	 * are ignored.
	 */
	public void selectUnit(int unit) {
		ToggleButton toggle;
		switch (unit) {
			case 0:
				toggle = mbToggle;
				break;
			case 1:
				toggle = gbToggle;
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
			gbToggle.setOnCheckedChangeListener(null);
			gbToggle.setChecked(!isChecked);
			gbToggle.setOnCheckedChangeListener(this);
			
			if (listener != null) {
				listener.onUnitChanged(!isChecked ? 1 : 0);
			}
		}
		else if (tag == 1) {
			mbToggle.setOnCheckedChangeListener(null);
			mbToggle.setChecked(!isChecked);
			mbToggle.setOnCheckedChangeListener(this);
			
			if (listener != null) {
				listener.onUnitChanged(isChecked ? 1 : 0);
			}
		}
	}
}
