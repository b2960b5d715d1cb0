/*
 * Applies the restrict switch. Turning it on writes the limit, warning and cycle day to the policy
 * and refreshes their views; turning it off clears the limit.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class RestrictToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final DataRestrictFragment owner;

    RestrictToggleListener(DataRestrictFragment frg) {
        owner = frg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // Inside this branch restrictSwitch.isChecked() is true, so a positive limit is saved as
        // restricting; a non-positive limit is stored as -1.
        if (isChecked) {
            if (owner.limitBytes > 0L) {
                owner.netPolicy.setUsageLimit(owner.template, owner.limitBytes, owner.restrictSwitch.isChecked());
                // Reselects GiB for limits of 1 GiB or more and MiB otherwise, then redraws the
                // number.
                if (owner.limitBytes >= 1073741824L)
                    owner.limitUnit = 1073741824L;
                else
                    owner.limitUnit = 1048576L;

                owner.limitUnitSelector.setSelection(owner.limitUnit != 1048576L ? 1 : 0);
                owner.refreshLimitText();
            } else {
                owner.netPolicy.setUsageLimit(owner.template, -1L, true);
            }
            // The computed warning becomes the stored one. Setting the percentage text runs
            // WarningPercentWatcher, which updates the warning byte text.
            long warning = owner.computeWarningBytes();
            owner.warningBytes = warning;
            owner.getActivity();
            if(owner.warningBytes > 0L) {
                float pct = (float)(100L * owner.warningBytes) / (float)owner.limitBytes;
                owner.warningPctText.setText(NetworkManager.formatNumber(pct < 0.0F ? 0.0F : pct));
            } else {
                // A non-positive warning is shown as 0.0 and stored as -1, which turns the warning
                // controls off.
                owner.warningPctText.setText("0.0");
                warning = -1L;
            }
            owner.warningPctText.setEnabled(warning > 0L);
            owner.warningEnabler.setChecked(warning > 0L);
            owner.netPolicy.setWarningBytes(owner.template, warning);
            // The cycle day is reapplied only if it is positive.
            if (owner.cycleDay > 0) {
                owner.netPolicy.setPolicyCycleDay(owner.template, owner.cycleDay, owner.cycleTimezone);
                owner.cycleDayText.setText(Integer.toString(owner.cycleDay));
            }
        } else {
            owner.netPolicy.setUsageLimit(owner.template, -1L, true);
        }
    }
}
