// Replacement of the conference backend for tests and the start command.
// AppointmentHandlers: appointment.listmine, get, save, confirm, reject and cancel.
// Appointments are stored as {Id, ConferenceId, HostId, GuestId, Message, Location, Date (UTC, or
// DayOffset + Time in the seed), Status}; Status is the index of the app's Appointment.Status:
// 0 awaiting the host, 1 awaiting the guest, 2 rejected by the host, 3 rejected by the guest,
// 4 confirmed, 5 cancelled.
package stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class AppointmentHandlers {

    private static final int AWAITING_HOST = 0;
    private static final int AWAITING_GUEST = 1;
    private static final int REJECTED_BY_HOST = 2;
    private static final int REJECTED_BY_GUEST = 3;
    private static final int CONFIRMED = 4;
    private static final int CANCELLED = 5;

    private AppointmentHandlers() {
    }

    static void register(BackendServer server) {
        server.on("appointment.listmine", AppointmentHandlers::listMine);
        server.on("appointment.get", AppointmentHandlers::get);
        server.on("appointment.save", AppointmentHandlers::save);
        server.on("appointment.confirm", AppointmentHandlers::confirm);
        server.on("appointment.reject", AppointmentHandlers::reject);
        server.on("appointment.cancel", AppointmentHandlers::cancel);
    }

    /** The viewer's appointments as host or guest, by date. */
    static JsonObject listMine(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String me = viewer.getString("Id");
        List<JsonObject> mine = store.table("Appointments").stream()
                .filter(record -> me.equals(record.getString("HostId")) || me.equals(record.getString("GuestId")))
                .sorted(Comparator.comparing(record -> date(store, record)))
                .collect(Collectors.toList());
        JsonArray results = new JsonArray();
        for (JsonObject record : mine) {
            results.add(appointment(store, record, viewer));
        }
        return new JsonObject().with("results", results);
    }

    /** Parameter id: one of the viewer's appointments. */
    static JsonObject get(Request request) throws ApiException {
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        results.add(appointment(request.store(), find(request, request.param("id")), viewer));
        return new JsonObject().with("results", results);
    }

    /**
     * Body guest (new) or id (reschedule), location, message, date. A new one waits for the
     * guest; a rescheduled one waits for the other party again.
     */
    static JsonObject save(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonObject body = request.body();
        if (body.getString("date") == null || body.getString("date").isEmpty()) {
            throw new ApiException("invaliddate", "Choose a date for the appointment.");
        }
        JsonObject record;
        if (body.getString("id") != null) {
            record = find(request, body.getString("id"));
            record.put("Status", viewer.getString("Id").equals(record.getString("HostId")) ? AWAITING_GUEST : AWAITING_HOST);
        } else {
            JsonObject guest = store.find("Accounts", body.getString("guest"));
            if (guest == null || guest == viewer) {
                throw new ApiException("invalidguest", "Choose whom to meet.");
            }
            record = new JsonObject()
                    .with("Id", store.newId("appt"))
                    .with("ConferenceId", viewer.getString("ConferenceId"))
                    .with("HostId", viewer.getString("Id"))
                    .with("GuestId", guest.getString("Id"))
                    .with("Status", AWAITING_GUEST);
            store.table("Appointments").add(record);
        }
        record.put("Location", body.optString("location"));
        record.put("Message", body.optString("message"));
        record.put("Date", body.getString("date"));
        return new JsonObject().with("results", new JsonArray(List.of(record.getString("Id"))));
    }

    /** Body id: the party the appointment waits for confirms it. */
    static JsonObject confirm(Request request) throws ApiException {
        JsonObject record = find(request, request.body().getString("id"));
        requireAwaited(request, record);
        record.put("Status", CONFIRMED);
        return new JsonObject();
    }

    /** Body id: the party the appointment waits for turns it down. */
    static JsonObject reject(Request request) throws ApiException {
        JsonObject record = find(request, request.body().getString("id"));
        requireAwaited(request, record);
        boolean host = request.account().getString("Id").equals(record.getString("HostId"));
        record.put("Status", host ? REJECTED_BY_HOST : REJECTED_BY_GUEST);
        return new JsonObject();
    }

    /** Body id: either party calls off a confirmed or pending appointment. */
    static JsonObject cancel(Request request) throws ApiException {
        JsonObject record = find(request, request.body().getString("id"));
        if (record.getInt("Status", 0) > AWAITING_GUEST && record.getInt("Status", 0) != CONFIRMED) {
            throw new ApiException("invalidstatus", "This appointment can no longer be cancelled.");
        }
        record.put("Status", CANCELLED);
        return new JsonObject();
    }

    // region helpers

    private static void requireAwaited(Request request, JsonObject record) throws ApiException {
        String me = request.account().getString("Id");
        int status = record.getInt("Status", 0);
        if (!(status == AWAITING_HOST && me.equals(record.getString("HostId")))
                && !(status == AWAITING_GUEST && me.equals(record.getString("GuestId")))) {
            throw new ApiException("invalidstatus", "This appointment does not wait for your answer.");
        }
    }

    private static JsonObject find(Request request, String id) throws ApiException {
        String me = request.account().getString("Id");
        JsonObject record = request.store().find("Appointments", id);
        if (record == null || !(me.equals(record.getString("HostId")) || me.equals(record.getString("GuestId")))) {
            throw new ApiException("appointmentnotfound", "This appointment is no longer available.");
        }
        return record;
    }

    /** UTC date of a saved appointment, or the seed's DayOffset and Time in the conference's zone. */
    static String date(Store store, JsonObject record) {
        if (record.getString("Date") != null) {
            return record.getString("Date");
        }
        JsonObject conference = store.find("Conferences", record.getString("ConferenceId"));
        return Store.utc(store.time(conference, record.getLong("DayOffset", 0), record.getString("Time")));
    }

    /** An appointment as services/entities/Appointment reads it. */
    static JsonObject appointment(Store store, JsonObject record, JsonObject viewer) {
        return new JsonObject()
                .with("Id", record.getString("Id"))
                .with("Host", Entities.user(store, store.find("Accounts", record.getString("HostId")), viewer))
                .with("Guest", Entities.user(store, store.find("Accounts", record.getString("GuestId")), viewer))
                .with("Message", record.optString("Message"))
                .with("Location", record.optString("Location"))
                .with("Date", date(store, record))
                .with("Status", record.getInt("Status", 0));
    }

    // endregion
}
