/*
 * Fetches the current user's session survey answers for one workshop through
 * sessionsurvey.getmyanswers and parses the whole reply object into a SessionEvaluation. The
 * workshop goes in the query parameters. An optional token, set with setToken, is added to the
 * header map. The token is read only when headers are built, so it must be set before then to be
 * sent.
 */
package com.ixderex.conferencetrackerattendees.services.actions.sessionevaluation;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.SessionEvaluation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionSurveyGetMyAnswers extends UserGetRequest<SessionSurveyGetMyAnswers.SessionSurveyGetMyAnswersResponse> {

    private String workshop;
    private String token;

    public SessionSurveyGetMyAnswers(String workshop) {
        super(SessionSurveyGetMyAnswersResponse.class);
        this.workshop = workshop;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        final HashMap<String, String> params = super.getHeaderParameters();

        // A null or empty token adds no header, leaving the base headers unchanged.
        if (!TextUtils.isEmpty(token))
            params.put("token", token);

        return params;
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> params = super.getParameters();
        params.put("workshop", workshop);
        return params;
    }

    @Override
    protected String getMethod() {
        return "sessionsurvey.getmyanswers";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class SessionSurveyGetMyAnswersResponse extends Response<SessionSurveyGetMyAnswers> {
        public final SessionEvaluation evaluation;

        public SessionSurveyGetMyAnswersResponse(JSONObject obj, SessionSurveyGetMyAnswers request) throws BusinessException, JSONException {
            super(obj, request);

            // The evaluation is built from the top-level reply object, not from a results array.
            evaluation = new SessionEvaluation(obj);
        }
    }
}
