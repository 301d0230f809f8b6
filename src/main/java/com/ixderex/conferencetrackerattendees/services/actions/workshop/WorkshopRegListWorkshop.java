/*
 * Reuses WorkshopList's filters, caching and Workshop parsing. It calls a different server action
 * and adds the attendee id as a header when one is given.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop;

import android.text.TextUtils;

import java.util.HashMap;

public class WorkshopRegListWorkshop extends WorkshopList {
    private String attendee;

    // region > Lifecycle Methods

    public WorkshopRegListWorkshop() {
    }

    /**
     * Implicitly calls WorkshopList(), so caching is enabled here as well.
     */
    public WorkshopRegListWorkshop(String attendee) {
        this.attendee = attendee;
    }

    // endregion

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        // With the no-arg constructor, or with an empty id, no attendeeid header is sent.
        if (!TextUtils.isEmpty(attendee)) {
            params.put("attendeeid", attendee);
        }
        return params;
    }

    @Override
    protected String getMethod() {
        return "workshopreg.listworkshops";
    }
}
