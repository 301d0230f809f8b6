package com.ixderex.conferencetrackerattendees.views.surveys.choices;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads a question's Choices text for a survey question view. Subclasses need a public (String)
 * constructor: SurveyQuestionView creates them by reflection from SurveyQuestion.getChoices().
 */
public abstract class ChoiceParser {

    /**
     * Choices are stored as a JSON array (what the poll creation views produce); a question
     * without choices has an empty text.
     */
    protected static JSONArray toArray(String choices) throws JSONException {
        return TextUtils.isEmpty(choices) ? new JSONArray() : new JSONArray(choices);
    }
}
