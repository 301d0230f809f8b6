/*
 * Shows one post followed by its comments in a single RecyclerView, lets the user add comments
 * through PostInputView and delete their own from a popup menu. newInstance stores the post, and
 * onViewCreated registers for interaction events, builds the adapter, loads the comment feed and
 * starts polling. Each poll fetches the post, reschedules itself, and reloads comments only when
 * the server's comment count differs from the local one. Save and delete callbacks adjust the
 * local count and list and broadcast a change, which redraws the header. The adapter keeps the
 * post at position 0, so list index i appears at adapter position i + 1.
 */
package com.ixderex.conferencetrackerattendees.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.KeyboardUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.callbacks.InteractionCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionDelete;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionFeed;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionGet;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionSave;
import com.ixderex.conferencetrackerattendees.services.entities.CommentData;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.socialnetwork.DefaultPostViewCallback;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.views.AvatarImageView;
import com.ixderex.conferencetrackerattendees.views.PostInputView;
import com.ixderex.conferencetrackerattendees.views.PostView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PostFragment extends MainActivity.FragmentBase {
    /**
     * Milliseconds between post refreshes (ten seconds); it is counted from each reply or failure,
     * not at a fixed rate.
     */
    private static final int UPDATE_DELAY = 10000;

    @BindView(R.id.comments_view)
    RecyclerView commentsView;
    @BindView(R.id.input_view)
    PostInputView postInputView;

    /**
     * Created on the thread that constructs the fragment and bound to that thread's looper; only
     * updateRunnable is posted to it.
     */
    Handler handler = new Handler();
    private CommentsAdapter commentsAdapter;

    private User account;

    /**
     * The displayed post, set only by newInstance and handed by reference to the header's
     * PostView, so in-place updates appear after notifyItemChanged(0).
     */
    private Interaction<PostData> interaction;
    /**
     * Comments oldest first; replaced wholesale by the feed, appended on save, pruned on delete.
     */
    private List<Interaction<CommentData>> comments = new ArrayList<>();

    /**
     * When true, onViewCreated focuses the message field at once; it must be set before the view
     * is created.
     */
    private boolean openCommentField;

    /**
     * Each run sends one fetch of the post; the next run is posted from InteractionGetCallback, so
     * the interval starts when a reply arrives.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            loadInteraction();
        }
    };

    private DefaultPostViewCallback postViewCallback;

    /**
     * The post is kept in a field only; no arguments Bundle is written.
     */
    public static PostFragment newInstance(Interaction<PostData> interaction) {

        PostFragment fragment = new PostFragment();
        fragment.interaction = interaction;

        return fragment;
    }

    @Override
    public String title() {
        // Requires the post to have been set through newInstance.
        return interaction.getData().getSender().getFullName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Falls back to the session's logged user on first use; a value given to setAccount takes
     * precedence, and a null from the session is queried again on the next call.
     */
    public User getAccount() {

        if (account == null)
            account = UserSession.getDefault().getLoggedUser();

        return account;
    }

    public void setAccount(User account) {
        this.account = account;
    }

    public void setOpenCommentField(boolean openCommentField) {
        this.openCommentField = openCommentField;
    }

    @Override
    protected void onViewCreated(View view) {
        // Undone in onDestroyView; the callback ignores events for other interaction ids.
        InteractionCallbackCaller.getCaller().addCallback(interactionCallback);

        // Built before the adapter, whose header and comment rows forward clicks to it.
        postViewCallback = new DefaultPostViewCallback(getNavigation());
        postViewCallback.setAccount(getAccount());
        // Tapping comment on the header focuses the input field here rather than leaving the
        // screen.
        postViewCallback.setCommentCallback(new DefaultPostViewCallback.PostCommentCallback() {
            @Override
            public void onCommentClick(Interaction<PostData> interaction) {
                postInputView.requestMessageFocus();
            }
        });

        setupRecycler();

        postInputView.setCallback(postCallback);
        postInputView.setAccount(getAccount());

        if (openCommentField)
            postInputView.requestMessageFocus();

        // The post itself came from newInstance, so only comments are fetched now; the post is
        // first refreshed one UPDATE_DELAY later.
        loadComments();

        scheduleUpdate();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden)
            cancelUpdate();

        else
            scheduleUpdate();
    }

    private void setupRecycler() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, the header rebinding through notifyItemChanged(0) on every
        // refresh does not cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);

        commentsView.setItemAnimator(itemAnimator);

        commentsView.setLayoutManager(linearLayoutManager);

        commentsAdapter = new CommentsAdapter();
        commentsView.setAdapter(commentsAdapter);
    }

    /**
     * Asks for public interactions of type "comment" whose context is this post, in ascending
     * order; InteractionFeedCallback replaces the list with the result.
     */
    private void loadComments() {

        InteractionFeed interactionFeed = new InteractionFeed();

        interactionFeed.setToken(getAccount().getToken());
        interactionFeed.setContextType("interaction");
        interactionFeed.setContextId(interaction.getId());
        interactionFeed.setPublic(true);
        interactionFeed.setTypes(Collections.singletonList("comment"));

        interactionFeed.setOrderDescending(false);

        // The paginated requester delivers the collected items to
        // InteractionFeedCallback.onRequestFinish.
        new PaginatedRequester<>(
                interactionFeed, new InteractionFeedCallback())
                .execute();
    }

    /**
     * A single fetch of the post by id; results and rescheduling are handled in
     * InteractionGetCallback.
     */
    private void loadInteraction() {
        new com.ixderex.commons.services.base.Requester<InteractionGet.InteractionGetResponse>(
                new InteractionGet(interaction.getId()),
                new InteractionGetCallback())
                .execute();
    }

    private void scheduleUpdate() {
        // Removing first keeps at most one refresh queued, however often this is called.
        cancelUpdate();
        handler.postDelayed(updateRunnable, UPDATE_DELAY);
    }

    private void cancelUpdate() {
        // Only the queued runnable is dropped; a fetch already in flight still reaches its
        // callback, which checks isAdded before rescheduling.
        handler.removeCallbacks(updateRunnable);
    }

    @Override
    public void onDestroyView() {
        // Unregistering and stopping the poll before the view goes keeps later events and replies
        // from redrawing the header through the adapter.
        InteractionCallbackCaller.getCaller().removeCallback(interactionCallback);
        cancelUpdate();
        super.onDestroyView();
    }

    /**
     * Creates a public comment stamped with the device's current date, with this post as context
     * and a notification title built from the account's first name; progress and list changes
     * happen in InteractionSaveCallback.
     */
    private void comment(String text) {

        InteractionSave interactionSave = new InteractionSave();

        interactionSave.setToken(getAccount().getToken());
        interactionSave.setType("comment");
        interactionSave.setPublic(true);
        interactionSave.setSourceDate(new Date());
        interactionSave.setBody(text);
        interactionSave.setContextType("interaction");
        interactionSave.setContextId(interaction.getId());
        interactionSave.setNotificationTitle(getString(R.string.x_has_just_commented_a_post, getAccount().getFirstName()));

        new com.ixderex.commons.services.base.Requester<InteractionSave.InteractionSaveResponse>(interactionSave,
                new InteractionSaveCallback()).execute();
    }

    private void delete(Interaction<CommentData> comment) {

        // The callback keeps the comment so it can locate and remove its row.
        InteractionDelete interactionDelete = new InteractionDelete(comment.getId());

        interactionDelete.setToken(getAccount().getToken());

        new com.ixderex.commons.services.base.Requester<InteractionDelete.InteractionDeleteResponse>(
                interactionDelete,
                new InteractionDeleteCallback(comment)).execute();
    }

    /**
     * Builds the menu from empty_menu plus one delete item whose click deletes the given comment.
     */
    private void showDeleteMenu(View v, Interaction<CommentData> comment) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), v, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.empty_menu, popupMenu.getMenu());
        popupMenu.getMenu()
                .add(com.ixderex.conferencetrackerattendees.R.string.delete_post)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        delete(comment);
                        return true;
                    }
                });

        popupMenu.show();
    }

    private class InteractionGetCallback extends com.ixderex.commons.services.base.Requester.SimpleRequesterListener<InteractionGet.InteractionGetResponse> {
        @Override
        public void onRequestFinish(InteractionGet.InteractionGetResponse response) {

            // Rescheduling comes first, and only while attached, so polling continues even when
            // the unchanged-data return below fires.
            if (isAdded())
                scheduleUpdate();

            // Nothing differs from the local copy, so there is nothing to redraw.
            if (response.interaction.equalsData(interaction))
                return;

            // The cast presumes the server returns post data for this id.
            PostData postData = (PostData) response.interaction.getData();

            // Comment count changed on the server: reload the list
            if (postData.getComments() != interaction.getData().getComments())
                loadComments();

            // Fields are copied into the existing object instead of replacing it, so the header's
            // PostView keeps its reference.
            interaction.getData().updateWithData(postData);

            // The broadcast reaches this fragment's own interactionCallback as well, which redraws
            // the header at position 0.
            InteractionCallbackCaller.getCaller().callOnInteractionChanged(response.interaction.getId());
        }

        @Override
        public void onRequestFailed(String message) {

            // A failed fetch still keeps the polling loop alive.
            if (isAdded())
                scheduleUpdate();
        }
    }

    /**
     * Declared with the raw Interaction type, so feed items go into the typed comments list
     * unchecked.
     */
    private class InteractionFeedCallback implements PaginatedRequester.RequestListener<Interaction> {

        @Override public void onRequestStart() {
        }

        @Override
        public void onRequestFinish(List<Interaction> result) {

            // The list is replaced and fully redrawn because a reload may add, remove or reorder
            // rows.
            comments.clear();
            for (Interaction interaction : result)
                comments.add(interaction);

            commentsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestFailed(String message) {
        }
    }

    private InteractionCallbackCaller.SimpleCallback interactionCallback = new InteractionCallbackCaller.SimpleCallback() {

        @Override
        public void onInteractionDeleted(String interactionId) {

            // Ids match case-insensitively; if this post was deleted the screen goes back, on the
            // main thread whatever thread dispatched the event.
            if (interaction.getId().equalsIgnoreCase(interactionId)) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNavigation().back();
                    }
                });
            }
        }

        @Override
        public void onInteractionChanged(String interactionId) {

            if (interaction.getId().equalsIgnoreCase(interactionId)) {

                requireActivity()
                        .runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Position 0 is the header, so only the post view is rebound.
                                commentsAdapter.notifyItemChanged(0);
                            }
                        });
            }
        }
    };

    private PostInputView.Callback postCallback = new PostInputView.SimpleCallback() {

        // Sends the text as a comment and hides the keyboard without waiting for the reply.
        @Override
        public boolean onSend(String message, Uri attachment) {

            comment(message);

            KeyboardUtils.hideSoftKeyboard(requireActivity());
            return true;
        }
    };

    private class InteractionSaveCallback implements com.ixderex.commons.services.base.Requester.RequestListener<InteractionSave.InteractionSaveResponse> {
        @Override
        public void onRequestStart() {
            postInputView.startProgress();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onRequestFinish(InteractionSave.InteractionSaveResponse response) {

            postInputView.stopProgress();

            // Bumping the local count makes the next poll's count check agree with the server, so
            // the list is not reloaded for this comment alone.
            interaction.getData().comment();

            comments.add(response.interaction);

            // After the add, the size equals the new row's adapter position: with three comments,
            // the fourth lands at list index 3 and adapter position 4.
            commentsAdapter.notifyItemInserted(comments.size());
            commentsView.scrollToPosition(comments.size());

            // The comment's context is this post, so the broadcast redraws the header through
            // interactionCallback.
            InteractionCallbackCaller.getCaller().callOnInteractionChanged(response.interaction.getContext().getId());
        }

        @Override
        public void onRequestFailed(String message) {
            postInputView.stopProgress();

            DefaultSnackbar.error(commentsView, message);
        }
    }

    private class InteractionDeleteCallback implements com.ixderex.commons.services.base.Requester.RequestListener<InteractionDelete.InteractionDeleteResponse> {

        private Interaction<CommentData> comment;

        InteractionDeleteCallback(Interaction<CommentData> comment) {
            this.comment = comment;
        }

        @Override
        public void onRequestStart() {
            // Polling is paused for the duration of the delete and resumed by the finish and
            // failure paths.
            cancelUpdate();
            postInputView.startProgress();
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onRequestFinish(InteractionDelete.InteractionDeleteResponse response) {

            postInputView.stopProgress();

            // Decrements the local count and broadcasts the post id so the header redraws before
            // the row is removed.
            interaction.getData().uncomment();

            InteractionCallbackCaller.getCaller().callOnInteractionChanged(interaction.getId());

            int pos = comments.indexOf(comment);

            // The comment may no longer be in the list, for example after a feed reload replaced
            // it; then there is no row to remove.
            if (pos < 0)
                return;

            comments.remove(comment);

            // One is added to skip the header: list index 2 is adapter position 3.
            commentsAdapter.notifyItemRemoved(pos + 1);

            scheduleUpdate();
        }

        @Override
        public void onRequestFailed(String message) {
            postInputView.stopProgress();

            DefaultSnackbar.error(commentsView, message);

            scheduleUpdate();
        }
    }

    /**
     * Header row holding the PostView that shows the post itself.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.post)
        PostView postView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One comment row with avatar, name, body, relative date and a clickable container.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        LinearLayout container;
        @BindView(R.id.avatar)
        AvatarImageView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.date)
        TextView date;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows the post header at position 0 and one row per comment after it.
     */
    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_COMMENT = 1;

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Type 0 builds the post header; every other type builds a comment row.
            if (viewType == TYPE_HEADER)
                return onCreateHeader(parent);

            return onCreateViewHolder(parent);
        }

        @Override
        public int getItemViewType(int position) {

            if (isPositionHeader(position))
                return TYPE_HEADER;

            return TYPE_COMMENT;
        }

        private boolean isPositionHeader(int position) {
            // Compares the position with TYPE_HEADER, whose value 0 is also the header's position.
            return position == TYPE_HEADER;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, so with no comments the post still shows.
            return comments.size() + 1;
        }

        // Position 0 holds the post header, comments follow
        private Interaction<CommentData> getItem(int position) {
            // Adapter position 1 maps to comments[0]; only comment rows call this, since position
            // 0 would index -1.
            return comments.get(position - 1);
        }

        private HeaderViewHolder onCreateHeader(@NonNull ViewGroup parent) {
            View view = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.post_fragment_header, parent, false);

            return new HeaderViewHolder(view);
        }

        private CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.comment_item, parent, false);

            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Comment rows get their comment and a list index, which is the adapter position minus
            // one; the header row takes no item.
            if (holder instanceof CommentViewHolder)
                onBindViewHolder((CommentViewHolder) holder, getItem(position), position - 1);

            else if (holder instanceof HeaderViewHolder)
                onBindHeader((HeaderViewHolder) holder);
        }

        /**
         * Binds one comment: avatar and name both open the sender's profile through
         * postViewCallback, then the date, the delete menu and the body are set.
         */
        public void onBindViewHolder(@NonNull CommentViewHolder holder, final Interaction<CommentData> comment, int position) {
            holder.avatar.setAvatar(comment.getData().getSender());
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postViewCallback.onUserClick(comment.getData().getSender().getId());
                }
            });

            holder.name.setText(comment.getData().getSender().getFullName());
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postViewCallback.onUserClick(comment.getData().getSender().getId());
                }
            });

            // Relative time from the server date; it only changes when the row is rebound.
            holder.date.setText(DateUtils.fromNow(comment.getServerDate()));

            // A disabled view does not deliver clicks, so only comments the account may delete
            // open the delete menu below.
            holder.container.setEnabled(comment.isDeletableUsingAccount(getAccount()));

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteMenu(v, comment);
                }
            });

            holder.text.setText(comment.getData().getBody());
        }

        private void onBindHeader(HeaderViewHolder holder) {
            // Uses the shared post object, so in-place updates show on the next rebind of position
            // 0.
            holder.postView.setInteraction(interaction);
            holder.postView.setHyperLinkLikes(true);
            holder.postView.setCallback(postViewCallback);
        }
    }
}
