/*
 * Parses one question's aggregated results into its question id and a list of integers.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveySummaryAnswer {

    private String questionId;
    private List<Integer> answers;

    public SurveySummaryAnswer(JSONObject jSurveySummaryAnswer) throws JSONException {
        this.questionId = jSurveySummaryAnswer.getString("QuestionId");

        // Answers arrives as a string holding JSON array text, so it is parsed a second time; for
        // example "[4,0,2]" becomes the list 4, 0, 2.
        JSONArray jAnswers = new JSONArray(jSurveySummaryAnswer.getString("Answers"));
        this.answers = new ArrayList<>(jAnswers.length());
        for (int i = 0; i < jAnswers.length(); ++i)
            this.answers.add(jAnswers.getInt(i));
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<Integer> getAnswers() {
        return answers;
    }
}
