/*
 * Evaluation form for a workshop session: the workshop, its questions, whether free comments are
 * allowed, any comment already written and whether it was answered. Comments can be edited locally
 * through setComments.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionEvaluation {

    private Workshop workshop;
    private List<Question> questions;
    private boolean commentsEnabled;
    private String comments;
    private boolean answered;

    public SessionEvaluation(JSONObject src) throws JSONException {
        // Workshop is required; every other key is optional.
        workshop = new Workshop(src.getJSONObject("Workshop"));
        answered = src.optBoolean("Answered");
        commentsEnabled = src.optBoolean("CommentsEnabled");
        // Comments default to an empty string rather than null.
        comments = src.optString("Comments", "");
        // Questions is a nested array here, not a string; when it is absent or not an array,
        // questions stays null, so getQuestions can return null.
        JSONArray questionsJson = src.optJSONArray("Questions");
        if (questionsJson != null) {
            questions = new ArrayList<>(questionsJson.length());
            for (int i = 0; i < questionsJson.length(); i++) {
                questions.add(new Question(questionsJson.getJSONObject(i)));
            }
        }
    }

    public Workshop getWorkshop() {
        return workshop;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public String getComments() {
        return comments;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

}
