package com.teltario.mobilemanager.firewall;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.teltario.mobilemanager.R;

/**
 * Action-bar style dropdown. It keeps the fragment's listAdapter in sync and stays modal.
 */
final class SpinnerPopup extends ListPopupWindow {
    /**
     * The fragment whose listAdapter this popup shares with SpinnerItemClickListener.
     */
    final FirewallFragment fragment;

    /**
     * Sizes and offsets the dropdown from action-bar dimensions, anchors it to view, puts any
     * prompt below the list, and routes item clicks to the fragment's sorting.
     */
    public SpinnerPopup(FirewallFragment fragment1, Context context, View view) {
        super(context);
        fragment = fragment1;


        Resources resources = context.getResources();
        setWidth(resources.getDimensionPixelSize(R.dimen.action_bar_spinner_width));
        setHorizontalOffset(resources.getDimensionPixelSize(R.dimen.action_bar_spinner_dropdown_offset));
        setAnchorView(view);
        setModal(true);
        setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        setOnItemClickListener(new SpinnerItemClickListener(this, fragment1));
    }

    /**
     * Stores the adapter on the fragment as well, because show and the click listener read it from
     * there.
     */
    public final void setAdapter(ListAdapter listadapter) {
        super.setAdapter(listadapter);
        fragment.listAdapter = listadapter;
    }

    /**
     * Shows nothing without an adapter or with an empty one. The list view exists only after
     * super.show, so single choice mode is set afterwards.
     */
    public final void show() {
        if (fragment.listAdapter != null && fragment.listAdapter.getCount() > 0) {
            super.show();
            // This mode keeps the popup from taking input method focus.
            setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
    }
}
