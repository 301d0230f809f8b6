/*
 * One past revision of a message: interaction id, author, body and server time. All four keys are
 * required, so any missing one makes the constructor throw JSONException.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageHistory {

    private String interactionId;
    private User user;
    private String body;
    private Date serverDate;

    public MessageHistory(JSONObject src) throws JSONException {
        interactionId = src.getString("Id");
        // The author is built from the nested User object by User's own JSON constructor.
        user = new User(src.getJSONObject("User"));
        body = src.getString("Body");
        serverDate = DateUtils.fromServerISO(src.getString("ServerDate"));
    }

    public User getUser() {
        return user;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

}
