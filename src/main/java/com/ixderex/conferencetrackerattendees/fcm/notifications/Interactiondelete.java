/*
 * Passes an interaction-deletion push to in-app listeners without posting a notification. parse
 * reads the interaction id and finds the stored account that owns the metadata's conference. It
 * throws IllegalStateException when either is missing. onHandle then forwards the id to
 * InteractionCallbackCaller only when that account equals the logged user.
 */
package com.ixderex.conferencetrackerattendees.fcm.notifications;

import android.content.Context;
import android.text.TextUtils;

import com.ixderex.conferencetrackerattendees.callbacks.InteractionCallbackCaller;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.NotificationHandling;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.sql.SQLException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Interactiondelete implements NotificationHandling {

    private JSONObject metadata;
    private String interaction;
    private User account;

    @Override
    public void onHandle(Context context, Map<String, String> data) throws Exception {

        metadata = new JSONObject(data.get("metadata"));
        parse();
        // Uses User.equals for the comparison; a push for a conference owned by another stored
        // account returns here silently.
        if (!UserSession.getDefault().getLoggedUser().equals(account)) return;
        InteractionCallbackCaller.getCaller().callOnInteractionDeleted(interaction);
    }

    private void parse() throws JSONException, SQLException {

        interaction = metadata.getString("id");
        String conferenceId = metadata.getString("conferenceid");
        String accountId = Factory.getInstance().getConferenceFactory().getById(conferenceId).getAccountId();
        account = Factory.getInstance().getAccountFactory().getById(accountId);

        if (TextUtils.isEmpty(interaction) || account == null) throw new IllegalStateException("Invalid interaction or account");
    }
}
