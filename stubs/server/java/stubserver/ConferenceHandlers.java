// Replacement of the conference backend for tests and the start command.
// ConferenceHandlers: conference.next (the signed-in account's conference) and
// conference.getsettings (its feature switches, read by utils/ConferenceSettings).
package stubserver;

final class ConferenceHandlers {

    private ConferenceHandlers() {
    }

    static void register(BackendServer server) {
        server.on("conference.next", ConferenceHandlers::next);
        server.on("conference.getsettings", ConferenceHandlers::getSettings);
    }

    /** An account belongs to one conference, so that one is its next. */
    static JsonObject next(Request request) throws ApiException {
        JsonArray results = new JsonArray();
        results.add(Entities.conference(request.store(), request.conference()));
        return new JsonObject().with("results", results);
    }

    /** The app keeps the whole answer as the settings, so the keys sit at the top level. */
    static JsonObject getSettings(Request request) throws ApiException {
        JsonObject settings = request.conference().getObject("Settings");
        return settings == null ? new JsonObject() : settings.copy();
    }
}
