/*
 * Builds the request for a single workshop. The constructor stores the id. getHeaderParameters
 * adds that id and a bookmarks flag to the headers from the base user request, and getMethod names
 * the server action. The response keeps only the first element of the "results" array, parsed as a
 * Workshop.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkshopGet extends UserGetRequest<WorkshopGet.WorkshopGetResponse> {
    private String workshopId;

    // region > Lifecycle Methods

    public WorkshopGet(String workshopId) {
        super(WorkshopGetResponse.class);
        this.workshopId = workshopId;
    }

    // endregion

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        // Starts from the parent's header map so its entries are kept, then adds the workshop id
        // and flag on top.
        HashMap<String, String> params = super.getHeaderParameters();
        params.put("id", workshopId);
        params.put("bookmarks", "true");
        return params;
    }

    @Override
    protected String getMethod() {
        return "workshop.get";
    }

    // region > Data Classes

    public static class WorkshopGetResponse extends Response {
        public Workshop workshop;

        public WorkshopGetResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);

            // Only index 0 is read. An empty "results" array makes getJSONObject throw
            // JSONException, which the constructor passes on to its caller.
            this.workshop = new Workshop(jsonObject.getJSONArray("results").getJSONObject(0));
        }
    }

    // endregion
}
