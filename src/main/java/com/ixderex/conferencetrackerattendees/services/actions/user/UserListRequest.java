/*
 * Narrows UserGetRequest to responses extending UserListResponse and adds nothing else; subclasses
 * pass their response class up.
 */
package com.ixderex.conferencetrackerattendees.services.actions.user;

import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

public abstract class UserListRequest<T extends UserListResponse> extends UserGetRequest<T> {

    public UserListRequest(Class<T> clazz) {
        super(clazz);
    }

}
