/*
 * Pages through surveys through survey.list, optionally filtered by a type number, and turns each
 * element of the reply's results array into a Survey exposed through getItems. Paging parameters
 * come from the PaginatedRequest base.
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

public class SurveyList extends PaginatedRequest<SurveyList.SurveyListResponse> {

    /**
     * Boxed so that null can mean no filter; the no-argument constructor leaves it null.
     */
    private Integer type;

    public SurveyList() {
        super(SurveyListResponse.class);
    }

    public SurveyList(int type) {
        // Chains to the no-argument constructor so the response class is set before the type is
        // stored.
        this();
        this.type = type;
    }

    @Override
    public HashMap<String, String> getParameters() {
        final HashMap<String, String> params = super.getParameters();
        if (type != null) {
            // A type of 3, say, is sent as "3"; with no type the key is left out.
            params.put("type", String.valueOf(type));
        }
        return params;
    }

    @Override
    protected String getMethod() {
        return "survey.list";
    }

    public static class SurveyListResponse extends PaginatedResponse<Survey> {
        private List<Survey> surveys;

        public SurveyListResponse(JSONObject data) throws BusinessException, JSONException {
            super(data);
            JSONArray results = data.getJSONArray("results");

            surveys = new ArrayList<>(results.length());

            for (int i = 0; i < results.length(); i++) {
                surveys.add(new Survey(results.getJSONObject(i)));
            }
        }

        @Override
        public List<Survey> getItems() {
            return surveys;
        }
    }
}
