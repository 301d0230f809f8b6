/*
 * Records a traffic log entry for an exhibitor or workshop item through trafficlog.save, sending
 * the kind and id as header parameters.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import com.ixderex.commons.services.base.Response;
import com.ixderex.conferencetrackerattendees.services.actions.base.UserGetRequest;

import java.util.HashMap;

public class TrafficLogSave extends UserGetRequest<Response> {
    private Type type;
    private String id;

    public TrafficLogSave(Type type, String id) {
        super(Response.class);
        this.type = type;
        this.id = id;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = super.getHeaderParameters();

        // The enum constants are lowercase, so name() yields the exact value sent, exhibitor or
        // workshop; a null type throws NullPointerException here.
        map.put("type", type.name());
        map.put("id", id);

        return map;
    }

    @Override
    protected String getMethod() {
        return "trafficlog.save";
    }

    public enum Type {
        exhibitor,
        workshop
    }
}
