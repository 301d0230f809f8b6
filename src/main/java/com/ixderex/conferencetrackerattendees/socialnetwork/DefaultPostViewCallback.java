/*
 * Turns the user's actions on a PostView into server requests and navigation. Each click handler
 * builds a request action, usually signed with the logged-in account's token, and runs it through
 * a Requester. The private listener classes then show progress and errors on the attached
 * PostView, and announce likes, deletions and pins through InteractionCallbackCaller. attachView
 * must have been called before delete, pin or like results arrive, because those listeners use
 * postView. Comment clicks are only passed on to an optional PostCommentCallback.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork;

import android.content.Context;
import android.content.DialogInterface;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.SimpleRequestListener;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.callbacks.InteractionCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.dialog.UsersDialog;
import com.ixderex.conferencetrackerattendees.fetchers.WorkshopFetcher;
import com.ixderex.conferencetrackerattendees.fragments.user.AttendeeFragment;
import com.ixderex.conferencetrackerattendees.fragments.user.OrganizerFragment;
import com.ixderex.conferencetrackerattendees.fragments.user.SpeakerFragment;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionDelete;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionPin;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.InteractionSetModerationStatus;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.LikeList;
import com.ixderex.conferencetrackerattendees.services.actions.interaction.LikeSave;
import com.ixderex.conferencetrackerattendees.services.actions.user.UserGetPublic;
import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.ixderex.conferencetrackerattendees.views.PostView;

@SuppressWarnings("WeakerAccess")
public class DefaultPostViewCallback implements PostCallback<PostView> {
    /**
     * Supplies the context, the target for WorkshopFetcher and the stack that profile fragments
     * are pushed onto.
     */
    private MainActivity.Navigation navigation;
    /**
     * Account whose token signs requests; while it is null, getAccount falls back to the session's
     * logged user.
     */
    private User account;
    /**
     * Set through attachView; the delete, pin and like listeners show progress and errors on it.
     */
    private PostView postView;
    /**
     * Captured once at construction; only the profile lookup listener uses it, for its loading
     * indicator and alert.
     */
    private Context context;
    private PostCommentCallback commentCallback;

    public DefaultPostViewCallback(MainActivity.Navigation navigation) {
        this.navigation = navigation;
        context = navigation.getContext();
    }

    /**
     * Resolves the account lazily: the first call with no account reads the logged user from
     * UserSession and keeps it, so later session changes go unseen until setAccount replaces it.
     */
    public User getAccount() {
        if (account == null) {
            account = UserSession.getDefault().getLoggedUser();
        }
        return account;
    }

    /**
     * Replaces the session account; passing null makes the next getAccount read the session again.
     */
    public void setAccount(User account) {
        this.account = account;
    }

    public void setCommentCallback(PostCommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    @Override
    public void onSessionClick(String sessionId) {
        // Loading and opening the session is left to a WorkshopFetcher bound to the same
        // navigation.
        WorkshopFetcher fetcher = new WorkshopFetcher(navigation);
        fetcher.fetch(sessionId, null);
    }

    @Override
    public void onUserClick(String userId) {
        // Fetches the public profile first; UserGetPublicCallback then picks which profile
        // fragment to push.
        UserGetPublic action = new UserGetPublic(userId, getAccount().getToken());
        Requester<UserGetPublic.UserGetPublicResponse> r = new Requester<>(action, new UserGetPublicCallback());
        r.execute();
    }

    @Override
    public void onConferenceClick() {}

    @Override
    public void onLikesClick(Interaction<PostData> interaction) {
        // The dialog runs this LikeList action itself, so the token has to be set before show.
        LikeList action = new LikeList("interaction", interaction.getId());
        action.setToken(getAccount().getToken());
        UsersDialog dialog = new UsersDialog(navigation.getContext());
        dialog.show(action);
    }

    @Override
    public void onInappropriateClick(Interaction<PostData> interaction) {
        // Runs without a listener, so neither success nor failure reaches the view.
        InteractionSetModerationStatus action = new InteractionSetModerationStatus(interaction.getId(), "inappropriate");
        action.setToken(getAccount().getToken());
        Requester requester = new Requester(action);
        requester.execute();
    }

    @Override
    public void onMustSeeClick(Interaction<PostData> interaction) {
        // Same request as onInappropriateClick, but with the "must see" status.
        InteractionSetModerationStatus action = new InteractionSetModerationStatus(interaction.getId(), "must see");
        action.setToken(getAccount().getToken());
        Requester requester = new Requester(action);
        requester.execute();
    }

    @Override
    public void onDeleteClick(final Interaction<PostData> interaction) {
        // A post with, say, 2 comments gets the warning that mentions comments; one with 0 gets
        // the plain delete message.
        int msgId = (interaction.getData().getComments() > 0) ?
                R.string.post_with_comments_delete_message :
                R.string.post_delete_message;

        // The delete request is built only inside the dialog's listener, so nothing is sent before
        // the question is answered.
        NiceMessage.ask(navigation.getContext(), msgId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InteractionDelete action = new InteractionDelete(interaction.getId());
                action.setToken(getAccount().getToken());
                Requester<InteractionDelete.InteractionDeleteResponse> requester = new Requester<>(action, new InteractionDeleteCallback());
                requester.execute();
            }
        });
    }

    @Override
    public void onPinClick(Interaction<PostData> interaction) {
        // Asks for the opposite of the current state: a pinned post is sent false and an unpinned
        // one true.
        InteractionPin action = new InteractionPin(interaction.getId(), !interaction.isPinned());
        Requester<InteractionPin.InteractionPinResponse> requester = new Requester<>(action, new InteractionPinCallback());
        requester.execute();
    }

    @Override
    public void attachView(PostView view) {
        this.postView = view;
    }

    @Override
    public void onLikeClick(Interaction<PostData> interaction) {
        LikeSave action = new LikeSave("interaction", interaction.getId());
        // Sends the liked flag as it is currently held in the post data.
        action.setLike(interaction.getData().isLiked());
        action.setToken(getAccount().getToken());
        Requester<LikeSave.LikeSaveResponse> r = new Requester<>(action, new LikeSaveCallback());
        r.execute();
    }

    @Override
    public void onCommentClick(Interaction<PostData> interaction) {
        if (commentCallback != null) {
            commentCallback.onCommentClick(interaction);
        }
    }

    /**
     * Announces a saved like through InteractionCallbackCaller, using the target id from the
     * response; a failure shows as a snackbar on the attached view.
     */
    private class LikeSaveCallback extends SimpleRequestListener<LikeSave.LikeSaveResponse> {

        @Override
        public void onRequestFinish(LikeSave.LikeSaveResponse response) {
            InteractionCallbackCaller.getCaller().callOnInteractionChanged(response.targetId);
        }

        @Override
        public void onRequestFailed(String message) {
            DefaultSnackbar.error(postView, message);
        }
    }

    /**
     * Wraps the delete in the view's progress indicator, and stops it on both outcomes before
     * anything else runs.
     */
    private class InteractionDeleteCallback implements Requester.RequestListener<InteractionDelete.InteractionDeleteResponse> {

        @Override
        public void onRequestStart() {
            postView.startProgress();
        }

        @Override
        public void onRequestFinish(InteractionDelete.InteractionDeleteResponse response) {
            postView.stopProgress();
            InteractionCallbackCaller.getCaller().callOnInteractionDeleted(response.interaction);
        }

        @Override
        public void onRequestFailed(String message) {
            postView.stopProgress();
            DefaultSnackbar.error(postView, message);
        }
    }

    /**
     * Same progress handling as the delete listener; on success the interaction from the response
     * is announced as pinned.
     */
    private class InteractionPinCallback implements Requester.RequestListener<InteractionPin.InteractionPinResponse> {

        @Override
        public void onRequestStart() {
            postView.startProgress();
        }

        @Override
        public void onRequestFinish(InteractionPin.InteractionPinResponse response) {
            postView.stopProgress();
            InteractionCallbackCaller.getCaller().callOnInteractionPinned(response.interaction);
        }

        @Override
        public void onRequestFailed(String message) {
            postView.stopProgress();
            DefaultSnackbar.error(postView, message);
        }
    }

    /**
     * Shows an app-wide loading indicator while the profile loads, then pushes a profile screen
     * chosen by role.
     */
    private final class UserGetPublicCallback implements Requester.RequestListener<UserGetPublic.UserGetPublicResponse> {

        @Override
        public void onRequestStart() {
            ProgressUtils.loading(context);
        }

        @Override
        public void onRequestFinish(UserGetPublic.UserGetPublicResponse response) {
            ProgressUtils.hide();
            // Roles are checked in order, so a user who is both presenter and moderator opens the
            // speaker screen, and a user with neither flag opens the attendee screen.
            if (response.user.isPresenter()) {
                SpeakerFragment fragment = SpeakerFragment.Companion.newInstance(response.user);
                navigation.push(fragment);
            } else if (response.user.isModerator()) {
                OrganizerFragment fragment = OrganizerFragment.Companion.newInstance(response.user);
                navigation.push(fragment);
            } else {
                AttendeeFragment fragment = AttendeeFragment.Companion.newInstance(response.user);
                navigation.push(fragment);
            }
        }

        @Override
        public void onRequestFailed(String message) {
            // A failure hides the loader and shows the message in an alert, not in a snackbar on
            // postView.
            ProgressUtils.hide();
            NiceMessage.alert(context, message);
        }
    }

    public interface PostCommentCallback {
        void onCommentClick(Interaction<PostData> data);
    }
}
