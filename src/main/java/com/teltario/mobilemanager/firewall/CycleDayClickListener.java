/*
 * Opens the cycle editor dialog for the owning restrict fragment whenever the cycle day row is
 * clicked.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;

final class CycleDayClickListener
    implements View.OnClickListener
{
    final DataRestrictFragment owner;

    CycleDayClickListener(DataRestrictFragment frg)
    {
        owner = frg;
    }

    @Override
    public final void onClick(View view)
    {
        CycleEditorDialog.show(owner);
    }
}
