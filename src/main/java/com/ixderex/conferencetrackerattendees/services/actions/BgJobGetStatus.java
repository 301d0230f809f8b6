/*
 * Asks the server for the status of a background job by id through bgjob.getstatus and reads
 * whether the job succeeded.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BgJobGetStatus extends UserGetRequest<BgJobGetStatus.BgJobGetStatusResponse> {
    private String jobId;

    public BgJobGetStatus(String jobId) {
        super(BgJobGetStatusResponse.class);
        this.jobId = jobId;
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> map = super.getParameters();

        // Added on top of whatever parameters the base user request supplies.
        map.put("jobid", jobId);

        return map;
    }

    @Override
    protected String getMethod() {
        return "bgjob.getstatus";
    }

    public static class BgJobGetStatusResponse extends Response<BgJobGetStatus> {
        public final boolean succeed;

        public BgJobGetStatusResponse(JSONObject jsonObject, BgJobGetStatus request) throws BusinessException, JSONException {
            super(jsonObject, request);
            JSONArray array = jsonObject.getJSONArray("results");
            // Only the first entry of results is read. A missing Succeed key gives false, while a
            // missing or empty results array makes org.json throw JSONException.
            succeed = array.getJSONObject(0).optBoolean("Succeed");
        }
    }
}
