/*
 * Contract for reacting to taps on a rendered post: navigation targets, liking and commenting,
 * moderation, deletion and pinning, each handed the interaction it concerns.
 */
package com.ixderex.conferencetrackerattendees.socialnetwork;

import android.view.View;

import com.ixderex.conferencetrackerattendees.services.entities.Interaction;
import com.ixderex.conferencetrackerattendees.services.entities.PostData;

@SuppressWarnings("unused")
public interface PostCallback<T extends View> {
    void onSessionClick(String sessionId);

    void onUserClick(String userId);

    void onConferenceClick();

    void onLikeClick(Interaction<PostData> interaction);

    void onCommentClick(Interaction<PostData> interaction);

    void onLikesClick(Interaction<PostData> interaction);

    void onInappropriateClick(Interaction<PostData> interaction);

    void onMustSeeClick(Interaction<PostData> interaction);

    void onDeleteClick(Interaction<PostData> interaction);

    void onPinClick(Interaction<PostData> interaction);

    /**
     * Binds the view of type T that an implementation uses for feedback such as progress and
     * errors.
     */
    void attachView(T view);
}
