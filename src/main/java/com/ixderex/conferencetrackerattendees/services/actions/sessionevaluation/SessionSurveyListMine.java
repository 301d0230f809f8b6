/*
 * Lists the current user's session evaluations through sessionsurvey.listmine, adding no
 * parameters of its own beyond the base request's, and turns each element of the reply's results
 * array into a SessionEvaluation.
 */
package com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionSurveyListMine extends UserGetRequest<SessionSurveyListMine.SessionSurveyListMineResponse> {

    public SessionSurveyListMine() {
        super(SessionSurveyListMineResponse.class);
    }

    @Override
    protected String getMethod() {
        return "sessionsurvey.listmine";
    }

    public static class SessionSurveyListMineResponse extends Response<SessionSurveyListMine> {
        public final List<SessionEvaluation> evaluations;

        public SessionSurveyListMineResponse(JSONObject data, SessionSurveyListMine request) throws BusinessException, JSONException {
            super(data, request);

            // A missing results key throws JSONException; an empty array yields an empty list.
            JSONArray array = data.getJSONArray("results");
            // Presized to the array length; entries keep the server's order, so three results fill
            // indexes 0, 1 and 2.
            evaluations = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                evaluations.add(new SessionEvaluation(array.getJSONObject(i)));
            }
        }
    }
}
