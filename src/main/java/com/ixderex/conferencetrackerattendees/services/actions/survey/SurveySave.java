/*
 * Posts a full survey definition through survey.save: name, questions, type, target, time limit,
 * colors, flags and an optional scheduled publish date. The constructor takes the name, questions
 * and type, and the setters adjust the rest. getPostParameters reads the fields only when the body
 * is built, so the setters must run first. Unset fields keep their defaults: targettype
 * "everyone", white background, black foreground, showresults false and anonymous true.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import android.graphics.Color;

import com.ixderex.commons.services.base.Response;
import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveySave extends UserPostRequest<Response> {

    private String id;
    private String name;
    private String targetType = "everyone";
    private String targetId;
    private Integer answerTimeLimit;
    private Integer backgroundColor = Color.WHITE;
    private Integer foreColor = Color.BLACK;
    private boolean showResults = false;
    private boolean anonymous = true;
    private Date scheduledPublishDate;

    private List<SurveyQuestion> questions;
    private int type;

    public SurveySave(String name, List<SurveyQuestion> questions, int type) {
        super(Response.class);
        this.name = name;
        this.questions = questions;
        this.type = type;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();

        // Left unset, id, targetId and answerTimeLimit are null, and org.json's put drops a key
        // whose value is null, so a survey with no id set is posted without an id key.
        params.put("id", id);
        params.put("name", name);
        // description is always sent as an empty string.
        params.put("description", "");

        JSONArray questionsData = new JSONArray();
        for (SurveyQuestion q : questions) {
            JSONObject question = new JSONObject();
            question.put("Text", q.getText());
            // Type is sent as the enum constant's name, and AllowMultipleSelection as the string
            // "true" or "false" rather than a JSON boolean.
            question.put("Type", q.getType().name());
            question.put("Choices", q.getChoices());
            question.put("AllowMultipleSelection", Boolean.toString(q.isAllowMultipleSelection()));
            questionsData.put(question);
        }
        // The question array is sent as its string form, not as nested JSON.
        params.put("questions", questionsData.toString());

        params.put("type", type);
        params.put("targettype", targetType);
        params.put("targetid", targetId);
        params.put("answertimelimit", answerTimeLimit);

        // Colors are kept as ints and turned into hex text by ColorUtils only when the body is
        // built.
        params.put("backgroundcolor", ColorUtils.getHexColor(backgroundColor));
        params.put("forecolor", ColorUtils.getHexColor(foreColor));

        params.put("showresults", showResults);
        params.put("anonymous", anonymous);

        // With no scheduled date the key is omitted; otherwise the date is formatted by
        // DateUtils.toServerISO.
        if (scheduledPublishDate != null) {
            params.put("scheduledpublishdate", DateUtils.toServerISO(scheduledPublishDate));
        }

        return params;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Passing null clears the limit, which leaves answertimelimit out of the body.
     */
    public void setAnswerTimeLimit(Integer answerTimeLimit) {
        this.answerTimeLimit = answerTimeLimit;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForeColor(Integer foreColor) {
        this.foreColor = foreColor;
    }

    public void setShowResults(boolean showResults) {
        this.showResults = showResults;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setScheduledPublishDate(Date scheduledPublishDate) {
        this.scheduledPublishDate = scheduledPublishDate;
    }

    @Override
    protected String getMethod() {
        return "survey.save";
    }
}
