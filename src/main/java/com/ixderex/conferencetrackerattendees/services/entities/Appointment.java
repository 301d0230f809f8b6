/*
 * Represents a meeting between two users. It is built either locally, with the logged-in user as
 * host, or from a server JSON object. getMate compares the logged-in user's id with the host id to
 * pick the other participant, so it needs a session with a logged user. Status is stored as an
 * integer index into the Status enum.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Appointment {
    private String id;
    private User guest;
    private User host;
    private String message;
    private String location;
    private Date date;
    private Status status;

    // region > Lifecycle Methods


    public Appointment(User guest) {
        this.guest = guest;

        // The host is whoever is logged in when the object is built. The id and status stay null
        // until they are set or parsed.
        this.host = UserSession.getDefault().getLoggedUser();
    }

    public Appointment(JSONObject appointment) throws JSONException {
        id = appointment.getString("Id");
        guest = new User(appointment.getJSONObject("Guest"));
        host = new User(appointment.getJSONObject("Host"));
        // optString yields "" when the key is missing, while the Id, Guest, Host, Date and Status
        // keys throw JSONException if absent.
        message = appointment.optString("Message");
        location = appointment.optString("Location");
        date = DateUtils.fromServerISO(appointment.getString("Date"));
        // The status is looked up by position: 0 is awaitingHostConfirmation and 4 is confirmed. A
        // number outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        status = Status.values()[appointment.getInt("Status")];
    }

    // endregion

    // region > Getters & Setters

    public String getId() {
        return id;
    }

    public User getGuest() {
        return guest;
    }

    public User getHost() {
        return host;
    }

    public String getMessage() {
        return message;
    }

    public String getLocation() {
        return location;
    }

    public Date getDate() {
        return date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public User getMate() {
        // If the logged-in user is the host, the mate is the guest. Otherwise the host is
        // returned, even when the logged-in user is neither participant.
        if (UserSession.getDefault().getLoggedUser().getId().equals(host.getId())) {
            return guest;
        } else {
            return host;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    // endregion

    // region > Data Classes

    public enum Status {
        /**
         * The declaration order is the integer encoding read by the JSON constructor, so
         * reordering these constants changes the meaning of parsed values.
         */
        awaitingHostConfirmation, awaitingGuestConfirmation, rejectedByHost, rejectedByGuest, confirmed, cancelled
    }

    // endregion
}
