/*
 * Shows the comments of one suggestion in a paging list, with controls to subscribe or unsubscribe
 * and to post a new comment. The forum and suggestion travel in the fragment arguments, and init
 * reads them back. The list's load-more callback calls loadComment, which asks ForumService for
 * the next page. The result comes back through success or failure, and both end the list's loading
 * state. Comments posted from CommentDialogFragment arrive as EventBus events and are added to the
 * adapter, and the loaded comments plus the last page info survive through the saved-state bundle.
 */
package com.uservoice.uservoicesdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uservoice.uservoicesdk.R;
import com.uservoice.uservoicesdk.adapter.CommentAdapter;
import com.uservoice.uservoicesdk.bean.Comment;
import com.uservoice.uservoicesdk.bean.Forum;
import com.uservoice.uservoicesdk.bean.ListComments;
import com.uservoice.uservoicesdk.bean.PageInfo;
import com.uservoice.uservoicesdk.bean.Suggestion;
import com.uservoice.uservoicesdk.dialog.CommentDialogFragment;
import com.uservoice.uservoicesdk.dialog.SubscribeDialogFragment;
import com.uservoice.uservoicesdk.event.PostComplete;
import com.uservoice.uservoicesdk.service.ForumService;
import com.uservoice.uservoicesdk.ui.UListView;
import com.uservoice.uservoicesdk.util.UserAccountUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * As a DialogInterface, cancel flips the local subscription flag and relabels the button, and
 * dismiss does nothing.
 */
