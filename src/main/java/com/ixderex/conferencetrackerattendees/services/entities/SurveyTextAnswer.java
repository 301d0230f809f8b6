/*
 * Parses one free-text survey answer from JSON: its id, the optional user who wrote it, the text,
 * and a date read through DateUtils.fromServerISO.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyTextAnswer {

    private String id;
    private User user;
    private String answer;
    private Date date;

    public SurveyTextAnswer(JSONObject jSurveyTextAnswer) throws JSONException {
        this.id = jSurveyTextAnswer.getString("Id");
        // User is optional; without it getUser returns null.
        if (jSurveyTextAnswer.has("User"))
            this.user = new User(jSurveyTextAnswer.getJSONObject("User"));
        // Answer may be missing without failing, unlike Id and Date, which getString requires.
        this.answer = jSurveyTextAnswer.optString("Answer");
        this.date = DateUtils.fromServerISO(jSurveyTextAnswer.getString("Date"));
    }

    public User getUser() {
        return user;
    }

    public String getAnswer() {
        return answer;
    }
}
