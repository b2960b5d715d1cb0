/*
 * Applies a sort choice from the spinner popup: it shows the chosen item's text, sorts the
 * fragment by position and closes the popup.
 */
package com.teltario.mobilemanager.firewall;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SpinnerPopup popup;
    final FirewallFragment fragment;

    SpinnerItemClickListener(SpinnerPopup popup1, FirewallFragment fragment1) {
        popup = popup1;
        fragment = fragment1;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Both the label and the sort go through the popup's fragment.
        popup.fragment.spinnerText.setText(popup.fragment.listAdapter.getItem(position).toString());
        popup.fragment.sortBy(position);
        popup.dismiss();
    }
}
