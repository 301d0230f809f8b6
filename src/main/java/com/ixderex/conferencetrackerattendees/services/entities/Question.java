/*
 * A question with an optional integer rating: rate stays null when Rate is absent, which hasRate
 * reports, and setRate can fill or clear it.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class Question {

    private String id;
    private String text;
    private Integer rate;

    public Question(JSONObject src) throws JSONException {
        id = src.getString("Id");
        text =src.getString("Text");
        // Uses has, then optInt, so a present but non-numeric Rate becomes 0 rather than null.
        if (src.has("Rate")) {
            rate = src.optInt("Rate");
        }
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Integer getRate() {
        return rate;
    }

    public boolean hasRate() {
        return rate != null;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }
}
