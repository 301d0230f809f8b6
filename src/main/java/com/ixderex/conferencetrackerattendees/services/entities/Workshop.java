package com.ixderex.conferencetrackerattendees.services.entities;

import com.ixderex.commons.utils.Texting;
import com.ixderex.conferencetrackerattendees.data.entities.User;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Workshop.
 */
public class Workshop implements Texting, Serializable {

    private String id;
    private Room room;
    private String name;
    private Date startTime;
    private Date endTime;
    private String description;
    private boolean bookmarked;

    private boolean isRegistered;
    private boolean isStreamingConfigured;
    private boolean isStreamingRecorded;
    private AttendanceMode attendanceMode;

    private int interactionContextFiles;

    /**
     * Each list starts empty and is replaced only when its key is present, so it is never null.
     */
    private List<Track> tracks = new ArrayList<>();
    private List<User> presenters = new ArrayList<>();

    private User account;

    /**
     * Instantiates a new Workshop.
     *
     * @param searchAgendaItem the search agenda item
     */
    public Workshop(SearchItem searchAgendaItem) {
        this.id = searchAgendaItem.getId();
        this.name = searchAgendaItem.getTitle();
    }

    /**
     * Instantiates a new Workshop.
     *
     * @param jWorkshop the j agenda item
     * @throws JSONException the json exception
     */
    public Workshop(JSONObject jWorkshop) throws JSONException {
        this.id = jWorkshop.getString("Id");
        this.name = jWorkshop.getString("Name");

        if (jWorkshop.has("Room"))
            this.room = new Room(jWorkshop.getJSONObject("Room"));

        // Start and end times are optional and stay null when absent.
        if (jWorkshop.has("StartTime"))
            this.startTime = DateUtils.fromServerISO(jWorkshop.getString("StartTime"));
        if (jWorkshop.has("EndTime"))
            this.endTime = DateUtils.fromServerISO(jWorkshop.getString("EndTime"));

        this.description = jWorkshop.optString("Description");

        this.interactionContextFiles = jWorkshop.optInt("InteractionContextFiles");
        this.bookmarked = jWorkshop.optBoolean("Bookmarked");

        if (jWorkshop.has("Tracks")) {
            JSONArray jTracks = jWorkshop.getJSONArray("Tracks");
            this.tracks = new ArrayList<>(jTracks.length());
            for (int i = 0; i < jTracks.length(); ++i)
                this.tracks.add(new Track(jTracks.getJSONObject(i)));
        }

        if (jWorkshop.has("Presenters")) {
            JSONArray jSpeakers = jWorkshop.getJSONArray("Presenters");
            this.presenters = new ArrayList<>(jSpeakers.length());
            for (int i = 0; i < jSpeakers.length(); ++i)
                this.presenters.add(new User(jSpeakers.getJSONObject(i)));
        }

        this.isRegistered = jWorkshop.optBoolean("IsRegistered");
        this.isStreamingConfigured = jWorkshop.optBoolean("IsStreamingConfigured");
        // The server key has no "Is" prefix, unlike the neighbouring flags.
        this.isStreamingRecorded = jWorkshop.optBoolean("StreamingRecorded");

        // The server sends the mode as an integer used as an index into AttendanceMode. A
        // non-integer or out-of-range value is swallowed and leaves the mode null.
        if (jWorkshop.has("AttendanceMode")) {
            try {
                this.attendanceMode = AttendanceMode.values()[jWorkshop.getInt("AttendanceMode")];
            } catch (Exception ignored) { }
        }
    }

    /**
     * Gets ID.
     *
     * @return the agenda item ID
     */
    public String getId() {
        return id;
    }

    /**
     * Gets name.
     *
     * @return the agenda item name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets room.
     *
     * @return agenda item room
     */
    public Room getRoom() {
        return room;
    }

    /**
     * Gets workshop subtitle. Title summarize the workshop.
     *
     * @return the subtitle
     */
    public String getSubtitle() {
        // No start time means no subtitle. Otherwise it looks like "Mon 3/04 9:00AM to 10:30AM
        // (EST) - Hall A". The zone name comes from the default TimeZone, which UserSession sets
        // to the conference zone.
        if (startTime == null)
            return null;
        return String.format("%s %s%s (%s)%s",
                DateUtils.format(startTime, "EEE M/dd"),
                DateUtils.format(startTime, "h:mma"),
                endTime == null ? "" : " to " + DateUtils.format(endTime, "h:mma"),
                TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(startTime), TimeZone.SHORT),
                room == null ? "" : " - " + room.getName());
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String getText() {
        return name;
    }

    /**
     * Gets logged user account or null if not any logged.
     *
     * @return the account
     */
    public User getAccount() {
        // The session user is fetched on first call and cached here. A later login or logout does
        // not change it unless setAccount is called.
        if (account == null) {
            account = UserSession.getDefault().getLoggedUser();
        }
        return account;
    }

    /**
     * Sets account.
     *
     * @param account the account
     */
    public void setAccount(User account) {
        this.account = account;
    }

    /**
     * Gets the time agenda item starts.
     *
     * @return agenda item start time
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Gets the time workshop finish.
     *
     * @return workshop finish time
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     * Is agenda item bookmarked.
     *
     * @return is the workshop bookmarked by current user
     */
    public boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * Sets whether is the agenda item bookmarked.
     *
     * @param bookmarked the bookmarked
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * Gets interaction context files.
     *
     * @return interaction context files
     */
    public int getInteractionContextFiles() {
        return interactionContextFiles;
    }

    /**
     * Gets tracks.
     *
     * @return the workshop tracks
     */
    public List<Track> getTracks() {
        return tracks;
    }

    /**
     * Gets speakers.
     *
     * @return the workshop speakers
     */
    public List<User> getPresenters() {
        return presenters;
    }

    /**
     * Is registered boolean.
     *
     * @return the boolean
     */
    public boolean isRegistered() {
        return isRegistered;
    }

    /**
     * Is streaming configured boolean.
     *
     * @return the boolean
     */
    public boolean isStreamingConfigured() {
        return isStreamingConfigured;
    }

    /**
     * Is streaming recorded boolean.
     *
     * @return the boolean
     */
    public boolean isStreamingRecorded() {
        return isStreamingRecorded;
    }

    /**
     * Gets attendance mode.
     *
     * @return the attendance mode
     */
    public AttendanceMode getAttendanceMode() {
        return attendanceMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Workshop workshop = (Workshop) o;
        // Two workshops are equal when their ids match, whatever their other fields hold.
        return id.equals(workshop.id);
    }

    @Override
    public int hashCode() {
        // Equality is by ID only, so the hash must be too.
        return Objects.hash(id);
    }

    /**
     * Declaration order is the server's numbering (onSite is 0, all is 3). Reordering or inserting
     * constants changes how incoming values map.
     */
    public enum AttendanceMode {
        onSite,
        online,
        mixed,
        all
    }
}
