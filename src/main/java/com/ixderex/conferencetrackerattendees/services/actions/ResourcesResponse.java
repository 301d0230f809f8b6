/*
 * Base response for requests that return media: each subclass parses its JSON in its own way but
 * must hand back the resulting Media items through getResources.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.services.base.HttpRequest;
import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.entities.Media;

import java.util.List;

import org.json.JSONObject;

public abstract class ResourcesResponse<T extends HttpRequest> extends Response<T> {
    public ResourcesResponse(JSONObject jsonObject, T request) throws BusinessException {
        super(jsonObject, request);
    }

    public abstract List<Media> getResources();
}
