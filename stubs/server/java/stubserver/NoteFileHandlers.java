// Replacement of the conference backend for tests and the start command.
// NoteFileHandlers: the account's notes (note.list, note.save, note.delete) and files
// (user.listmyfiles; media() for every list of files), and the download of a stored file at
// /files/<id>/<name>. Notes are stored as {Id, AccountId, Title, Text, Color, SessionId}; files as
// {Id, ConferenceId, OwnerId, WorkshopId or CompanyId where they belong, Type, Original, MimeType,
// Content (the text of a seeded file, or Base64 with Base64: true)}.
package stubserver;


import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

final class NoteFileHandlers {

    private NoteFileHandlers() {
    }

    static void register(BackendServer server) {
        server.on("note.list", NoteFileHandlers::noteList);
        server.on("note.save", NoteFileHandlers::noteSave);
        server.on("note.delete", NoteFileHandlers::noteDelete);
        server.on("user.listmyfiles", NoteFileHandlers::listMyFiles);
        server.onFile("/files", NoteFileHandlers::file);
    }

    static JsonObject noteList(Request request) throws ApiException {
        Store store = request.store();
        JsonArray results = new JsonArray();
        for (JsonObject record : store.where("Notes", "AccountId", request.account().getString("Id"))) {
            JsonObject note = new JsonObject()
                    .with("Id", record.getString("Id"))
                    .with("Title", record.optString("Title"))
                    .with("Text", record.optString("Text"))
                    .with("Color", record.optString("Color"));
            JsonObject session = store.find("Sessions", record.getString("SessionId"));
            if (session != null) {
                note.put("Workshop", new JsonObject()
                        .with("Id", session.getString("Id"))
                        .with("Name", session.getString("Name"))
                        .with("Description", session.optString("Description")));
            }
            results.add(note);
        }
        return new JsonObject().with("results", results);
    }

    /** Body id (absent for a new note), title, text, color, workshop: the note's id. */
    static JsonObject noteSave(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        JsonObject record = body.getString("id") == null ? null : store.find("Notes", body.getString("id"));
        if (record == null || !account.getString("Id").equals(record.getString("AccountId"))) {
            if (body.getString("id") != null) {
                throw new ApiException("notenotfound", "This note is no longer available.");
            }
            record = new JsonObject().with("Id", store.newId("note")).with("AccountId", account.getString("Id"));
            store.table("Notes").add(record);
        }
        record.put("Title", body.optString("title"));
        record.put("Text", body.optString("text"));
        record.put("Color", body.optString("color"));
        record.put("SessionId", body.getString("workshop"));
        return new JsonObject().with("results", new JsonArray(List.of(record.getString("Id"))));
    }

    /** Header id: one of the account's notes. */
    static JsonObject noteDelete(Request request) throws ApiException {
        String me = request.account().getString("Id");
        String id = request.header("id");
        if (!request.store().table("Notes").removeIf(note -> note.optString("Id").equals(id) && me.equals(note.getString("AccountId")))) {
            throw new ApiException("notenotfound", "This note is no longer available.");
        }
        return new JsonObject();
    }

    /** The files the account published, as services/entities/Media reads them. */
    static JsonObject listMyFiles(Request request) throws ApiException {
        JsonArray results = new JsonArray();
        for (JsonObject file : request.store().where("Files", "OwnerId", request.account().getString("Id"))) {
            results.add(media(file));
        }
        return new JsonObject().with("results", results);
    }

    /**
     * A stored file as services/entities/Media reads it, for every list of files (a user's, a
     * session's, a company's). The app puts its server before the path /files/<id>/<name>.
     */
    static JsonObject media(JsonObject file) {
        String source = "/files/" + file.getString("Id") + "/" + file.getString("Original");
        return new JsonObject()
                .with("Id", file.getString("Id"))
                .with("Type", file.getString("Type"))
                .with("Original", file.getString("Original"))
                .with("IsPending", false)
                .with("Source", source)
                .with("Thumbnail", "image".equals(file.getString("Type")) ? source : "");
    }

    /** GET /files/<id>/<name>: the bytes of a stored file or uploaded attachment. */
    static FileHandler.File file(Request request) {
        Store store = request.store();
        String[] parts = request.path().split("/");
        JsonObject file = null;
        if (parts.length > 2) {
            file = store.find("Files", parts[2]);
            file = file != null ? file : store.find("Media", parts[2]);
        }
        String content = file == null ? null : file.getString("Content");
        if (content == null) {
            return null;
        }
        boolean base64 = file.getBoolean("Base64", store.find("Media", file.getString("Id")) == file);
        byte[] bytes = base64 ? Base64.getDecoder().decode(content) : content.getBytes(StandardCharsets.UTF_8);
        return new FileHandler.File(file.optString("MimeType"), bytes);
    }
}
