/*
 * Builds a paginated, cached query that lists workshops. Filters come from one of the
 * single-argument constructors or from the setters. getHeaderParameters turns each filter that was
 * set into a header and leaves unset ones out. The bookmark flags and "now" are always sent. The
 * response parses every element of "results" into a Workshop and exposes the list through getItems
 * for the pagination base.
 */
package com.ixderex.conferencetrackerattendees.services.actions.workshop;

import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequest;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedResponse;
import com.ixderex.conferencetrackerattendees.services.entities.Room;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkshopList extends PaginatedRequest<WorkshopList.WorkshopListResponse> {
    private Date date;
    private boolean takingPlace;
    private User speaker;
    private String name;
    private Room room;
    /**
     * Starts empty rather than null so the isEmpty check in getHeaderParameters works when
     * setTracks is never called. setTracks must therefore receive a non-null list.
     */
    private List<String> tracks = new ArrayList<>();
    private boolean onlyBookmarked;
    private Workshop.AttendanceMode attendanceMode;

    // region > Lifecycle Methods

    public WorkshopList() {
        super(WorkshopListResponse.class);
        // Caching is enabled here, and every other constructor calls this() first, so all
        // instances have it on.
        setCachingEnabled(true);
    }

    public WorkshopList(Date date) {
        this();
        this.date = date;
    }

    public WorkshopList(boolean takingPlace) {
        this();
        this.takingPlace = takingPlace;
    }

    public WorkshopList(User speaker) {
        this();
        this.speaker = speaker;
    }

    public WorkshopList(String name) {
        this();
        this.name = name;
    }

    public WorkshopList(Room room) {
        this();
        this.room = room;
    }

    // endregion

    // region > Setters

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setTracks(List<String> tracks) {
        this.tracks = tracks;
    }

    public void setOnlyBookmarked(boolean onlyBookmarked) {
        this.onlyBookmarked = onlyBookmarked;
    }

    public void setAttendanceMode(Workshop.AttendanceMode attendanceMode) {
        this.attendanceMode = attendanceMode;
    }

    // endregion

    // region > Request Methods

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> params = super.getHeaderParameters();
        params.put("bookmarks", "true");
        // Sent even when false, as the text "false". The same holds for "now" below.
        params.put("onlybookmarked", String.valueOf(onlyBookmarked));
        // takingPlace is false unless the boolean constructor was used.
        params.put("now", String.valueOf(takingPlace));
        if (date != null) {
            // The date is formatted for the server using the device's default time zone.
            params.put("date", DateUtils.toServerISO(date, TimeZone.getDefault()));
        }
        if (room != null) {
            params.put("roomid", room.getId());
        }
        if (speaker != null) {
            params.put("presenter", speaker.getId());
        }
        if (name != null) {
            params.put("name", name);
        }
        if (!tracks.isEmpty()) {
            // Tracks are sent as a JSON array string: a list of A and B becomes ["A","B"].
            params.put("tracks", new JSONArray(tracks).toString());
        }
        // The all mode sends no header. Any other mode is sent by its ordinal, so reordering the
        // Workshop.AttendanceMode constants changes the value the server receives.
        if (attendanceMode != null && attendanceMode != Workshop.AttendanceMode.all) {
            params.put("attendancemode", String.valueOf(attendanceMode.ordinal()));
        }
        return params;
    }

    @Override
    protected String getMethod() {
        return "workshop.list";
    }

    // endregion

    // region > Data Classes

    public static class WorkshopListResponse extends PaginatedResponse<Workshop> {
        public final List<Workshop> workshops;

        public WorkshopListResponse(JSONObject jsonObject) throws BusinessException, JSONException {
            super(jsonObject);

            JSONArray rawWorkshops = jsonObject.getJSONArray("results");
            // Presized to the array length. Each entry becomes one Workshop, kept in server order.
            workshops = new ArrayList<>(rawWorkshops.length());
            for (int i = 0; i < rawWorkshops.length(); i++) {
                workshops.add(new Workshop(rawWorkshops.getJSONObject(i)));
            }
        }

        @Override
        public List<Workshop> getItems() {
            // Gives PaginatedResponse the same list instance that is stored in the workshops
            // field.
            return workshops;
        }
    }

    // endregion
}
