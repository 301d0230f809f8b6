/*
 * Posts a session rating through sessionsurvey.rate: the workshop id as sessionid, the free-text
 * comments, and one Id/Rate pair per question. The token comes from the evaluation's workshop
 * account and is sent as a header. The evaluation must therefore have a workshop with an account
 * before the request is built.
 */
package com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Question;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionSurveyRate extends UserPostRequest<Response> {
    private SessionEvaluation evaluation;

    public SessionSurveyRate(SessionEvaluation evaluation) {
        super(Response.class);
        this.evaluation = evaluation;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        params.put("token", evaluation.getWorkshop().getAccount().getToken());
        return params;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        params.put("sessionid", evaluation.getWorkshop().getId());
        params.put("comments", evaluation.getComments());

        // Each question becomes {"Id": id, "Rate": rate} in question order, and the array is then
        // sent as its string form rather than as nested JSON.
        JSONArray ratings = new JSONArray();
        for (Question q : evaluation.getQuestions()) {
            JSONObject rating = new JSONObject();
            rating.put("Id", q.getId());
            rating.put("Rate", q.getRate());
            ratings.put(rating);
        }
        params.put("ratings", ratings.toString());
        return params;
    }

    @Override
    protected String getMethod() {
        return "sessionsurvey.rate";
    }
}
