// Replacement of the conference backend for tests and the start command.
// InfoHandlers: the conference page and app menu (moderator.list, announcement.listmine,
// announcement.get, sitenotification.listmine, sitenotification.markasread, feedback.save) and the
// own profile (my.saveprofile, user.loadmyphoto). Seed data: stubs/server/data/info.json.
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

final class InfoHandlers {

    private InfoHandlers() {
    }

    static void register(BackendServer server) {
        server.on("moderator.list", InfoHandlers::moderatorList);
        server.on("announcement.listmine", InfoHandlers::announcementListMine);
        server.on("announcement.get", InfoHandlers::announcementGet);
        server.on("sitenotification.listmine", InfoHandlers::siteNotificationListMine);
        server.on("sitenotification.markasread", InfoHandlers::siteNotificationMarkAsRead);
        server.on("feedback.save", InfoHandlers::feedbackSave);
        server.on("my.saveprofile", InfoHandlers::saveProfile);
        server.on("user.loadmyphoto", InfoHandlers::loadMyPhoto);
        server.onFile("/files/uploads", InfoHandlers::upload);
    }

    /** GET /files/uploads/<id>: an uploaded file (table "Uploads": Id, ContentType, Data in base64). */
    static FileHandler.File upload(Request request) {
        String path = request.path();
        JsonObject upload = request.store().find("Uploads", path.substring(path.lastIndexOf('/') + 1));
        return upload == null ? null : new FileHandler.File(upload.getString("ContentType"),
                java.util.Base64.getDecoder().decode(upload.getString("Data")));
    }

    /** The organisers: the conference's accounts with the moderator role, a page at a time. */
    static JsonObject moderatorList(Request request) throws ApiException {
        JsonObject viewer = request.account();
        JsonArray results = new JsonArray();
        for (JsonObject account : request.store().where("Accounts", "ConferenceId", viewer.getString("ConferenceId"))) {
            if (account.getArray("Roles").strings().contains("moderator")) {
                results.add(Entities.user(request.store(), account, viewer));
            }
        }
        return new JsonObject().with("results", page(request, results));
    }

    /** The conference's announcements, newest first. */
    static JsonObject announcementListMine(Request request) throws ApiException {
        JsonObject conference = request.conference();
        List<JsonObject> announcements = new ArrayList<>(
                request.store().where("Announcements", "ConferenceId", conference.getString("Id")));
        announcements.sort(Comparator.comparing((JsonObject record) -> date(request.store(), conference, record)).reversed());
        JsonArray results = new JsonArray();
        for (JsonObject record : announcements) {
            results.add(announcement(request.store(), conference, record));
        }
        return new JsonObject().with("results", results);
    }

    /** Header id: one announcement of the token's conference. */
    static JsonObject announcementGet(Request request) throws ApiException {
        JsonObject conference = request.conference();
        JsonObject record = request.store().find("Announcements", request.header("id"));
        if (record == null || !conference.getString("Id").equals(record.getString("ConferenceId"))) {
            throw new ApiException("announcementnotfound", "This announcement is not available.");
        }
        JsonArray results = new JsonArray();
        results.add(announcement(request.store(), conference, record));
        return new JsonObject().with("results", results);
    }

    /** The account's site notifications, newest first, a page at a time. */
    static JsonObject siteNotificationListMine(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject conference = request.conference();
        List<JsonObject> notifications = new ArrayList<>(
                request.store().where("SiteNotifications", "AccountId", account.getString("Id")));
        notifications.sort(Comparator.comparing((JsonObject record) -> date(request.store(), conference, record)).reversed());
        JsonArray results = new JsonArray();
        for (JsonObject record : notifications) {
            results.add(new JsonObject()
                    .with("Id", record.getString("Id"))
                    .with("Title", record.getString("Title"))
                    .with("Body", record.optString("Body"))
                    .with("PublishDate", date(request.store(), conference, record))
                    .with("Type", record.getString("Type"))
                    .with("EntityId", record.optString("EntityId"))
                    .with("Extra", record.optString("Extra"))
                    .with("Read", record.getBoolean("Read", false)));
        }
        return new JsonObject().with("results", page(request, results));
    }

    /** Body {"id"}: one of the account's own notifications is read from now on. */
    static JsonObject siteNotificationMarkAsRead(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject record = request.store().find("SiteNotifications", request.body().getString("id"));
        if (record == null || !account.getString("Id").equals(record.getString("AccountId"))) {
            throw new ApiException("notificationnotfound", "This notification is not available.");
        }
        record.put("Read", true);
        return new JsonObject();
    }

