package com.ixderex.conferencetrackerattendees.services.actions.mobilead;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;
import com.ixderex.conferencetrackerattendees.services.entities.Ad;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the next ad to show in one place of the app (banner, popup or exhibit hall).
 */
public class MobileAdGetNext extends UserGetRequest<MobileAdGetNext.MobileAdGetNextResponse> {
    private Ad.Type type;

    public MobileAdGetNext(Ad.Type type) {
        super(MobileAdGetNextResponse.class);
        this.type = type;
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> params = super.getParameters();
        // The enum name as it is: Banner, Popup or ExhibitHall.
        params.put("type", type.name());
        return params;
    }

    @Override
    protected String getMethod() {
        return "mobilead.getnext";
    }

    public static class MobileAdGetNextResponse extends Response {
        private final Ad ad;

        /**
         * An empty or missing "results" means there is no ad to show; ad is then null.
         */
        public MobileAdGetNextResponse(JSONObject response) throws BusinessException, JSONException {
            super(response);
            JSONArray results = response.optJSONArray("results");
            ad = results != null && results.length() > 0 ? new Ad(results.getJSONObject(0)) : null;
        }

        public Ad getAd() {
            return ad;
        }
    }
}
