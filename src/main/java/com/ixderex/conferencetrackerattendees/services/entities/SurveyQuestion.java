/*
 * Holds one survey question, parsed from server JSON or built from text and a type, plus an answer
 * that callers set later. Its type decides whether results are summarised as text or as a chart.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.commons.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestion {

    private String id;
    private SurveyQuestionType type;
    private String text;
    private String choices;
    /**
     * Untyped so each question type can store its own answer shape; only setAnswer fills it.
     */
    private Object answer;
    private boolean allowMultipleSelection;

    public SurveyQuestion(JSONObject jSurveyQuestion) throws JSONException {
        this.id = jSurveyQuestion.getString("Id");
        this.text = jSurveyQuestion.getString("Text");
        // The enum constants are lower camel case, so TypeName goes through
        // StringUtils.unCapitalize first; valueOf throws IllegalArgumentException for a name that
        // matches no constant.
        this.type = SurveyQuestionType.valueOf(StringUtils.unCapitalize(jSurveyQuestion.getString("TypeName")));
        this.choices = jSurveyQuestion.optString("Choices");
        this.allowMultipleSelection = jSurveyQuestion.optBoolean("AllowMultipleSelection", false);
    }

    /**
     * Leaves id and choices null and multiple selection false.
     */
    public SurveyQuestion(String text, SurveyQuestionType type) {
        this.text = text;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public SurveyQuestionType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getChoices() {
        return choices;
    }

    public void setChoices(String choices) {
        this.choices = choices;
    }

    public Object getAnswer() {
        return answer;
    }

    public void setAnswer(Object answer) {
        this.answer = answer;
    }

    public boolean isAllowMultipleSelection() {
        return allowMultipleSelection;
    }

    public void setAllowMultipleSelection(boolean allowMultipleSelection) {
        this.allowMultipleSelection = allowMultipleSelection;
    }

    /**
     * Only text maps to a text summary; the five other question types all map to chart.
     */
    public SurveyQuestionSummaryType getSummaryType() {
        if (type == SurveyQuestionType.text) {
            return SurveyQuestionSummaryType.text;
        } else {
            return SurveyQuestionSummaryType.chart;
        }
    }

    public enum SurveyQuestionType {
        multipleChoice,
        imageChoice,
        fiveStars,
        threeSatisfactionLevels,
        thumbs,
        text
    }

    public enum SurveyQuestionSummaryType {
        chart,
        text
    }
}