    /** Body {"category", "comments"}: kept for the organisers. */
    static JsonObject feedbackSave(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject body = request.body();
        if (body.optString("comments").isEmpty()) {
            throw new ApiException("invalidrequest", "The comments are missing.");
        }
        request.store().table("Feedback").add(new JsonObject()
                .with("Id", request.store().newId("feedback"))
                .with("AccountId", account.getString("Id"))
                .with("Category", body.optString("category"))
                .with("Comments", body.optString("comments")));
        return new JsonObject();
    }

    /** The body's lowercase keys and the stored PascalCase ones; the email signs in, so it stays. */
    private static final String[][] PROFILE_KEYS = {
            {"firstname", "FirstName"}, {"middlename", "MiddleName"}, {"lastname", "LastName"},
            {"phonenumber", "PhoneNumber"}, {"streetaddress", "StreetAddress"}, {"city", "City"},
            {"state", "State"}, {"zipcode", "Zip"}, {"title", "Title"}, {"bio", "Bio"},
            {"displaycontactinfo", "DisplayContactInfo"}, {"facebook", "Facebook"}, {"linkedin", "Linkedin"},
            {"youtube", "Youtube"}, {"twitter", "Twitter"}, {"instagram", "Instagram"}
    };

    /** Body: the profile fields the app sends (a missing key was null and keeps its value); photoid sets the photo. */
    static JsonObject saveProfile(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonObject body = request.body();
        for (String[] key : PROFILE_KEYS) {
            if (body.containsKey(key[0])) {
                account.put(key[1], body.get(key[0]));
            }
        }
        String photoId = body.getString("photoid");
        if (photoId != null) {
            account.put("PhotoUrl", photoUrl(request, ownPhoto(request.store(), account, photoId)));
        }
        return new JsonObject();
    }

    /**
     * The raw image as the body (header upload=file): stored and served under /files/uploads/, its id in
     * results; parameter autosave=true makes it the account's photo at once.
     */
    static JsonObject loadMyPhoto(Request request) throws ApiException {
        JsonObject account = request.account();
        byte[] data = request.bodyBytes();
        if (data.length == 0) {
            throw new ApiException("invalidfile", "The picture is empty.");
        }
        JsonObject upload = new JsonObject()
                .with("Id", request.store().newId("photo"))
                .with("AccountId", account.getString("Id"))
                .with("ContentType", "image/jpeg")
                .with("Data", Base64.getEncoder().encodeToString(data));
        request.store().table("Uploads").add(upload);
        if ("true".equals(request.param("autosave"))) {
            account.put("PhotoUrl", photoUrl(request, upload));
        }
        JsonArray results = new JsonArray();
        results.add(upload.getString("Id"));
        return new JsonObject().with("results", results);
    }

    private static JsonObject ownPhoto(Store store, JsonObject account, String photoId) throws ApiException {
        JsonObject upload = store.find("Uploads", photoId);
        if (upload == null || !account.getString("Id").equals(upload.getString("AccountId"))) {
            throw new ApiException("invalidfile", "This picture is not available.");
        }
        return upload;
    }

    private static String photoUrl(Request request, JsonObject upload) {
        return "http://" + request.host() + "/files/uploads/" + upload.getString("Id");
    }

    private static JsonObject announcement(Store store, JsonObject conference, JsonObject record) {
        return new JsonObject()
                .with("Id", record.getString("Id"))
                .with("Title", record.getString("Title"))
                .with("Text", record.optString("Text"))
                .with("Date", date(store, conference, record))
                .with("Source", record.optString("Source"));
    }

    /** Seed records date themselves as Day (offset from today) and Time ("HH:mm" or "now-M"). */
    private static String date(Store store, JsonObject conference, JsonObject record) {
        return Store.utc(store.time(conference, record.getLong("Day", 0), record.getString("Time")));
    }

    /** Headers from and count of a paginated request; without them the whole list. */
    private static JsonArray page(Request request, JsonArray all) {
        int from = request.header("from") == null ? 0 : Integer.parseInt(request.header("from"));
        int count = request.header("count") == null ? all.size() : Integer.parseInt(request.header("count"));
        return new JsonArray(all.subList(Math.min(from, all.size()), Math.min(from + count, all.size())));
    }
}
