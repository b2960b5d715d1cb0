package com.teltario.commonui.datetimepicker.time;

/**
 * Told by RadialPickerLayout which item (0 hours, 1 minutes, 2 AM/PM, 3 picker re-enabled)
 * took which value, and whether the picker should move on to the next item.
 */
public interface ValueSelectionListener {
    void onValueSelected(int pickerIndex, int newValue, boolean autoAdvance);
}
