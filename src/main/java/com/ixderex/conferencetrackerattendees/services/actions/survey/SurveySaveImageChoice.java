/*
 * Uploads a file to the "survey.saveimagechoice" service method through the FileUpload base and
 * reads back one URL string. The constructor passes the Uri and response class to the base.
 * getParameters adds the logged-in user's token to the base parameters, so a user session must
 * exist before the upload builds its parameters. The response keeps the first entry of the
 * "results" array.
 */
package com.ixderex.conferencetrackerattendees.services.actions.survey;

import android.net.Uri;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.FileUpload;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveySaveImageChoice extends FileUpload<SurveySaveImageChoice.SurveySaveImageChoiceResponse> {

    public final String request;

    public SurveySaveImageChoice(Uri file, String request) {
        super(file, SurveySaveImageChoiceResponse.class);
        this.request = request;
    }

    public static class SurveySaveImageChoiceResponse extends Response<SurveySaveImageChoice> {

        public final String url;

        public SurveySaveImageChoiceResponse(JSONObject jsonObject, SurveySaveImageChoice request) throws BusinessException, JSONException {
            super(jsonObject, request);
            // Only index 0 is read, and any further entries are ignored; an empty or missing
            // "results" array makes org.json throw JSONException here.
            url = jsonObject.getJSONArray("results").getString(0);
        }

    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = super.getParameters();
        // Reads the token at the moment parameters are built, so a user who logs in after
        // construction is still picked up.
        parameters.put("token", UserSession.getDefault().getLoggedUser().getToken());
        return parameters;
    }

    @Override
    protected String getMethod() {
        return "survey.saveimagechoice";
    }
}
