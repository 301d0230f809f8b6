/*
 * Parses one attendance record for a workshop from server JSON. The record holds the workshop,
 * swipe events from "Details", total minutes, a presence percentage, a date and an integer status.
 * Swipes are sorted by time right after parsing, so getSwipes returns them oldest first. Swipe is
 * an inner, non-static class, so each Swipe is bound to the AttendanceLog instance that created
 * it.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceLog {

    private String id;
    private Workshop workshop;
    private int minutes;
    private List<Swipe> swipes;
    private int percentage;
    private Date date;
    private int status;

    // region > Lifecycle Methods

    public AttendanceLog(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString("Id");
        workshop = new Workshop(jsonObject.getJSONObject("Workshop"));
        // "Details" is required: if it is missing, getJSONArray throws and no log is built.
        JSONArray rawSwipes = jsonObject.getJSONArray("Details");
        swipes = new ArrayList<>(rawSwipes.length());
        for (int i = 0; i < rawSwipes.length(); i++) {
            swipes.add(new Swipe(rawSwipes.getJSONObject(i)));
        }
        // Uses Swipe.compareTo, which orders by date. Swipes with equal times keep their server
        // order because Collections.sort is stable.
        Collections.sort(swipes);
        // optInt gives 0 for a missing key, so an absent total or percentage reads as 0 instead of
        // failing. Status below uses getInt and is required.
        minutes = jsonObject.optInt("TotalMinutes");
        percentage = jsonObject.optInt("PresencePctg");
        date = DateUtils.fromServerISO(jsonObject.getString("Date"));
        status = jsonObject.getInt("Status");
    }

    // endregion

    // region > Getters

    public String getId() {
        return id;
    }

    public Workshop getWorkshop() {
        return workshop;
    }

    public int getMinutes() {
        return minutes;
    }

    public List<Swipe> getSwipes() {
        return swipes;
    }

    public int getPercentage() {
        return percentage;
    }

    public Date getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    // endregion

    // region > Inner Classes

    public class Swipe implements Comparable<Swipe> {

        /**
         * Expected values of the "Type" field. The constructor stores the raw integer without
         * checking that it is one of these.
         */
        public static final int SWIPE_IN = 0;
        public static final int SWIPE_OUT = 1;

        private String id;
        private Date date;
        private int type;

        // region > Lifecycle Methods

        public Swipe(JSONObject jsonObject) throws JSONException {
            id = jsonObject.getString("Id");
            type = jsonObject.getInt("Type");
            date = DateUtils.fromServerISO(jsonObject.getString("Time"));
        }

        // endregion

        // region > Getters

        public String getId() {
            return id;
        }

        public Date getDate() {
            return date;
        }

        public int getType() {
            return type;
        }

        @Override
        public int compareTo(Swipe otherSwipe) {
            // Compares dates only. A result of 0 means the same instant, not the same swipe, since
            // id and type play no part.
            return date.compareTo(otherSwipe.date);
        }

        // endregion

    }

    // endregion

}
