/*
 * Posts a user's answers to a survey through surveyanswer.save: the survey id plus one answer per
 * question, gathered in the survey's question order.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyAnswerSave extends UserPostRequest<Response> {

    private Survey survey;

    public SurveyAnswerSave(Survey survey) {
        super(Response.class);
        this.survey = survey;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();

        params.put("survey", survey.getId());

        // Answers carry no question ids, so each one's position in the array is what ties it to
        // its question.
        List<Object> answers = new ArrayList<>();

        for (SurveyQuestion question : survey.getQuestions()) {
            answers.add(question.getAnswer());
        }
        // The array is sent as its string form rather than as nested JSON.
        params.put("answer", new JSONArray(answers).toString());

        return params;
    }

    @Override
    protected String getMethod() {
        return "surveyanswer.save";
    }

}
