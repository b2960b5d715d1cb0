/*
 * Presents a form that posts a new idea to a forum through ForumService. doSubmit checks the
 * email, title and name in a fixed order and shows the first problem as a dialog or a field error.
 * Only when all pass does it show a non-cancelable progress dialog and send the request. On
 * success it shows a toast, posts PostComplete on the default EventBus and pops the fragment,
 * deferring the pop to onResume when paused. On failure it shows an error toast. Pressing Back
 * with a non-empty title asks before discarding.
 */
package com.uservoice.uservoicesdk.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.adapters.TranslatedListAdapter;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.Topic;
import com.uservoice.uservoicesdk.event.PostComplete;
import com.uservoice.uservoicesdk.service.ForumService;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostIdeaFragment extends UserVoiceBaseFragment {

    private EditText titleField;
    private EditText descriptionField;
    private EditText emailField;
    private EditText nameField;
    private Spinner categorySelect;
    private Forum forum;
    private ForumService forumService;
    private ProgressDialog progressDialog;
    /**
     * mIsResumed is true only while the fragment is resumed. mNeedPop defers the pop after a successful
     * post until the next onResume, so the back stack is not changed while the fragment is paused.
     */
    private boolean mIsResumed;
    private boolean mNeedPop;

    /**
     * Checks run in order and stop at the first failure: empty email, email not matching
     * emailFormat, and empty title. Next come the part of the email before the first @, then the
     * name; each is compared ignoring case with two reserved names and matched in lower case
     * against illegalFormat. For example, an email whose part before @ is acmecorp gets an error
     * on the email field and nothing is sent. The description is never required.
     */
    private void doSubmit() {
        String email = emailField.getText().toString();
        String title = titleField.getText().toString();
        String name = nameField.getText().toString();
        if (TextUtils.isEmpty(email)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.uv_error);
            builder.setMessage(R.string.uv_msg_user_identity_validation);
            builder.create().show();
        } else if (!emailFormat.matcher(email).matches()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.uv_error);
            builder.setMessage(R.string.uv_msg_bad_email_format);
            builder.create().show();
        } else if (TextUtils.isEmpty(title)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.uv_error);
            builder.setMessage(R.string.uv_msg_custom_fields_validation);
            builder.create().show();
        } else if (emailField.getText().toString().split("@")[0].equalsIgnoreCase("AcmeCorp") ||
                emailField.getText().toString().split("@")[0].equalsIgnoreCase("AcmeLauncher") ||
                illegalFormat.matcher(emailField.getText().toString().split("@")[0].toLowerCase()).matches()) {
            emailField.setError(getResources().getString(R.string.uf_sdk_email_illigal));
        } else if (nameField.getText().toString().equalsIgnoreCase("AcmeCorp") ||
                nameField.getText().toString().equalsIgnoreCase("AcmeLauncher") ||
                illegalFormat.matcher(nameField.getText().toString().toLowerCase()).matches()){
            nameField.setError(getResources().getString(R.string.uf_sdk_name_illigal));
        } else {
            // The dialog is shown and not cancelable before the request starts, covering the form
            // while it runs.
            setSubmitProgressBarVisible(true);

            hideKeyboard();
            // categorySelect stays null when the forum has no categories, so the idea is sent
            // without a category.
            Topic.Category category = categorySelect == null ? null :
                    ((Topic.Category) categorySelect.getSelectedItem());
            forumService.createSuggestion(emailField.getText().toString(), nameField.getText().toString(), forum.getId(), category,
                    titleField.getText().toString(), descriptionField.getText().toString(), new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject result, Response response) {
                            // The dialog is dismissed whether or not the fragment is still visible.
                            if ( progressDialog != null )
                                setSubmitProgressBarVisible(false);

                            showToast(R.string.uf_sdk_msg_topic_created);
                            
                            if ( mIsResumed ) popBackStack();
                            else mNeedPop = true;

                            // Posted after the pop or its deferral, so subscribers hear of the new
                            // idea even while this fragment is paused.
                            EventBus.getDefault().post(new PostComplete());
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // The null check skips hiding when the dialog is already gone, since
                            // hiding would otherwise first create a new dialog.
                            if ( progressDialog != null )
                                setSubmitProgressBarVisible(false);
                            showToast(R.string.uv_error);
                        }
                    });
        }
    }

    public static PostIdeaFragment getInstance(Forum forum) {
        PostIdeaFragment f = new PostIdeaFragment();
        Bundle args = new Bundle();
        args.putParcelable(Forum.class.getName(), forum);
        f.setArguments(args);

        return f;
    }

    /**
     * Creates the dialog lazily on first use. Hiding dismisses it and drops the reference, so each
     * show after a hide builds a fresh dialog with the current activity.
     */
    private void setSubmitProgressBarVisible(boolean visible){
        if ( null == progressDialog )
        {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.uv_loading));
        }
        if ( visible ) progressDialog.show();
        else { progressDialog.dismiss(); progressDialog = null; }

    }

    /**
     * Replaces the container with a form for the given forum and adds it to the back stack under
     * the class name.
     */
    public static void startPostIdeaFragment(Forum forum, FragmentActivity activity,
                                             int containerId) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter,
                        com.teltario.mobilemanager.R.anim.activity_open_exit, com.teltario.mobilemanager.R.anim.activity_close_enter,
                        com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(containerId, getInstance(forum), PostIdeaFragment.class.getName())
                .addToBackStack(PostIdeaFragment.class.getName())
                .commit();

    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void init() {
        // Reads the forum stored by getInstance; setupView relies on it being set.
        forum = getArguments().getParcelable(Forum.class.getName());
        forumService = new ForumService(getActivity());

        setTitle(R.string.uf_sdk_topic_form_title);
    }

    /**
     * Only the title decides whether to confirm, so text in the description alone is dropped
     * without asking. Returning true reports the back press as handled, including while the dialog
     * is open.
     */
    @Override
    public boolean onBackPressed() {
        if (TextUtils.isEmpty(titleField.getText().toString())) {
            return super.onBackPressed();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.uv_confirm);
            builder.setMessage(R.string.uf_sdk_msg_confirm_discard_topic);
            builder.setPositiveButton(R.string.uv_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    popBackStack();
                    hideKeyboard();
                }
            });
            builder.setNegativeButton(R.string.uv_no, null);
            builder.show();
        }
        return true;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Cleared after super.onPause, so a post completing from now on sets mNeedPop instead of
        // popping.
        mIsResumed = false;
    }

    @Override
    public void onResume() {

        super.onResume();
        mIsResumed = true;
        // Pops for a post that finished while paused, then clears the flag so it happens only
        // once.
        if ( mNeedPop ) 
        {
            popBackStack();
        }
        mNeedPop = false;
    }

    @Override
    protected void setupAdapter() {

    }

    @Override
    protected void setupEvent() {
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSubmit();
            }
        });
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_post_idea;
    }

    @Override
    protected void setupView(View view) {
        emailField = (EditText) findViewById(R.id.email_address);
        emailField.setText(getEMail());
        nameField = (EditText) findViewById(R.id.name);
        nameField.setText(getName());

        titleField = (EditText) findViewById(R.id.topic_text);
        descriptionField = (EditText) findViewById(R.id.topic_description);
        // The category row and spinner are set up only when the forum has at least one category.
        if (forum.getCategories() != null && forum.getCategories().size() > 0) {
            findViewById(R.id.categoryArea).setVisibility(View.VISIBLE);
            categorySelect = (Spinner) findViewById(R.id.category);
            categorySelect.setAdapter(new TranslatedListAdapter<Topic.Category>(getActivity(), forum.getCategories()));
        }
    }
}
