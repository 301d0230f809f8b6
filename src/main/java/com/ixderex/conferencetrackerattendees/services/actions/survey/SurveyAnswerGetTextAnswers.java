/*
 * Pages through the free-text answers to one question of one survey through
 * surveyanswer.gettextanswers. Paging parameters come from the PaginatedRequest base, to which
 * this adds the survey and question ids and fixed photo options. Each element of the reply's
 * results array becomes a SurveyTextAnswer exposed through getItems.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.SurveyTextAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswerGetTextAnswers extends PaginatedRequest<SurveyAnswerGetTextAnswers.SurveyAnswerGetTextAnswersResponse> {
    private String survey;
    private String question;

    public SurveyAnswerGetTextAnswers(String survey, String question) {
        super(SurveyAnswerGetTextAnswersResponse.class);
        this.survey = survey;
        this.question = question;
    }

    @Override
    public HashMap<String, String> getParameters() {
        final HashMap<String, String> params = super.getParameters();
        params.put("surveyid", survey);
        params.put("questionid", question);
        // The photo options are the same on every call: showdefaultphoto is sent as the string
        // "false" and photosize as "200".
        params.put("showdefaultphoto", "false");
        params.put("photosize", "200");
        return params;
    }

    @Override
    protected String getMethod() {
        return "surveyanswer.gettextanswers";
    }

    public static class SurveyAnswerGetTextAnswersResponse extends PaginatedResponse<SurveyTextAnswer> {
        private final List<SurveyTextAnswer> answers;

        public SurveyAnswerGetTextAnswersResponse(JSONObject data) throws BusinessException, JSONException {
            super(data);

            // results is required; a missing key throws JSONException, while an empty page gives
            // an empty list.
            JSONArray array = data.getJSONArray("results");
            answers = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                answers.add(new SurveyTextAnswer(array.getJSONObject(i)));
            }
        }

        /**
         * Returns the list built in the constructor itself, so callers that change it change this
         * response's data.
         */
        @Override
        public List<SurveyTextAnswer> getItems() {
            return answers;
        }
    }
}
