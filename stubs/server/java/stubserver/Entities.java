// Replacement of the conference backend for tests and the start command.
// Entities: turns stored records into the JSON objects the app's entity classes read
// (User, Company, Conference), resolving links and computing the per-viewer values.
package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.util.List;

public final class Entities {

    private static final String[] USER_KEYS = {
            "Id", "FirstName", "MiddleName", "LastName", "Email", "PhoneNumber", "StreetAddress", "City", "State",
            "Zip", "Title", "Bio", "DisplayContactInfo", "PhotoUrl", "Facebook", "Linkedin", "Youtube", "Twitter",
            "Instagram"
    };

    private Entities() {
    }

    /** A person as every action returns one; viewer is the signed-in account (for IsBookmarked, IsBlocked). */
    public static JsonObject user(Store store, JsonObject account, JsonObject viewer) {
        JsonObject user = new JsonObject();
        for (String key : USER_KEYS) {
            user.put(key, account.get(key));
        }
        user.put("FullName", fullName(account));
        JsonObject company = store.find("Companies", account.getString("CompanyId"));
        // The rep of a company is a user again, so the company inside a user leaves its rep out.
        user.put("Company", company == null ? null : company(store, company, viewer, false));
        user.put("Roles", new JsonArray(account.getArray("Roles")));
        user.put("Score", account.getLong("Score", 0));
        user.put("Rank", rank(store, account));
        user.put("PublishedFiles", store.where("Files", "OwnerId", account.getString("Id")).size());
        user.put("IsBookmarked", isBookmarked(store, viewer, "user", account.getString("Id")));
        user.put("IsBlocked", isBlocked(store, viewer, account));
        return user;
    }

    public static String fullName(JsonObject account) {
        StringBuilder name = new StringBuilder(account.optString("FirstName"));
        for (String part : new String[]{account.optString("MiddleName"), account.optString("LastName")}) {
            if (!part.isEmpty()) {
                name.append(' ').append(part);
            }
        }
        return name.toString().trim();
    }

    /** 1 for the highest score of the conference; equal scores share a rank. */
    public static int rank(Store store, JsonObject account) {
        long score = account.getLong("Score", 0);
        int rank = 1;
        for (JsonObject other : store.where("Accounts", "ConferenceId", account.getString("ConferenceId"))) {
            if (other.getLong("Score", 0) > score) {
                rank++;
            }
        }
        return rank;
    }

    /** Bookmarks are stored as {AccountId, Type, EntityId}; Type is "user", "company", "session", ... */
    public static boolean isBookmarked(Store store, JsonObject viewer, String type, String entityId) {
        if (viewer == null) {
            return false;
        }
        for (JsonObject bookmark : store.where("Bookmarks", "AccountId", viewer.getString("Id"))) {
            if (type.equals(bookmark.getString("Type")) && entityId.equals(bookmark.getString("EntityId"))) {
                return true;
            }
        }
        return false;
    }

    /** Blocks are stored as {AccountId, UserId}: the viewer has blocked that user. */
    public static boolean isBlocked(Store store, JsonObject viewer, JsonObject account) {
        if (viewer == null) {
            return false;
        }
        for (JsonObject block : store.where("Blocks", "AccountId", viewer.getString("Id"))) {
            if (account.getString("Id").equals(block.getString("UserId"))) {
                return true;
            }
        }
        return false;
    }

    /** An exhibitor or sponsor as services/entities/Company reads it. */
    public static JsonObject company(Store store, JsonObject record, JsonObject viewer, boolean withRep) {
        JsonObject company = record.copy();
        company.remove("ConferenceId");
        company.remove("SponsorshipId");
        company.remove("RepId");
        JsonObject sponsorship = store.find("Sponsorships", record.getString("SponsorshipId"));
        if (sponsorship != null) {
            JsonObject copy = sponsorship.copy();
            copy.remove("ConferenceId");
            company.put("Sponsorship", copy);
        }
        // The exhibitor page bookmarks under the type "exhibitor".
        company.put("Bookmarked", isBookmarked(store, viewer, "company", record.getString("Id"))
                || isBookmarked(store, viewer, "exhibitor", record.getString("Id")));
        JsonObject rep = store.find("Accounts", record.getString("RepId"));
        if (withRep && rep != null) {
            company.put("Rep", user(store, rep, viewer));
        }
        return company;
    }

    /** A conference as data/entities/Conference reads it: Schedule days in its zone, LastDate in UTC. */
    public static JsonObject conference(Store store, JsonObject record) {
        JsonObject conference = new JsonObject();
        for (String key : new String[]{"Id", "Title", "Domain", "TimeZone", "Subtitle", "Website", "Address",
                "Description", "PhotoUrl"}) {
            conference.put(key, record.get(key));
        }
        JsonArray schedule = new JsonArray();
        List<LocalDate> days = store.days(record);
        LocalTime dayStart = LocalTime.parse(record.getString("DayStart"));
        for (LocalDate day : days) {
            schedule.add(new JsonObject().with("Date", Store.local(ZonedDateTime.of(day, dayStart, store.zone(record)))));
        }
        conference.put("Schedule", schedule);
        if (!days.isEmpty()) {
            LocalDate last = days.get(days.size() - 1);
            LocalTime dayEnd = LocalTime.parse(record.getString("DayEnd"));
            conference.put("LastDate", Store.utc(ZonedDateTime.of(last, dayEnd, store.zone(record))));
        }
        return conference;
    }
}
