/*
 * Parses a survey's aggregated results from JSON: the survey itself, how many people responded,
 * one answer entry per question, and an optional ad.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveySummary {

    private Ad ad;
    private Survey survey;
    private int numberOfRespondents;
    private List<SurveySummaryAnswer> answers;

    public SurveySummary(JSONObject jSurveySummary) throws JSONException {
        this.survey = new Survey(jSurveySummary.getJSONObject("Survey"));
        // A missing count yields 0 rather than an error.
        this.numberOfRespondents = jSurveySummary.optInt("NumberOfRespondents");

        // Answers is required; getJSONArray throws JSONException when it is missing.
        JSONArray jAnswers = jSurveySummary.getJSONArray("Answers");
        this.answers = new ArrayList<>(jAnswers.length());
        for (int i = 0; i < jAnswers.length(); ++i)
            this.answers.add(new SurveySummaryAnswer(jAnswers.getJSONObject(i)));

        // Without MobileAd, ad stays null, so getAd callers must handle null.
        if (jSurveySummary.has("MobileAd"))
            this.ad = new Ad(jSurveySummary.getJSONObject("MobileAd"));
    }

    public Survey getSurvey() {
        return survey;
    }

    public int getNumberOfRespondents() {
        return numberOfRespondents;
    }

    public List<SurveySummaryAnswer> getAnswers() {
        return answers;
    }

    public Ad getAd() {
        return ad;
    }
}
