/*
 * Publishes or withdraws a survey with one request type. The publish flag picks the survey.publish
 * or survey.unpublish method, and the survey's id is posted as id in both cases.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserPostRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Survey;

import org.json.JSONObject;

public class SurveyPublish extends UserPostRequest<SurveyPublish.SurveyPublishResponse> {
    public final Survey poll;
    public final boolean publish;

    public SurveyPublish(Survey poll, boolean publish) {
        super(SurveyPublishResponse.class);
        this.poll = poll;
        this.publish = publish;
    }

    @Override
    protected String getMethod() {
        // true selects survey.publish and false selects survey.unpublish; the body is the same
        // either way.
        return publish ? "survey.publish" : "survey.unpublish";
    }

    @Override
    protected JSONObject getPostParameters() throws Exception {
        JSONObject params = new JSONObject();
        params.put("id", poll.getId());
        return params;
    }

    public static class SurveyPublishResponse extends Response<SurveyPublish> {
        /**
         * Adds no fields of its own; only the base Response reads the reply.
         */
        public SurveyPublishResponse(JSONObject data, SurveyPublish request) throws BusinessException {
            super(data, request);
        }
    }
}
