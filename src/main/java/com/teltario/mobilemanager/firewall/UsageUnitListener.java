/*
 * Sets the usage unit from the spinner, 0 for MiB and 1 for GiB, leaving it unchanged for any
 * other position, then redraws the usage editor.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.AdapterView;

final class UsageUnitListener
    implements AdapterView.OnItemSelectedListener
{
    final DataRestrictFragment owner;

    UsageUnitListener(DataRestrictFragment frg)
    {
        owner = frg;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        if(position == 0)
            owner.usageUnit = 1048576L;
        else
            if(position == 1)
                owner.usageUnit = 1073741824L;
        // The edited byte count is kept; only the number shown for it changes.
        owner.refreshUsageText();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView)
    {
    }
}
