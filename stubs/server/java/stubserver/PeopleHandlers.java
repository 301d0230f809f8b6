// Replacement of the conference backend for tests and the start command.
// PeopleHandlers: people and profiles of services/actions/user (attendee.list, user.getpublic,
// user.removephoto, user.listfiles, user.ban, user.unban, user.reportabuse, company.reportabuse).
// Reports are stored as {AccountId, Type ("user" or "company"), EntityId}.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PeopleHandlers {

    private PeopleHandlers() {
    }

    static void register(BackendServer server) {
        server.on("attendee.list", PeopleHandlers::attendeeList);
        server.on("user.getpublic", PeopleHandlers::getPublic);
        server.on("user.removephoto", PeopleHandlers::removePhoto);
        server.on("user.listfiles", PeopleHandlers::listFiles);
        server.on("user.ban", request -> ban(request, true));
        server.on("user.unban", request -> ban(request, false));
        server.on("user.reportabuse", request -> reportAbuse(request, "user"));
        server.on("company.reportabuse", request -> reportAbuse(request, "company"));
    }

    /**
     * Headers namefilter (part of the full name), onlybookmarked, orderbyrank (highest score
     * first, else by last name), from and count (0: all).
     */
    static JsonObject attendeeList(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String name = request.header("namefilter");
        boolean onlyBookmarked = "true".equals(request.header("onlybookmarked"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject account : store.where("Accounts", "ConferenceId", viewer.getString("ConferenceId"))) {
            if (name != null && !Entities.fullName(account).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
            if (onlyBookmarked && !Entities.isBookmarked(store, viewer, "user", account.getString("Id"))) continue;
            found.add(account);
        }
        if ("true".equals(request.header("orderbyrank"))) {
            found.sort(Comparator.comparing((JsonObject account) -> -account.getLong("Score", 0)));
        } else {
            found.sort(Comparator.comparing((JsonObject account) -> account.optString("LastName"))
                    .thenComparing(account -> account.optString("FirstName")));
        }
        int from = Math.min(parseInt(request.header("from")), found.size());
        int count = parseInt(request.header("count"));
        int to = count <= 0 ? found.size() : Math.min(found.size(), from + count);
        JsonArray results = new JsonArray();
        for (JsonObject account : found.subList(from, to)) {
            results.add(Entities.user(store, account, viewer));
        }
        return new JsonObject().with("results", results);
    }

    /** Header id: the person as a one-item results array. */
    static JsonObject getPublic(Request request) throws ApiException {
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        results.add(Entities.user(request.store(), person(request, request.header("id")), viewer));
        return new JsonObject().with("results", results);
    }

    /** Body userid; moderators only. */
    static JsonObject removePhoto(Request request) throws ApiException {
        requireModerator(request.account());
        person(request, request.body().getString("userid")).put("PhotoUrl", "");
        return new JsonObject();
    }

    /** Header user: the files that person published, as services/entities/Media reads them. */
    static JsonObject listFiles(Request request) throws ApiException {
        request.account();
        JsonArray results = new JsonArray();
        for (JsonObject file : request.store().where("Files", "OwnerId", person(request, request.header("user")).getString("Id"))) {
            results.add(NoteFileHandlers.media(file));
        }
        return new JsonObject().with("results", results);
    }

    /** Body userid; moderators only. Blocks are {AccountId, UserId} as Entities.isBlocked reads them. */
    static JsonObject ban(Request request, boolean banned) throws ApiException {
        JsonObject viewer = request.account();
        requireModerator(viewer);
        String userId = person(request, request.body().getString("userid")).getString("Id");
        List<JsonObject> blocks = request.store().table("Blocks");
        blocks.removeIf(block -> viewer.getString("Id").equals(block.getString("AccountId")) && userId.equals(block.getString("UserId")));
        if (banned) {
            blocks.add(new JsonObject().with("AccountId", viewer.getString("Id")).with("UserId", userId));
        }
        return new JsonObject();
    }

    /** Body userid or companyid: one report of that profile by the account. */
    static JsonObject reportAbuse(Request request, String type) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String id = request.body().getString(type + "id");
        if (store.find("user".equals(type) ? "Accounts" : "Companies", id) == null) {
            throw new ApiException("notfound", "This profile is no longer available.");
        }
        store.table("Reports").add(new JsonObject().with("AccountId", viewer.getString("Id")).with("Type", type).with("EntityId", id));
        return new JsonObject();
    }

    private static JsonObject person(Request request, String id) throws ApiException {
        JsonObject account = request.store().find("Accounts", id);
        if (account == null || !account.optString("ConferenceId").equals(request.account().getString("ConferenceId"))) {
            throw new ApiException("usernotfound", "This person is not at this conference.");
        }
        return account;
    }

    private static void requireModerator(JsonObject account) throws ApiException {
        if (!InteractionHandlers.isModerator(account)) {
            throw new ApiException("notallowed", "Only moderators can do this.");
        }
    }

    private static int parseInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }
}
