/*
 * Base for paged responses. Parsing is left to subclasses, and getItems returns the items of one
 * page, whose count PaginatedRequester uses to detect the last page.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.Response;

import java.util.List;

import org.json.JSONObject;

public abstract class PaginatedResponse<T> extends Response {

    public PaginatedResponse(JSONObject response) throws BusinessException {
        super(response);
    }

    public abstract List<T> getItems();

}
