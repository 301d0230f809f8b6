// Replacement of the conference backend for tests and the start command.
// InteractionHandlers: the social wall of services/actions/interaction (interaction.feed, get,
// getmultiple, save, delete, pin, unpin, setmoderationstatus, like.save, like.delete, like.list).
// Interactions are stored as {Id, ConferenceId, Type, SenderId, Body, ServerDate (UTC) or Posted
// (a Store.time spec of the seed), Public, ContextType, ContextId, Pinned, ModerationStatus,
// MentionsJson, CompanyId (sponsorad)}; likes as {AccountId, TargetType, TargetId}.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class InteractionHandlers {

    /** Points a like earns its giver (the social activity score). */
    private static final int LIKE_POINTS = 1;

    private InteractionHandlers() {
    }

    static void register(BackendServer server) {
        server.on("interaction.feed", InteractionHandlers::feed);
        server.on("interaction.get", InteractionHandlers::get);
        server.on("interaction.getmultiple", InteractionHandlers::getMultiple);
        server.on("interaction.delete", InteractionHandlers::delete);
        server.on("interaction.pin", request -> pin(request, true));
        server.on("interaction.unpin", request -> pin(request, false));
        server.on("interaction.setmoderationstatus", InteractionHandlers::setModerationStatus);
        server.on("like.save", request -> like(request, true));
        server.on("like.delete", request -> like(request, false));
        server.on("like.list", InteractionHandlers::likeList);
    }

    /**
     * Headers types ("a,b"), public, contexttype/contextid, startdate, orderdescending,
     * orderbypopularity, from and count (0: all). Pinned posts lead a by-date feed.
     */
    static JsonObject feed(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String types = request.header("types");
        List<String> typeList = types == null || types.isEmpty() ? null : List.of(types.split(","));
        boolean onlyPublic = "true".equals(request.header("public"));
        String contextType = request.header("contexttype");
        String contextId = request.header("contextid");
        String startDate = request.header("startdate");

        List<JsonObject> found = new ArrayList<>();
        // A private chat with a person holds the messages both ways.
        boolean chat = "user".equals(contextType) && !onlyPublic;
        List<JsonObject> candidates = chat ? MessagingHandlers.conversation(store, viewer, contextId)
                : store.where("Interactions", "ConferenceId", viewer.getString("ConferenceId"));
        for (JsonObject record : candidates) {
            if (typeList != null && !typeList.contains(record.getString("Type"))) continue;
            if (onlyPublic && !record.getBoolean("Public", false)) continue;
            if (contextType != null && !chat && !(contextType.equals(record.getString("ContextType"))
                    && record.optString("ContextId").equalsIgnoreCase(contextId))) continue;
            if (startDate != null && serverDate(store, record).compareTo(startDate) < 0) continue;
            // A blocked person's posts no longer reach the one who blocked them.
            JsonObject sender = store.find("Accounts", record.getString("SenderId"));
            if (sender != null && Entities.isBlocked(store, viewer, sender)) continue;
            found.add(record);
        }
        Comparator<JsonObject> byDate = Comparator.comparing(record -> serverDate(store, record));
        if (!"false".equals(request.header("orderdescending"))) {
            byDate = byDate.reversed();
        }
        if ("true".equals(request.header("orderbypopularity"))) {
            found.sort(Comparator.comparing((JsonObject record) -> likes(store, record) + comments(store, record))
                    .reversed().thenComparing(byDate));
        } else {
            found.sort(Comparator.comparing((JsonObject record) -> !record.getBoolean("Pinned", false)).thenComparing(byDate));
        }

        int from = parseInt(request.header("from"));
        int count = parseInt(request.header("count"));
        int to = count <= 0 ? found.size() : Math.min(found.size(), from + count);
        JsonArray results = new JsonArray();
        for (int i = Math.min(from, found.size()); i < to; i++) {
            results.add(interaction(store, found.get(i), viewer));
        }
        return new JsonObject().with("results", results);
    }

    /** Header id: the interaction as a one-item results array. */
    static JsonObject get(Request request) throws ApiException {
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        results.add(interaction(request.store(), find(request.store(), request.header("id")), viewer));
        return new JsonObject().with("results", results);
    }

    /** Header ids ("a,b"): the ones that still exist. */
    static JsonObject getMultiple(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        String ids = request.header("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject record = findOrNull(store, id);
            if (record != null) {
                results.add(interaction(store, record, viewer));
            }
        }
        return new JsonObject().with("results", results);
    }

    /** Body id: the sender or a moderator removes it, with its comments and likes. */
    static JsonObject delete(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject record = find(store, request.body().getString("id"));
        if (!account.getString("Id").equals(record.getString("SenderId")) && !isModerator(account)) {
            throw new ApiException("notallowed", "Only its author or a moderator can delete this.");
        }
        String id = record.getString("Id");
        store.table("Interactions").removeIf(other -> other == record
                || "interaction".equals(other.getString("ContextType")) && id.equals(other.getString("ContextId")));
        store.table("Likes").removeIf(like -> id.equals(like.getString("TargetId")));
        return new JsonObject().with("results", new JsonArray(List.of(id)));
    }

    /** Body id; moderators only. */
    static JsonObject pin(Request request, boolean pinned) throws ApiException {
        if (!isModerator(request.account())) {
            throw new ApiException("notallowed", "Only moderators can pin posts.");
        }
        JsonObject record = find(request.store(), request.body().getString("id"));
        record.put("Pinned", pinned);
        return new JsonObject().with("results", new JsonArray(List.of(record.getString("Id"))));
    }

    /** Body id, status ("inappropriate", "abuse", "must see"): kept for the moderators. */
    static JsonObject setModerationStatus(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject record = find(request.store(), request.body().getString("id"));
        record.put("ModerationStatus", request.body().getString("status"));
        record.put("ModerationStatusBy", account.getString("Id"));
        return new JsonObject();
    }

    /** Body targettype, targetid: the giver's new score and rank. */
    static JsonObject like(Request request, boolean liked) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        String type = request.body().getString("targettype");
        String id = find(store, request.body().getString("targetid")).getString("Id");
        List<JsonObject> likes = store.table("Likes");
        boolean had = likes.removeIf(like -> account.getString("Id").equals(like.getString("AccountId"))
                && id.equals(like.getString("TargetId")));
        if (liked) {
            likes.add(new JsonObject().with("AccountId", account.getString("Id")).with("TargetType", type).with("TargetId", id));
        }
        if (liked != had) {
            account.put("Score", account.getLong("Score", 0) + (liked ? LIKE_POINTS : -LIKE_POINTS));
        }
        return new JsonObject()
                .with("TargetId", id)
                .with("Score", account.getLong("Score", 0))
                .with("Rank", Entities.rank(store, account));
    }

    /** Headers targettype, targetid: the people who liked it. */
    static JsonObject likeList(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        for (JsonObject like : store.where("Likes", "TargetId", request.header("targetid"))) {
            JsonObject account = store.find("Accounts", like.getString("AccountId"));
            if (account != null) {
                results.add(Entities.user(store, account, viewer));
            }
        }
        return new JsonObject().with("results", results);
    }

    // region helpers

    /** An interaction as services/entities/Interaction and its <Type>Data read it, for that viewer. */
    static JsonObject interaction(Store store, JsonObject record, JsonObject viewer) {
        JsonObject json = new JsonObject()
                .with("Id", record.getString("Id"))
                .with("Type", record.getString("Type"))
                .with("ServerDate", serverDate(store, record))
                .with("SourceDate", record.getString("SourceDate") == null ? serverDate(store, record) : record.getString("SourceDate"))
                .with("Pinned", record.getBoolean("Pinned", false))
                .with("Body", record.optString("Body"));
        if (record.getString("SourceId") != null) {
            json.put("SourceId", record.getString("SourceId"));
        }
        JsonObject sender = store.find("Accounts", record.getString("SenderId"));
        if (sender != null) {
            json.put("Sender", Entities.user(store, sender, viewer));
        }
        if (record.getString("MentionsJson") != null) {
            json.put("MentionsJson", record.getString("MentionsJson"));
        }
        // An attachment saved with a post (see MessagingHandlers' media).
        JsonObject media = MessagingHandlers.media(store, record);
        if (media != null) {
            json.put("Media", media);
        }
        JsonObject company = store.find("Companies", record.getString("CompanyId"));
        if (company != null) {
            json.put("ParametersJson", Json.write(Entities.company(store, company, viewer, false)));
        }
        json.put("Likes", likes(store, record));
        json.put("Liked", !store.where("Likes", "TargetId", record.getString("Id")).stream()
                .filter(like -> viewer.getString("Id").equals(like.getString("AccountId"))).toList().isEmpty());
        // A post's comment count goes under "Interactions", as PostData reads it.
        json.put("Interactions", comments(store, record));
        String contextTitle = contextTitle(store, record);
        if (contextTitle != null) {
            json.put("Context", new JsonObject()
                    .with("Id", record.getString("ContextId"))
                    .with("InteractionContextType", record.getString("ContextType"))
                    .with("InteractionContextTitle", contextTitle)
                    .with("Interactions", store.where("Interactions", "ContextId", record.getString("ContextId")).size()));
        }
        return json;
    }

    /** The session's name, the person's name or the commented post's author. */
    private static String contextTitle(Store store, JsonObject record) {
        String type = record.getString("ContextType");
        String id = record.getString("ContextId");
        if (type == null || id == null) {
            return null;
        }
        switch (type) {
            case "workshop": {
                JsonObject session = store.find("Sessions", id);
                return session == null ? "" : session.optString("Name");
            }
            case "user": {
                JsonObject account = store.find("Accounts", id);
                return account == null ? "" : Entities.fullName(account);
            }
            case "interaction": {
                JsonObject post = findOrNull(store, id);
                JsonObject sender = post == null ? null : store.find("Accounts", post.getString("SenderId"));
                return sender == null ? "" : Entities.fullName(sender);
            }
            default:
                return "";
        }
    }

    /** UTC ServerDate of a saved record, or the seed's Posted spec ("now-30", minutes from load). */
    static String serverDate(Store store, JsonObject record) {
        if (record.getString("ServerDate") != null) {
            return record.getString("ServerDate");
        }
        JsonObject conference = store.find("Conferences", record.getString("ConferenceId"));
        return Store.utc(store.time(conference, 0, record.getString("Posted")));
    }

    private static int likes(Store store, JsonObject record) {
        return store.where("Likes", "TargetId", record.getString("Id")).size();
    }

    private static int comments(Store store, JsonObject record) {
        int count = 0;
        for (JsonObject other : store.where("Interactions", "ContextId", record.getString("Id"))) {
            if ("interaction".equals(other.getString("ContextType"))) {
                count++;
            }
        }
        return count;
    }

    /** Ids come back from the app as it read them; some paths upper-case them. */
    private static JsonObject findOrNull(Store store, String id) {
        for (JsonObject record : store.table("Interactions")) {
            if (record.optString("Id").equalsIgnoreCase(id)) {
                return record;
            }
        }
        return null;
    }

    static JsonObject find(Store store, String id) throws ApiException {
        JsonObject record = findOrNull(store, id);
        if (record == null) {
            throw new ApiException("interactionnotfound", "This post is no longer available.");
        }
        return record;
    }

    static boolean isModerator(JsonObject account) {
        return account.getArray("Roles").contains("moderator");
    }

    private static int parseInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    // endregion
}
