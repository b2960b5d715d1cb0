/*
 * Enables the warning percentage field only while the checkbox is checked. onPause also reads the
 * checkbox to decide whether to save a warning.
 */
package com.teltario.mobilemanager.firewall;

import android.widget.CompoundButton;

final class WarningCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final DataRestrictFragment owner;

    WarningCheckListener(DataRestrictFragment frg)
    {
        owner = frg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        owner.warningPctText.setEnabled(isChecked);
    }
}
