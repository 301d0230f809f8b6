// Replacement of the conference backend for tests and the start command.
// SessionHandlers: the program of a conference (program.json): sessions (workshop.*), their
// registrations (workshopreg.*), rooms, tracks, the people in a session's room, its files,
// bookmarks and traffic logs. Sessions are stored with DayOffset/Start/End (see Store.time) and
// links RoomId, TrackIds, PresenterIds; registrations as {AccountId, WorkshopId}; the people in a
// room as Attendances {AccountId, WorkshopId}; a session's files as Files with a WorkshopId.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class SessionHandlers {

    private SessionHandlers() {
    }

    static void register(BackendServer server) {
        server.on("workshop.list", request -> list(request, false));
        server.on("workshopreg.listworkshops", request -> list(request, true));
        server.on("workshop.listmine", SessionHandlers::listMine);
        server.on("workshop.get", SessionHandlers::get);
        server.on("workshop.listpresenters", SessionHandlers::listPresenters);
        server.on("workshop.listattendeesin", SessionHandlers::listAttendeesIn);
        server.on("workshopreg.listattendees", SessionHandlers::listRegisteredAttendees);
        server.on("workshop.listfiles", SessionHandlers::listFiles);
        server.on("room.list", request -> page(request, conferenceRecords(request, "Rooms")));
        server.on("track.list", request -> page(request, conferenceRecords(request, "Tracks")));
        server.on("bookmark.add", request -> bookmark(request, true));
        server.on("bookmark.remove", request -> bookmark(request, false));
    }

    /**
     * Headers (all optional but now/onlybookmarked): date (a day in the conference's zone), now,
     * roomid, presenter, name (a search: results by name, otherwise by start), tracks (JSON array
     * of ids, any of them), attendancemode, onlybookmarked, and for registrations attendeeid.
     */
    static JsonObject list(Request request, boolean registeredOnly) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonObject conference = request.conference();
        String date = request.header("date");
        LocalDate day = date == null ? null : LocalDateTime.parse(date).toLocalDate();
        boolean now = "true".equals(request.header("now"));
        boolean onlyBookmarked = "true".equals(request.header("onlybookmarked"));
        String roomId = request.header("roomid");
        String presenter = request.header("presenter");
        String name = request.header("name");
        JsonArray tracks = request.header("tracks") == null ? null : (JsonArray) Json.parse(request.header("tracks"));
        String mode = request.header("attendancemode");
        String attendee = request.header("attendeeid") != null ? request.header("attendeeid") : viewer.getString("Id");
        ZonedDateTime moment = ZonedDateTime.now(store.zone(conference));

        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject session : store.where("Sessions", "ConferenceId", conference.getString("Id"))) {
            ZonedDateTime start = start(store, conference, session);
            ZonedDateTime end = end(store, conference, session);
            if ((day != null && !start.toLocalDate().equals(day))
                    || (now && (moment.isBefore(start) || !moment.isBefore(end)))
                    || (roomId != null && !roomId.equals(session.getString("RoomId")))
                    || (presenter != null && !session.getArray("PresenterIds").contains(presenter))
                    || (name != null && !session.optString("Name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
                    || (tracks != null && tracks.stream().noneMatch(session.getArray("TrackIds")::contains))
                    || (mode != null && session.getLong("AttendanceMode", 0) != Long.parseLong(mode))
                    || (onlyBookmarked && !Entities.isBookmarked(store, viewer, "workshop", session.getString("Id")))
                    || (registeredOnly && !isRegistered(store, attendee, session))) {
                continue;
            }
            sessions.add(session);
        }
        if (name != null) {
            sessions.sort(Comparator.comparing(session -> session.optString("Name").toLowerCase(Locale.ROOT)));
        } else {
            sessions.sort(Comparator.comparing(session -> start(store, conference, session)));
        }
        return page(request, workshops(store, conference, sessions, viewer));
    }

    /** The sessions the account registered for, by start (what calendar sync adds). */
    static JsonObject listMine(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonObject conference = request.conference();
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject session : store.where("Sessions", "ConferenceId", conference.getString("Id"))) {
            if (isRegistered(store, viewer.getString("Id"), session)) {
                sessions.add(session);
            }
        }
        sessions.sort(Comparator.comparing(session -> start(store, conference, session)));
        return new JsonObject().with("results", workshops(store, conference, sessions, request.account()));
    }

    /** Header id: the session as the one entry of results. */
    static JsonObject get(Request request) throws ApiException {
        JsonObject session = session(request, request.header("id"));
        JsonArray results = new JsonArray();
        results.add(workshop(request.store(), request.conference(), session, request.account()));
        return new JsonObject().with("results", results);
    }

    /** Header workshop: its presenters in their order; without it everyone who presents at the conference. */
    static JsonObject listPresenters(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String workshop = request.header("workshop");
        List<JsonObject> users = new ArrayList<>();
        if (workshop != null) {
            for (Object id : session(request, workshop).getArray("PresenterIds")) {
                users.add(Entities.user(store, store.find("Accounts", (String) id), viewer));
            }
        } else {
            for (JsonObject account : store.where("Accounts", "ConferenceId", viewer.getString("ConferenceId"))) {
                if (account.getArray("Roles").contains("presenter") || presentsASession(store, account)) {
                    users.add(Entities.user(store, account, viewer));
                }
            }
        }
        return page(request, users);
    }

    /** Parameter workshop: the people who are in the session's room now. */
    static JsonObject listAttendeesIn(Request request) throws ApiException {
        JsonObject session = session(request, request.param("workshop"));
        return people(request, "Attendances", session.getString("Id"));
    }

    /** Header workshopid: the people registered for the session. */
    static JsonObject listRegisteredAttendees(Request request) throws ApiException {
        JsonObject session = session(request, request.header("workshopid"));
        return people(request, "Registrations", session.getString("Id"));
    }

    /** Header workshop: the files shared in the session, as services/entities/Media reads them. */
    static JsonObject listFiles(Request request) throws ApiException {
        JsonObject session = session(request, request.header("workshop"));
        JsonArray results = new JsonArray();
        for (JsonObject file : request.store().where("Files", "WorkshopId", session.getString("Id"))) {
            results.add(NoteFileHandlers.media(file));
        }
        return new JsonObject().with("results", results);
    }

    /** Headers type ("workshop", "user", "exhibitor", ...) and id; stored as Entities.isBookmarked reads it. */
    static JsonObject bookmark(Request request, boolean add) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String type = request.header("type");
        String id = request.header("id");
        if (type == null || id == null) {
            throw new ApiException("invalidrequest", "type and id are required.");
        }
        boolean bookmarked = Entities.isBookmarked(store, viewer, type, id);
        if (add && !bookmarked) {
            store.table("Bookmarks").add(new JsonObject().with("AccountId", viewer.getString("Id"))
                    .with("Type", type).with("EntityId", id));
        } else if (!add) {
            store.table("Bookmarks").removeIf(bookmark -> viewer.getString("Id").equals(bookmark.getString("AccountId"))
                    && type.equals(bookmark.getString("Type")) && id.equals(bookmark.getString("EntityId")));
        }
        return new JsonObject();
    }

    // region helpers

    private static JsonObject session(Request request, String id) throws ApiException {
        JsonObject session = request.store().find("Sessions", id);
        if (session == null || !session.optString("ConferenceId").equals(request.conference().getString("Id"))) {
            throw new ApiException("workshopnotfound", "The session was not found.");
        }
        return session;
    }

    private static boolean isRegistered(Store store, String accountId, JsonObject session) {
        for (JsonObject registration : store.where("Registrations", "WorkshopId", session.getString("Id"))) {
            if (registration.optString("AccountId").equals(accountId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean presentsASession(Store store, JsonObject account) {
        for (JsonObject session : store.where("Sessions", "ConferenceId", account.getString("ConferenceId"))) {
            if (session.getArray("PresenterIds").contains(account.getString("Id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject people(Request request, String table, String workshopId) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        for (JsonObject link : store.where(table, "WorkshopId", workshopId)) {
            JsonObject account = store.find("Accounts", link.getString("AccountId"));
            if (account != null) {
                results.add(Entities.user(store, account, viewer));
            }
        }
        return new JsonObject().with("results", results);
    }

    private static List<JsonObject> conferenceRecords(Request request, String table) throws ApiException {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : request.store().where(table, "ConferenceId", request.conference().getString("Id"))) {
            JsonObject copy = record.copy();
            copy.remove("ConferenceId");
            records.add(copy);
        }
        return records;
    }

    /** Headers from and count of PaginatedRequest; a count of 0 means every record. */
    private static JsonObject page(Request request, List<JsonObject> records) {
        String fromHeader = request.header("from");
        String countHeader = request.header("count");
        int from = fromHeader == null ? 0 : Math.min(records.size(), Integer.parseInt(fromHeader));
        int count = countHeader == null ? 0 : Integer.parseInt(countHeader);
        int to = count > 0 ? Math.min(records.size(), from + count) : records.size();
        return new JsonObject().with("results", new JsonArray(records.subList(from, to)));
    }

    private static ZonedDateTime start(Store store, JsonObject conference, JsonObject session) {
        return store.time(conference, session.getLong("DayOffset", 0), session.getString("Start"));
    }

    private static ZonedDateTime end(Store store, JsonObject conference, JsonObject session) {
        return store.time(conference, session.getLong("DayOffset", 0), session.getString("End"));
    }

    private static List<JsonObject> workshops(Store store, JsonObject conference, List<JsonObject> sessions, JsonObject viewer) {
        List<JsonObject> workshops = new ArrayList<>();
        for (JsonObject session : sessions) {
            workshops.add(workshop(store, conference, session, viewer));
        }
        return workshops;
    }

    /** A session as services/entities/Workshop reads it: times in UTC, room, tracks and presenters inline. */
    static JsonObject workshop(Store store, JsonObject conference, JsonObject session, JsonObject viewer) {
        String id = session.getString("Id");
        JsonObject workshop = new JsonObject()
                .with("Id", id)
                .with("Name", session.getString("Name"))
                .with("Description", session.optString("Description"))
                .with("StartTime", Store.utc(start(store, conference, session)))
                .with("EndTime", Store.utc(end(store, conference, session)));
        JsonObject room = store.find("Rooms", session.getString("RoomId"));
        if (room != null) {
            JsonObject copy = room.copy();
            copy.remove("ConferenceId");
            workshop.put("Room", copy);
        }
        JsonArray tracks = new JsonArray();
        for (Object trackId : session.getArray("TrackIds")) {
            JsonObject track = store.find("Tracks", (String) trackId);
            if (track != null) {
                JsonObject copy = track.copy();
                copy.remove("ConferenceId");
                tracks.add(copy);
            }
        }
        workshop.put("Tracks", tracks);
        JsonArray presenters = new JsonArray();
        for (Object presenterId : session.getArray("PresenterIds")) {
            JsonObject account = store.find("Accounts", (String) presenterId);
            if (account != null) {
                presenters.add(Entities.user(store, account, viewer));
            }
        }
        workshop.put("Presenters", presenters);
        workshop.put("InteractionContextFiles", store.where("Files", "WorkshopId", id).size());
        workshop.put("Bookmarked", Entities.isBookmarked(store, viewer, "workshop", id));
        workshop.put("IsRegistered", isRegistered(store, viewer.getString("Id"), session));
        workshop.put("IsStreamingConfigured", session.getBoolean("IsStreamingConfigured", false));
        workshop.put("StreamingRecorded", session.getBoolean("StreamingRecorded", false));
        workshop.put("AttendanceMode", session.getLong("AttendanceMode", 0));
        return workshop;
    }

    // endregion
}
