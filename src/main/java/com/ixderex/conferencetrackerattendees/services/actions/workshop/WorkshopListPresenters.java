/*
 * Requests a paginated list of workshop presenters. getHeaderParameters adds fixed photo, bookmark
 * and social-URL options to the base headers. It adds a workshop filter only when setWorkshop
 * received a non-empty value, so without that value the list is not limited to one workshop. The
 * response turns each "results" entry into a User and returns the list through getItems.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop;

import android.text.TextUtils;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkshopListPresenters extends PaginatedRequest<WorkshopListPresenters.WorkshopListPresentersResponse> {
    private String workshop;

    // region > Lifecycle Methods

    public WorkshopListPresenters() {
        super(WorkshopListPresenters.WorkshopListPresentersResponse.class);
    }

    // endregion

    // region > Setters

    public void setWorkshop(String workshop) {
        this.workshop = workshop;
    }

    // endregion

    // region > Request Methods

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        params.put("showdefaultphoto", "false");
        // Header values are all strings, so the numeric photo size goes out as text.
        params.put("photosize", "200");
        params.put("bookmarks", "true");
        params.put("socialfullurls", "true");
        // TextUtils.isEmpty is true for both null and "", so either one leaves the workshop header
        // out.
        if (!TextUtils.isEmpty(workshop)) {
            params.put("workshop", workshop);
        }
        return params;
    }

    @Override
    protected String getMethod() {
        return "workshop.listpresenters";
    }

    // endregion

    // region > Data Classes

    public static class WorkshopListPresentersResponse extends PaginatedResponse<User> {
        public final List<User> speakers;

        public WorkshopListPresentersResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);

            JSONArray rawPresenters = jsonObject.getJSONArray("results");
            // Presized to the number of results. Each entry must be a JSON object, or
            // getJSONObject throws JSONException.
            speakers = new ArrayList<>(rawPresenters.length());
            for (int i = 0; i < rawPresenters.length(); i++) {
                speakers.add(new User(rawPresenters.getJSONObject(i)));
            }
        }

        @Override
        public List<User> getItems() {
            // Returns the speakers list itself, not a copy.
            return speakers;
        }
    }

    // endregion
}
