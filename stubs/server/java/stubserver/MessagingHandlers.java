// Replacement of the conference backend for tests and the start command.
// MessagingHandlers: writing posts and private messages (interaction.save with its attachment,
// media.upload: the PUT of the file to the URL the save hands out), mention suggestions, the
// conversation summaries, user.search (pickers) and company.startchat.
// Interactions are stored as InteractionHandlers keeps them ({Id, ConferenceId, Type, SenderId, Body,
// ServerDate, SourceDate, SourceId, Public, ContextType, ContextId, MentionsJson}) plus MediaId;
// media as {Id, ConferenceId, OwnerId, Type, Original, MimeType, IsPending, Source, Content (Base64)}.
// A private message is Type "message", ContextType "user", ContextId the recipient's account id.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MessagingHandlers {

    private MessagingHandlers() {
    }

    static void register(BackendServer server) {
        server.on("interaction.save", MessagingHandlers::save);
        server.on("media.upload", MessagingHandlers::upload);
        server.on("interaction.suggestmention", MessagingHandlers::suggestMention);
        server.on("interaction.listprivatesummary", MessagingHandlers::listPrivateSummary);
        server.on("user.search", MessagingHandlers::userSearch);
        server.on("company.startchat", MessagingHandlers::startChat);
    }

    /**
     * Body type, public, sourcedate, sourceid, body (Base64), mentions, attachment (a file name),
     * contexttype, contextid. With an attachment the answer carries MediaUploadInfo: the URL the
     * app PUTs the file to; the media stays pending until then.
     */
    static JsonObject save(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        String text = body.getString("body") == null ? ""
                : new String(Base64.getDecoder().decode(body.getString("body")), StandardCharsets.UTF_8);
        String attachment = body.getString("attachment");
        if (text.trim().isEmpty() && attachment == null) {
            throw new ApiException("emptybody", "Write something first.");
        }
        if ("user".equals(body.getString("contexttype")) && store.find("Accounts", body.getString("contextid")) == null) {
            throw new ApiException("usernotfound", "This person is no longer available.");
        }
        JsonObject record = new JsonObject()
                .with("Id", store.newId(body.optString("type")))
                .with("ConferenceId", account.getString("ConferenceId"))
                .with("Type", body.getString("type"))
                .with("SenderId", account.getString("Id"))
                .with("Body", text)
                .with("ServerDate", Store.utc(ZonedDateTime.now()))
                .with("SourceDate", body.getString("sourcedate"))
                .with("SourceId", body.getString("sourceid"))
                .with("Public", "true".equals(body.getString("public")))
                .with("ContextType", body.getString("contexttype"))
                .with("ContextId", body.getString("contextid"))
                .with("MentionsJson", body.getString("mentions"));
        JsonObject media = null;
        if (attachment != null) {
            media = new JsonObject()
                    .with("Id", store.newId("media"))
                    .with("ConferenceId", account.getString("ConferenceId"))
                    .with("OwnerId", account.getString("Id"))
                    .with("Type", mediaType(attachment))
                    .with("Original", attachment)
                    .with("MimeType", mimeType(attachment))
                    .with("IsPending", true);
            store.table("Media").add(media);
            record.put("MediaId", media.getString("Id"));
        }
        store.table("Interactions").add(record);
        JsonObject json = InteractionHandlers.interaction(store, record, account);
        if (media != null) {
            json.put("MediaUploadInfo", new JsonObject()
                    .with("Url", request.baseUrl() + "/service/?action=media.upload&id=" + media.getString("Id"))
                    .with("MimeType", media.getString("MimeType")));
        }
        JsonArray results = new JsonArray();
        results.add(json);
        return new JsonObject().with("results", results);
    }

    /** The PUT of an attachment (no token, as to a storage bucket): keeps the bytes, the media is ready. */
    static JsonObject upload(Request request) throws ApiException {
        Store store = request.store();
        JsonObject media = store.find("Media", request.param("id"));
        if (media == null || !"PUT".equals(request.method())) {
            throw new ApiException("invalidupload", "Nothing waits for this upload.");
        }
        media.put("Content", Base64.getEncoder().encodeToString(request.bodyBytes()));
        media.put("Source", request.baseUrl() + "/files/" + media.getString("Id") + "/" + media.getString("Original"));
        media.put("IsPending", false);
        return new JsonObject();
    }

    /** Header text: people and sessions of the conference whose name holds it. */
    static JsonObject suggestMention(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        String text = request.header("text") == null ? "" : request.header("text").toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonObject other : store.where("Accounts", "ConferenceId", account.getString("ConferenceId"))) {
            if (Entities.fullName(other).toLowerCase(Locale.ROOT).contains(text)) {
                results.add(searchItem(other));
            }
        }
        for (JsonObject session : store.where("Sessions", "ConferenceId", account.getString("ConferenceId"))) {
            if (session.optString("Name").toLowerCase(Locale.ROOT).contains(text)) {
                results.add(new JsonObject()
                        .with("Id", session.getString("Id"))
                        .with("Title", session.getString("Name"))
                        .with("EntityName", "workshop"));
            }
        }
        return new JsonObject().with("results", results);
    }

    /** One row per person the viewer exchanged private messages with: the latest message, newest first. */
    static JsonObject listPrivateSummary(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject record : conversation(store, viewer, null)) {
            String mate = viewer.getString("Id").equals(record.getString("SenderId"))
                    ? record.getString("ContextId") : record.getString("SenderId");
            JsonObject known = latest.get(mate);
            if (known == null || known.getString("ServerDate").compareTo(record.getString("ServerDate")) < 0) {
                latest.put(mate, record);
            }
        }
        List<Map.Entry<String, JsonObject>> rows = new ArrayList<>(latest.entrySet());
        rows.sort(Comparator.comparing((Map.Entry<String, JsonObject> row) -> row.getValue().getString("ServerDate")).reversed());
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonObject> row : rows) {
            JsonObject mate = store.find("Accounts", row.getKey());
            if (mate == null) {
                continue;
            }
            JsonObject record = row.getValue();
            String body = record.optString("Body");
            JsonObject media = store.find("Media", record.getString("MediaId"));
            results.add(new JsonObject()
                    .with("Id", record.getString("Id"))
                    .with("User", Entities.user(store, mate, viewer))
                    .with("Body", body.isEmpty() && media != null ? media.optString("Original") : body)
                    .with("ServerDate", record.getString("ServerDate")));
        }
        return new JsonObject().with("results", results);
    }

    /** Header query: the other people of the conference whose name or email holds it. */
    static JsonObject userSearch(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        String query = request.header("query") == null ? "" : request.header("query").toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonObject other : store.where("Accounts", "ConferenceId", account.getString("ConferenceId"))) {
            if (other == account) {
                continue;
            }
            if (Entities.fullName(other).toLowerCase(Locale.ROOT).contains(query)
                    || other.optString("Email").toLowerCase(Locale.ROOT).contains(query)) {
                results.add(searchItem(other));
            }
        }
        return new JsonObject().with("results", results);
    }

    /** Body company: logs that the viewer opened a chat with the company's people (exhibitor leads). */
    static JsonObject startChat(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject company = request.store().find("Companies", request.body().getString("company"));
        if (company == null) {
            throw new ApiException("companynotfound", "This company is not available.");
        }
        request.store().table("ChatLogs").add(new JsonObject()
                .with("AccountId", account.getString("Id"))
                .with("CompanyId", company.getString("Id"))
                .with("Date", Store.utc(ZonedDateTime.now())));
        return new JsonObject();
    }

    // region helpers

    /**
     * The private messages between the viewer and one person (or anyone when mate is null): sent
     * to them, or sent by them to the viewer.
     */
    public static List<JsonObject> conversation(Store store, JsonObject viewer, String mate) {
        String me = viewer.getString("Id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : store.where("Interactions", "ConferenceId", viewer.getString("ConferenceId"))) {
            if (!"message".equals(record.getString("Type")) || !"user".equals(record.getString("ContextType"))) {
                continue;
            }
            String sender = record.getString("SenderId");
            String recipient = record.getString("ContextId");
            boolean mine = me.equals(sender) && (mate == null || mate.equalsIgnoreCase(recipient));
            boolean theirs = me.equalsIgnoreCase(recipient) && (mate == null || mate.equals(sender));
            if (mine || theirs) {
                found.add(record);
            }
        }
        return found;
    }

    /** The attachment of an interaction as services/entities/Media reads it, or null. */
    public static JsonObject media(Store store, JsonObject record) {
        JsonObject media = store.find("Media", record.getString("MediaId"));
        if (media == null) {
            return null;
        }
        JsonObject json = new JsonObject()
                .with("Id", media.getString("Id"))
                .with("Type", media.getString("Type"))
                .with("Original", media.getString("Original"))
                .with("IsPending", media.getBoolean("IsPending", true));
        if (!media.getBoolean("IsPending", true)) {
            json.put("Source", media.getString("Source"));
            json.put("Thumbnail", "image".equals(media.getString("Type")) ? media.getString("Source") : "");
        }
        return json;
    }

    static JsonObject searchItem(JsonObject account) {
        JsonObject item = new JsonObject()
                .with("Id", account.getString("Id"))
                .with("Title", Entities.fullName(account))
                .with("Subtitle", account.optString("Title"))
                .with("EntityName", "user");
        if (!account.optString("PhotoUrl").isEmpty()) {
            item.put("Photo", account.getString("PhotoUrl"));
        }
        return item;
    }

    static String mediaType(String name) {
        String mime = mimeType(name);
        return mime.startsWith("image/") ? "image" : mime.startsWith("video/") ? "video" : "file";
    }

    static String mimeType(String name) {
        String guessed = java.net.URLConnection.guessContentTypeFromName(name.toLowerCase(Locale.ROOT));
        if (name.toLowerCase(Locale.ROOT).endsWith(".mp4")) {
            return "video/mp4";
        }
        return guessed == null ? "application/octet-stream" : guessed;
    }

    // endregion
}