public class CommentFragment extends UserVoiceBaseFragment implements
        DialogInterface, Callback<ListComments> {

    private CommentAdapter commentAdapter;
    private Suggestion suggestion;
    private Forum forum;
    private ForumService forumService;
    /**
     * The last page returned by the service. Null means no page is loaded yet, so loadComment asks
     * for page 1.
     */
    private ListComments currentComments;
    private ViewGroup subscriber;
    /**
     * The local view of the subscription, seeded from the suggestion in init. It is flipped on
     * each click and on cancel, without waiting for a server answer.
     */
    private boolean isSubscribed;
    private Handler handler;
    private TextView subscriberStatus;
    private ViewGroup postComment;
    private UListView commentListView;
    /**
     * Comments restored from saved state, which setupAdapter uses to rebuild the adapter without
     * fetching again. Null when nothing was restored.
     */
    private List<Comment> tempData;

    /**
     * Arguments are keyed by class name, the same keys that init, onSaveInstanceState and
     * onRestoreInstanceState use.
     */
    public static CommentFragment getInstance(Forum currentForum, Suggestion suggestion) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putParcelable(Forum.class.getName(), currentForum);
        args.putParcelable(Suggestion.class.getName(), suggestion);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadComment() {
        if (null == currentComments) {
            forumService.getSuggestionComments(1, forum.getId(),
                    suggestion.getId(), this);
        } else {
            PageInfo pageInfo = currentComments.getPageInfo();
            int totalRecords = pageInfo.getTotal_records();
            // Pages count from 1, so page times per_page is the number already fetched. For
            // example, page 2 with 10 per page gives 20: a total of 25 requests page 3, and a
            // total of 20 stops.
            int shownRecords = pageInfo.getPage() * pageInfo.getPer_page();
            // When nothing remains, no request is made, so neither success nor failure runs.
            // onLoadMoreComplete is then called here directly for this load.
            if (totalRecords > shownRecords) {
                forumService.getSuggestionComments(pageInfo.getPage() + 1,
                        forum.getId(), suggestion.getId(), this);
            } else {
                commentListView.onLoadMoreComplete();
            }
        }
    }

    /**
     * The PostComplete event is scheduled two seconds later whether or not a comment came back.
     * Only a non-null comment bumps the adapter's suggestion count and inserts the comment.
     */
    private void postCommentComplete(Comment comment) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new PostComplete());
            }
        }, 2000);

        if (comment != null) {
            showToast(getString(R.string.uv_msg_comment_posted));
            Suggestion suggestion = commentAdapter.getSuggestion();
            suggestion.setCommentsCount(suggestion.getCommentsCount() + 1);
            commentAdapter.addNewComment(suggestion, comment);
        }
    }

    /**
     * When show is true, the label is the cancel string followed by the subscribe string.
     * Otherwise it is the subscribe string alone.
     */
    private void setupSubscriberStatus(boolean show) {
        if (show) {
            String status = getString(R.string.uv_cancel)
                    + getString(R.string.uv_subscribe);
            subscriberStatus.setText(status);
        } else {
            subscriberStatus.setText(R.string.uv_subscribe);
        }
    }

    /**
     * Replaces the given container and adds the transaction to the back stack, so Back returns to
     * the previous screen.
     */
    public static void startCommentFragment(Forum currentForum, Suggestion suggestion,
            FragmentActivity activity, int contentId) {
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(com.teltario.mobilemanager.R.anim.activity_open_enter,
                        com.teltario.mobilemanager.R.anim.activity_open_exit,
                        com.teltario.mobilemanager.R.anim.activity_close_enter,
                        com.teltario.mobilemanager.R.anim.activity_close_exit)
                .replace(contentId,
                        getInstance(currentForum, suggestion),
                        CommentFragment.class.getName())
                .addToBackStack(CommentFragment.class.getName()).commit();
    }

    @Override
    protected int setupLayout() {
        return R.layout.uv_fragment_comment;
    }

    @Override
    protected void setupView(View view) {
        commentListView = (UListView) findViewById(R.id.commentListview);
        subscriberStatus = (TextView) findViewById(R.id.uv_subscriber_status);
        // The label reflects isSubscribed, which init sets from the suggestion, so it is only
        // correct once init has run.
        setupSubscriberStatus(isSubscribed);
        subscriber = (ViewGroup) findViewById(R.id.uv_subscriber);
        postComment = (ViewGroup) findViewById(R.id.comment);
    }

    @Override
    public void cancel() {
        isSubscribed = !isSubscribed;
        setupSubscriberStatus(isSubscribed);
    }

    @Override
    public void dismiss() {
    }

    /**
     * Only ends the loading state. currentComments stays unchanged, so the next load-more asks for
     * the same page again.
     */
    @Override
    public void failure(RetrofitError error) {
        commentListView.onLoadMoreComplete();

    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Override
    protected void init() {
        handler = new Handler();
        suggestion = getArguments().getParcelable(Suggestion.class.getName());
        forum = getArguments().getParcelable(Forum.class.getName());
        // Starts with no page loaded, so the first loadComment requests page 1.
        currentComments = null;
        forumService = new ForumService(getActivity());
        setTitle("");
        isSubscribed = suggestion.isSubscribed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(forum.getName());
    }

    @Override
    public void onDestroy() {
        // Pairs with enableEventBus returning true, so the onEvent handlers stop receiving events
        // after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(CommentDialogFragment.PostCommentFailureEvent event) {

    }

    public void onEvent(CommentDialogFragment.PostCommentSuccessEvent event) {
        postCommentComplete(event.getComment());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back the keys written by onSaveInstanceState. Both tempData and currentComments
        // may come back null.
        forum = savedInstanceState.getParcelable(Forum.class.getName());
        suggestion = savedInstanceState.getParcelable(Suggestion.class
                .getName());
        tempData = savedInstanceState
                .getParcelableArrayList(Comment.class.getName());
        currentComments = savedInstanceState
                .getParcelable(ListComments.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(Forum.class.getName(), forum);
        outState.putParcelable(Suggestion.class.getName(), suggestion);

        // The adapter is null if state is saved before setupAdapter. The list is copied because
        // putParcelableArrayList needs an ArrayList.
        if (commentAdapter != null) {
            ArrayList<Comment> comments = new ArrayList<Comment>(
                    commentAdapter.getCommentList());

            outState.putParcelableArrayList(Comment.class.getName(),
                    comments);
        }
        // Saved even when null, so a restore with no page loaded again starts from page 1.
        outState.putParcelable(ListComments.class.getName(), currentComments);
    }

    @Override
    protected void setupAdapter() {
        // With restored comments, the adapter is rebuilt from them. Otherwise it starts with only
        // the suggestion.
        commentAdapter = null == tempData ? new CommentAdapter(getActivity(),
                suggestion) : new CommentAdapter(getActivity(), suggestion,
                tempData);
        commentListView.setAdapter(commentAdapter);
    }

    @Override
    protected void setupEvent() {
        commentListView.setOnLoadMoreListener(new UListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadComment();
            }
        });
        subscriber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When subscribed, a cancel request goes out with the account's email and name.
                // Otherwise the subscribe dialog opens with this fragment as its target.
                if (isSubscribed) {
                    forumService.CancelSubscribeSuggestion(UserAccountUtils
                            .getEMail(getActivity()), UserAccountUtils
                            .getName(getActivity()), forum.getId(),
                            suggestion.getId());
                } else {
                    DialogFragment dialog = SubscribeDialogFragment
                            .getInstance(forum, suggestion);
                    dialog.setTargetFragment(CommentFragment.this, 0);
                    dialog.show(getFragmentManager(),
                            SubscribeDialogFragment.class.getName());
                }
                // Flipped in both branches right away, before any server reply or dialog result.
                isSubscribed = !isSubscribed;
                setupSubscriberStatus(isSubscribed);
            }
        });
        postComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogFragment fragment = CommentDialogFragment.getInstance(
                        forum, suggestion);
                fragment.show(getFragmentManager(),
                        CommentDialogFragment.class.getName());
            }
        });

    }

    @Override
    public void success(ListComments data, Response response) {
        // Storing the page info lets the next loadComment compute whether more records remain.
        currentComments = data;
        commentAdapter.addListComments(data);
        commentListView.onLoadMoreComplete();
    }

}
