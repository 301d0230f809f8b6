/*
 * Parses a survey or poll, typed by the SURVEY and POLL constants, with its questions and the
 * target it is attached to. It also holds timing, display colors and answer flags. Only Id, Name,
 * Type, Questions and TargetType are required; the rest have explicit or optString defaults.
 * isPublished depends only on whether publishDate is non-null, which setPublishDate can change
 * locally.
 */
package com.ixderex.conferencetrackerattendees.services.entities;

import android.graphics.Color;

import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Survey {

    public static final int SURVEY = 0;
    public static final int POLL = 1;

    private String id;
    private int type;
    private String name;
    private List<SurveyQuestion> questions;
    private String targetType;
    private String targetName;
    private String targetId;
    private Date publishDate;
    private Date scheduledPublishDate;
    private int answerTimeLimit;
    private int backgroundColor;
    private int foreColor;
    private boolean showResults;
    private boolean answered;
    private boolean answeredByUser;
    private boolean anonymous;

    public Survey(JSONObject src) throws JSONException {
        id = src.getString("Id");
        name = src.getString("Name");
        type = src.getInt("Type");
        // Questions arrive as a JSON array encoded in a required string field, parsed a second
        // time, and each element becomes a SurveyQuestion.
        JSONArray array = new JSONArray(src.getString("Questions"));
        questions = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            questions.add(new SurveyQuestion(array.getJSONObject(i)));
        }
        targetType = src.getString("TargetType");
        targetName = src.optString("TargetName");
        targetId = src.optString("TargetId");
        // An absent AnswerTimeLimit gives -1 instead of optInt's usual 0.
        answerTimeLimit = src.optInt("AnswerTimeLimit", -1);
        // Colors default to a white background and black text when missing; a present but
        // malformed string makes Color.parseColor throw IllegalArgumentException.
        backgroundColor = Color.parseColor(src.optString("BackgroundColor", "#FFFFFF"));
        foreColor = Color.parseColor(src.optString("ForeColor", "#000000"));
        // Both dates are read with optString, so absent keys still reach DateUtils.fromServerISO,
        // and isPublished reports whether publishDate ended up non-null.
        publishDate = DateUtils.fromServerISO(src.optString("PublishDate"));
        scheduledPublishDate = DateUtils.fromServerISO(src.optString("ScheduledPublishDate"));
        showResults = src.optBoolean("ShowResults", false);
        answered = src.optBoolean("Answered", false);
        answeredByUser = src.optBoolean("AnsweredByUser", false);
        // Anonymous defaults to true, while ShowResults, Answered and AnsweredByUser default to
        // false.
        anonymous = src.optBoolean("Anonymous", true);
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<SurveyQuestion> getQuestions() {
        return questions;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getAnswerTimeLimit() {
        return answerTimeLimit;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForeColor() {
        return foreColor;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public boolean isPublished() {
        return publishDate != null;
    }

    public boolean isShowResults() {
        return showResults;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isAnsweredByUser() {
        return answeredByUser;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public Date getScheduledPublishDate() {
        return scheduledPublishDate;
    }
}
