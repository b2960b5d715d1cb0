/*
 * Collects an email and name and subscribes that address to one suggestion in one forum through
 * ForumService.subscribeSuggestion. getInstance passes the forum and suggestion in, and the saved
 * email and name prefill the fields. Cancel and dismiss are forwarded to the target fragment when
 * it implements DialogInterface, so that dialog closes along with this one. Both callbacks of the
 * request are empty, so its outcome is not reported anywhere.
 */
package com.uservoice.uservoicesdk.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.service.ForumService;
import com.uservoice.uservoicesdk.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class SubscribeDialogFragment extends BaseDialogFragment {
    private ForumService forumService;
    private Forum forum;
    private Suggestion suggestion;

    /**
     * Arguments are keyed by class name, matching the reads in onCreateDialog.
     */
    public static SubscribeDialogFragment getInstance(Forum forum, Suggestion suggestion) {
        SubscribeDialogFragment fragment = new SubscribeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(Suggestion.class.getName(), suggestion);
        args.putParcelable(Forum.class.getName(), forum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        // The target fragment is whatever the caller set with setTargetFragment. Cancel is
        // forwarded only if it implements DialogInterface; otherwise nothing more happens.
        if (getTargetFragment() instanceof DialogInterface)
            ((DialogInterface)getTargetFragment()).cancel();
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing after a submit also lands here, so a successful submit closes the target as
        // well. A cancel is followed by a dismiss, so the target can receive both calls.
        if (getTargetFragment() instanceof DialogInterface)
            ((DialogInterface)getTargetFragment()).dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        forumService = new ForumService(getActivity());
        forum = getArguments().getParcelable(Forum.class.getName());
        suggestion = getArguments().getParcelable(Suggestion.class.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.uf_sdk_subscribe_dialog_title);

        if (!Utils.isDarkTheme(getActivity())) {
            builder.setInverseBackgroundForced(true);
        }

        View dialogView = getActivity().getLayoutInflater()
                .inflate(R.layout.uv_dialog_subscribe, null);
        final EditText emailField = (EditText) dialogView.findViewById(R.id.uv_email);
        final EditText nameField = (EditText) dialogView.findViewById(R.id.uv_name);
        emailField.setText(getEMail());
        nameField.setText(getName());
        builder.setView(dialogView);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on the key-up of an uncanceled back press, and consumes it. Calling
                // cancel() runs onCancel, which forwards the cancel to the target.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Calls cancel() rather than dismiss(), so onCancel runs and the target fragment
                // is cancelled too.
                dialog.cancel();
            }
        });
        // This listener is also attached to the button directly once the dialog is shown, so the
        // dialog stays open when validation returns early and the error on the field is visible.
        final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String email = emailField.getText().toString();
                String name = nameField.getText().toString();
                // Only the email is validated. The name is sent as typed and may be empty.
                if (TextUtils.isEmpty(email)) {
                    emailField.setError(SubscribeDialogFragment.this.getString(R.string.uv_msg_user_identity_validation));
                    return;
                } else if (!emailFormat.matcher(email).matches()) {
                    emailField.setError(SubscribeDialogFragment.this.getString(R.string.uv_msg_bad_email_format));
                    return;
                }
                // The request is fire-and-forget. Both callbacks ignore the result, and nothing is
                // shown to the user on failure.
                forumService.subscribeSuggestion(email, name, forum.getId(), suggestion.getId(), true, new Callback<JsonObject>() {


                    @Override
                    public void success(JsonObject jsonObject, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
                // When called through the button click wrapper, this dismisses the dialog passed
                // in, which is the AlertDialog itself.
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(android.R.string.ok, okListener);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface shownDialog) {
                // Passes the dialog and BUTTON_POSITIVE, so okListener gets the same arguments a
                // click dispatched by the builder would give it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        okListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                    }
                });
            }
        });
        // Opens the soft keyboard as soon as the dialog appears, ready for the email field.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }
}
