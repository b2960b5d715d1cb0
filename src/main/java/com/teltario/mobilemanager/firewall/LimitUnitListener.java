/*
 * Applies the limit unit chosen in the spinner, position 0 for MiB and 1 for GiB, and redraws the
 * limit text. Any other position keeps the previous unit.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.AdapterView;

final class LimitUnitListener
    implements AdapterView.OnItemSelectedListener
{
    final DataRestrictFragment owner;

    LimitUnitListener(DataRestrictFragment frg)
    {
        owner = frg;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
    {
        if(position == 0)
            owner.limitUnit = 1048576L;
        else
            if(position == 1)
                owner.limitUnit = 1073741824L;
        // limitBytes is unchanged, so the same bytes are shown again in the new unit, e.g. 1 GiB
        // shows as 1024 in MiB.
        owner.refreshLimitText();
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView)
    {
    }
}
