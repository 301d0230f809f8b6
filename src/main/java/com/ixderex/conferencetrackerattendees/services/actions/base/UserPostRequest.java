/*
 * Base for POST requests whose body is the JSON object from getPostParameters, written out as a
 * string and logged at info level under the class name. The session token header is added
 * unconditionally.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import android.util.Log;

import com.ixderex.commons.services.base.PostRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class UserPostRequest<T extends Response> extends PostRequest<T> {

    public UserPostRequest(Class<T> tclass) {
        super(tclass);
    }

    @Override
    protected String getBody() throws Exception {
        // getPostParameters is called here, so any exception from a subclass's body building
        // surfaces from getBody.
        String body = getPostParameters().toString();
        Log.i(this.getClass().getName(), body);
        return body;
    }

    /**
     * Each subclass builds its JSON body here.
     */
    protected abstract JSONObject getPostParameters() throws Exception;

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // There is no isLogged check here, unlike UserGetRequest, so these requests assume a
        // logged-in session.
        map.put("token", UserSession.getDefault().getLoggedUser().getToken());
        return map;
    }
}
