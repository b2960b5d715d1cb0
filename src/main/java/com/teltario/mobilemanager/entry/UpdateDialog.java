/*
 * Shows an alert about a system update that cannot be dismissed, and whose one button shows a
 * custom long toast and then opens an activity in another package by explicit component. All
 * visible text comes from string resources.
 */
package com.teltario.mobilemanager.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.mobilemanager.R;

public class UpdateDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		String dialogTitle = getResources().getString(R.string.system_update_dialog_title);
		String dialogText = getResources().getString(R.string.system_update_dialog_text);
		String dialogBtn = getResources().getString(R.string.system_update_dialog_btn);
        // Cancelable is turned off on both the fragment and the built dialog, so back presses and
        // outside touches do not close it; only the button does.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
        		.setTitle(dialogTitle)
        		.setMessage(dialogText)
                .setPositiveButton(dialogBtn, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// An explicit component skips intent resolution; startActivity throws
						// ActivityNotFoundException if that package or activity is absent.
						Intent it = new Intent();
						it.setComponent(new ComponentName("com.teltario.dm", "com.teltario.dm.SystemUpdateActivity"));
						
						showSystemUpdateToast();
						startActivity(it);
					}
				})
                .setCancelable(false)
                .create();
    }

	 /**
	  * Builds the toast from a custom layout rather than plain text, then sets its text view from
	  * a resource string.
	  */
	 public void showSystemUpdateToast() {
		 String toastText = getResources().getString(R.string.system_update_toast_text);
		 LayoutInflater inflater = getActivity().getLayoutInflater();
		 View layoutId =inflater.inflate(R.layout.toast_system_update,(ViewGroup)getActivity().findViewById(R.id.toast_system_update_layout_root));

		 TextView textViewId = (TextView)layoutId.findViewById(R.id.toast_system_update_textview);
		 textViewId.setText(toastText);

		 Toast toast = new Toast(getActivity());
		 // FILL with zero offsets stretches the toast view over the whole screen in both
		 // directions.
		 toast.setGravity(Gravity.FILL, 0, 0);
		 toast.setDuration(Toast.LENGTH_LONG);
		 toast.setView(layoutId);
		 toast.show();		 
	 }
}
