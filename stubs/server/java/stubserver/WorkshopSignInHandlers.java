// Replacement of the conference backend for tests and the start command.
// WorkshopSignInHandlers: mycurrentworkshops, the sessions the signed-in account is signed in to
// at the door (the app keeps them in utils/AttendingUtils and refreshes them on return to the
// foreground). Sign-ins live in the "WorkshopSignIns" table: AccountId, SessionId.
package stubserver;

final class WorkshopSignInHandlers {

    private WorkshopSignInHandlers() {
    }

    static void register(BackendServer server) {
        server.on("mycurrentworkshops", WorkshopSignInHandlers::myCurrentWorkshops);
    }

    /** The account's signed-in sessions, with the keys services/entities/Workshop reads. */
    static JsonObject myCurrentWorkshops(Request request) throws ApiException {
        Store store = request.store();
        JsonArray results = new JsonArray();
        for (JsonObject signIn : store.where("WorkshopSignIns", "AccountId", request.account().getString("Id"))) {
            JsonObject session = store.find("Sessions", signIn.getString("SessionId"));
            if (session != null) {
                results.add(new JsonObject()
                        .with("Id", session.getString("Id"))
                        .with("Name", session.getString("Name"))
                        .with("Description", session.optString("Description"))
                        .with("AttendanceMode", session.getInt("AttendanceMode", 0)));
            }
        }
        return new JsonObject().with("results", results);
    }
}
