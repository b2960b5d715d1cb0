/*
 * Dialog for choosing the day of month on which a data usage cycle starts. The network template
 * travels in the dialog's arguments so it survives recreation. The data restrict fragment is set
 * as target so the OK listener can save the day and reload that fragment's cycle.
 */
package com.teltario.mobilemanager.firewall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.teltario.mobilemanager.R;

public final class CycleEditorDialog extends DialogFragment {
    public static void show(DataRestrictFragment target) {
        if (target.isAdded()) {
            Bundle args = new Bundle();
            args.putParcelable("template", target.template);
            CycleEditorDialog dialog = new CycleEditorDialog();
            dialog.setArguments(args);
            dialog.setTargetFragment(target, 0);
            dialog.show(target.getFragmentManager(), "cycleEditor");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity context = getActivity();
        final DataRestrictFragment target = (DataRestrictFragment) getTargetFragment();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(builder.getContext()).inflate(R.layout.net_policy_cycle_editor,
                (ViewGroup) getView(), false);
        final NumberPicker cycleDayPicker = (NumberPicker) v.findViewById(R.id.cycleDay);
        // The current cycle day for that template comes from the network manager and becomes the
        // picker's starting value.
        NetworkTemplate template = getArguments().getParcelable("template");
        int cycleDay = NetworkManager.getInstance(context).getPolicyCycleDay(template);
        // Days run from 1 to 31, and the wheel wraps, so scrolling past 31 comes back to 1.
        cycleDayPicker.setMinValue(1);
        cycleDayPicker.setMaxValue(31);
        cycleDayPicker.setValue(cycleDay);
        cycleDayPicker.setWrapSelectorWheel(true);

        builder.setTitle(R.string.net_policy_cycle_editor_title);
        builder.setView(v);
        // Only a positive button is set, so closing the dialog any other way saves nothing.
        builder.setPositiveButton(R.string.net_policy_cycle_editor_positive,
                new CycleEditorClickListener(this, cycleDayPicker, target));

        return builder.create();
    }

}
