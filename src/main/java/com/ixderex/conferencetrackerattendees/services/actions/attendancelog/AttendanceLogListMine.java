/*
 * Lists the current user's attendance logs one page at a time. As a PaginatedRequest it sends
 * "from" and "count" headers. Its response parses each "results" object into an AttendanceLog and
 * exposes them through getItems, which PaginatedRequester reads to collect pages and decide when
 * to stop.
 */
package com.ixderex.conferencetrackerattendees.services.actions.attendancelog;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.AttendanceLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceLogListMine extends PaginatedRequest<AttendanceLogListMine.AttendanceLogListMineResponse> {

    public AttendanceLogListMine() {
        super(AttendanceLogListMineResponse.class);
    }

    @Override
    protected String getMethod() {
        return "attendancelog.listmine";
    }

    public static class AttendanceLogListMineResponse extends PaginatedResponse<AttendanceLog> {

        private final List<AttendanceLog> logs;

        public AttendanceLogListMineResponse(JSONObject response) throws BusinessException, JSONException {
            super(response);
            JSONArray results = response.getJSONArray("results");
            // An empty results array gives an empty page, which ends paging in PaginatedRequester.
            this.logs = new ArrayList<>(results.length());
            for (int i = 0; i < results.length(); i++) {
                AttendanceLog log = new AttendanceLog(results.getJSONObject(i));
                logs.add(log);
            }
        }

        /**
         * PaginatedRequester compares this list's size with the page size, so the list must hold
         * exactly the items of this page.
         */
        @Override
        public List<AttendanceLog> getItems() {
            return logs;
        }
    }

}
