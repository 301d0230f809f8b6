/*
 * Abstract response base for calls that return users: it hands the JSON and the originating
 * request to Response and requires each subclass to return its parsed users from getUsers.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.HttpRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.data.entities.User;

import java.util.List;

import org.json.JSONObject;

public abstract class UserListResponse<T extends HttpRequest> extends Response<T> {
    public UserListResponse(JSONObject jsonObject, T request) throws BusinessException {
        super(jsonObject, request);
    }
    /**
     * Subclasses decide how the users are pulled out of the JSON.
     */
    public abstract List<User> getUsers();
}
