/*
 * Builds a dialog for posting a comment on one suggestion in one forum; getInstance passes both in
 * through the fragment arguments. onCreateDialog prefills email and name from saved preferences.
 * When the positive button is pressed, it validates email, name and comment, then starts
 * ForumService.createComment. The outcome is published on the default EventBus as a
 * PostCommentSuccessEvent or PostCommentFailureEvent, so a registered subscriber is the only place
 * the result arrives. The dialog closes as soon as the request is started.
 */
package com.uservoice.uservoicesdk.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.bean.Comment;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.service.ForumService;
import com.uservoice.uservoicesdk.util.Utils;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class CommentDialogFragment extends BaseDialogFragment {
    private ForumService forumService;
    private Forum forum;
    private Suggestion suggestion;

    /**
     * Each Parcelable is stored under its class name, and onCreateDialog reads it back with the
     * same key. Because they are fragment arguments, they are restored when the fragment is
     * recreated.
     */
    public static CommentDialogFragment getInstance(Forum forum, Suggestion suggestion) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(Suggestion.class.getName(), suggestion);
        args.putParcelable(Forum.class.getName(), forum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        forumService = new ForumService(getActivity());
        forum = getArguments().getParcelable(Forum.class.getName());
        suggestion = getArguments().getParcelable(Suggestion.class.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (!Utils.isDarkTheme(getActivity())) {
            builder.setInverseBackgroundForced(true);
        }

        builder.setTitle(R.string.uv_post_a_comment);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.uv_dialog_comment, null);
        final EditText textField = (EditText) dialogView.findViewById(R.id.uv_comment_edit_text);
        final EditText emailField = (EditText) dialogView.findViewById(R.id.uv_email);
        final EditText nameField = (EditText) dialogView.findViewById(R.id.uv_name);
        emailField.setText(getEMail());
        nameField.setText(getName());
        builder.setView(dialogView);

        builder.setNegativeButton(R.string.uv_cancel, null);
        // The positive button gets a null listener here. The real listener is attached in onShow,
        // so a validation failure that returns early leaves the dialog open with the field error
        // visible instead of AlertDialog closing it automatically.
        builder.setPositiveButton(R.string.uv_post_comment, null);

        final AlertDialog dialog = builder.create();

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = textField.getText().toString();
                String email = emailField.getText().toString();
                String name = nameField.getText().toString();

                // Checks run in this order: email present, email format, reserved local part,
                // name, comment text. The first failure sets an error on its field and stops the
                // submit.
                if (TextUtils.isEmpty(email)) {
                    emailField.setError(CommentDialogFragment.this.getString(R.string.uv_msg_user_identity_validation));
                    return;
                } else if (!emailFormat.matcher(email).matches()) {
                    emailField.setError(CommentDialogFragment.this.getString(R.string.uv_msg_bad_email_format));
                    return;
                }

                String s = email.split("@")[0];
                // The local part is rejected if it equals either reserved word, ignoring case, or
                // if its lowercased form matches illegalFormat.
                if(s.equalsIgnoreCase("ASUSTek") || s.equalsIgnoreCase("ASUSZenUI") || illegalFormat.matcher(s.toLowerCase()).matches()){
                    emailField.setError(getResources().getString(R.string.uf_sdk_email_illigal));
                    return;
                }

                // The name gets the same reserved-word test. An empty name passes, since it equals
                // neither word and cannot match illegalFormat.
                if(name.equalsIgnoreCase("ASUSTek") || name.equalsIgnoreCase("ASUSZenUI") || illegalFormat.matcher(name.toLowerCase()).matches()){
                    nameField.setError(getResources().getString(R.string.uf_sdk_name_illigal));
                    return;
                }

                if (TextUtils.isEmpty(comment)) {
                    textField.setError(getString(R.string.uv_comment_hint));
                    return;
                }

                forumService.createComment(email, name, forum.getId(), suggestion.getId(), comment, new Callback<Comment>() {
                    @Override
                    public void success(Comment comment, Response response) {
                        EventBus.getDefault().post(new PostCommentSuccessEvent(comment, response));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(new PostCommentFailureEvent(error));
                    }
                });
                // The dialog is dismissed right after the request starts, without waiting for the
                // callback.
                dialog.dismiss();

            }
        };

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                // getButton can return null, so the listener is attached only when the button
                // exists.
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (null != b) {
                    b.setOnClickListener(listener);
                }
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return dialog;
    }

    /**
     * This is an inner, non-static class, so each event holds a reference to the fragment that
     * posted it. EventBus delivers it to subscribers by its type.
     */
    public class PostCommentSuccessEvent {
        private Comment comment;
        private Response response;

        public PostCommentSuccessEvent(Comment comment, Response response) {
            this.comment = comment;
            this.response = response;
        }

        public Comment getComment() {
            return comment;
        }

        public Response getResponse() {
            return response;
        }
    }

    public class PostCommentFailureEvent {
        private RetrofitError retrofitError;

        public PostCommentFailureEvent(RetrofitError retrofitError) {
            this.retrofitError = retrofitError;
        }

        public RetrofitError getRetrofitError() {
            return retrofitError;
        }
    }
}
