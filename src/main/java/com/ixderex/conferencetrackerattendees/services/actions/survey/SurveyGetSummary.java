/*
 * Fetches a survey's summary by id through survey.getsummary and hands the whole reply object to
 * SurveySummary for parsing.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.SurveySummary;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyGetSummary extends UserGetRequest<SurveyGetSummary.SurveyGetSummaryResponse> {

    private String survey;

    public SurveyGetSummary(String survey) {
        super(SurveyGetSummaryResponse.class);
        this.survey = survey;
    }

    @Override
    public HashMap<String, String> getParameters() {
        final HashMap<String, String> params = super.getParameters();
        // The survey id is sent as the query parameter id, added to the base parameter map.
        params.put("id", survey);
        return params;
    }

    @Override
    protected String getMethod() {
        return "survey.getsummary";
    }

    public static class SurveyGetSummaryResponse extends Response<SurveyGetSummary> {
        public final SurveySummary summary;

        public SurveyGetSummaryResponse(JSONObject data, SurveyGetSummary request) throws BusinessException, JSONException {
            super(data, request);
            // Unlike SurveyGet, no results array is unwrapped here; SurveySummary receives the
            // top-level object, so whatever layout it reads must sit at that level.
            summary = new SurveySummary(data);
        }
    }
}
