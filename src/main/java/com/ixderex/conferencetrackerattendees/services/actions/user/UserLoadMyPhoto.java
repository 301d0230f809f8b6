/*
 * Uploads a photo file to "user.loadmyphoto" through the FileUpload base and reads back the first
 * entry of "results" as the photo id. The token of the logged-in user goes into the headers, not
 * the parameters. An "autosave" parameter is added only when setAutoSave(true) was called before
 * the parameters are built.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import android.content.Context;
import android.net.Uri;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.FileUpload;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoadMyPhoto extends FileUpload<UserLoadMyPhoto.UserLoadMyPhotoResponse> {

    /**
     * Defaults to false, in which case no autosave entry is sent at all; there is never an
     * explicit "false".
     */
    private boolean autoSave;

    public UserLoadMyPhoto(Context context, Uri file) {
        super(context, file, UserLoadMyPhotoResponse.class);
    }

    public static class UserLoadMyPhotoResponse extends Response {
        public final String photoId;

        public UserLoadMyPhotoResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);
            // Only index 0 is used; an empty results array throws JSONException.
            photoId = jsonObject.getJSONArray("results").getString(0);
        }
    }

    @Override
    public HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = super.getParameters();
        // Read when the parameters are built, so setAutoSave has to be called before the upload
        // runs.
        if (autoSave)
            parameters.put("autosave", "true");
        return parameters;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> headerParameters = super.getHeaderParameters();
        // Needs a logged-in user when the headers are built. The survey image upload puts its
        // token in the parameters instead.
        headerParameters.put("token", UserSession.getDefault().getLoggedUser().getToken());
        return headerParameters;
    }

    @Override
    protected String getMethod() {
        return "user.loadmyphoto";
    }


}
