/*
 * Posts survey.delete with the survey's id in the body and reads the reply as a plain Response.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;

import org.json.JSONObject;

public class SurveyDelete extends UserPostRequest<Response> {
    private String survey;

    public SurveyDelete(String survey) {
        super(Response.class);
        this.survey = survey;
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        // Unlike NoteDelete, the id goes in the posted JSON body, not in a header.
        params.put("id", survey);
        return params;
    }

    @Override
    protected String getMethod() {
        return "survey.delete";
    }

}
