/*
 * Pages through the current user's surveys through survey.listmine, with the same optional type
 * filter and results parsing as SurveyList. The parsed Survey objects are exposed both through
 * getItems and through the public surveys field.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListMine extends PaginatedRequest<SurveyListMine.SurveyListMineResponse> {

    /**
     * Null when built with the no-argument constructor, which keeps the type key out of the
     * request.
     */
    private Integer type;

    public SurveyListMine() {
        super(SurveyListMineResponse.class);
    }

    public SurveyListMine(int type) {
        this();
        this.type = type;
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> params = super.getParameters();
        // Any int, including 0, is sent as its decimal string; only a null type is skipped.
        if (type != null)
            params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    protected String getMethod() {
        return "survey.listmine";
    }

    public static class SurveyListMineResponse extends PaginatedResponse<Survey> {
        public final List<Survey> surveys;

        public SurveyListMineResponse(JSONObject data) throws BusinessException, JSONException {
            super(data);

            // A missing results key throws JSONException; an empty array gives an empty but
            // non-null list.
            JSONArray array = data.getJSONArray("results");
            surveys = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                surveys.add(new Survey(array.getJSONObject(i)));
            }
        }

        @Override
        public List<Survey> getItems() {
            return surveys;
        }
    }
}
