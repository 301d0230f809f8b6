/*
 * Holds a comment's sender and body, built locally or from server JSON. Only its sender is allowed
 * to delete it.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.data.entities.User;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentData extends InteractionData {
    private User sender;
    private String body;

    // region > Lifecycle Methods

    public CommentData(User sender, String body) {
        this.sender = sender;
        this.body = body;
    }

    public CommentData(JSONObject commentData) throws JSONException {
        // A missing body becomes "", but a missing Sender object throws JSONException.
        body = commentData.optString("Body");
        sender = new User(commentData.getJSONObject("Sender"));
    }

    // endregion

    // region > Getters

    public String getBody() {
        return body;
    }

    public User getSender() {
        return sender;
    }

    @Override
    public boolean isDeletableUsingAccount(User account) {
        // Compares user ids rather than User instances, so a different User object for the same
        // account still matches.
        return sender.getId().equals(account.getId());
    }

    // endregion
}
