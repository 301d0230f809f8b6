/*
 * Fetches one survey by id through survey.get, sending the id as a query parameter, and builds a
 * Survey from the first object in the reply's results array.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyGet extends UserGetRequest<SurveyGet.SurveyGetResponse> {

    private String survey;

    public SurveyGet(String survey) {
        super(SurveyGetResponse.class);
        this.survey = survey;
    }

    @Override
    public HashMap<String, String> getParameters() {
        final HashMap<String, String> params = super.getParameters();
        // The id is added to the map the base request returns, alongside its own parameters.
        params.put("id", survey);
        return params;
    }

    @Override
    protected String getMethod() {
        return "survey.get";
    }

    public static class SurveyGetResponse extends Response<SurveyGet> {
        public final Survey survey;

        public SurveyGetResponse(JSONObject data, SurveyGet request) throws BusinessException, JSONException {
            super(data, request);

            // Only index 0 is read, so extra results are ignored; an empty array makes
            // getJSONObject(0) throw JSONException.
            JSONArray surveys = data.getJSONArray("results");
            survey = new Survey(surveys.getJSONObject(0));
        }
    }
}
