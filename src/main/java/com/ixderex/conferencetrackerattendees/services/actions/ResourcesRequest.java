/*
 * Base for user GET requests whose response type must be a ResourcesResponse, so callers can read
 * its media list.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

public abstract class ResourcesRequest<T extends ResourcesResponse> extends UserGetRequest<T> {
    public ResourcesRequest(Class<T> clazz) {
        super(clazz);
    }
}
