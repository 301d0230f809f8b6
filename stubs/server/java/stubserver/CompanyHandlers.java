// Replacement of the conference backend for tests and the start command.
// CompanyHandlers: sponsors, exhibitors and their company pages, the virtual exhibit hall and its
// booths (company.*, exhibitor.*, sponsorship.list, trafficlog.save). Companies and sponsorship
// levels live in "Companies" and "Sponsorships"; what a user does with a company (offers taken,
// info requested, meetings started, pages viewed) is kept in tables of its own.
package stubserver;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

final class CompanyHandlers {

    private CompanyHandlers() {
    }

    static void register(BackendServer server) {
        server.on("company.list", CompanyHandlers::list);
        server.on("company.get", CompanyHandlers::get);
        server.on("company.listreps", CompanyHandlers::listReps);
        server.on("company.listworkshops", CompanyHandlers::listWorkshops);
        server.on("company.acceptoffer", CompanyHandlers::acceptOffer);
        server.on("company.requestinfo", CompanyHandlers::requestInfo);
        server.on("company.startmeeting", CompanyHandlers::startMeeting);
        server.on("company.listexhibithall", CompanyHandlers::listExhibitHall);
        server.on("exhibitor.list", request -> exhibitors(request, false));
        server.on("exhibitor.listmine", request -> exhibitors(request, true));
        server.on("exhibitor.listcategories", CompanyHandlers::listCategories);
        server.on("sponsorship.list", CompanyHandlers::listSponsorships);
        server.on("trafficlog.save", CompanyHandlers::saveTrafficLog);
    }

    /** Query sponsorsonly: only sponsors; the companies of the conference by Order, then name. */
    static JsonObject list(Request request) throws ApiException {
        boolean sponsorsOnly = "true".equals(request.param("sponsorsonly"));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject company : companies(request)) {
            if (!sponsorsOnly || company.getBoolean("IsSponsor", false)) {
                result.add(company);
            }
        }
        return page(request, result);
    }

    /** Query id: the full company, its rep included. */
    static JsonObject get(Request request) throws ApiException {
        JsonObject record = company(request, request.param("id"));
        JsonArray results = new JsonArray();
        results.add(company(request.store(), record, request.account(), true));
        return new JsonObject().with("results", results);
    }

    /** Query company: the accounts that work for it. */
    static JsonObject listReps(Request request) throws ApiException {
        JsonObject record = company(request, request.param("company"));
        JsonArray results = new JsonArray();
        for (JsonObject account : request.store().where("Accounts", "CompanyId", record.getString("Id"))) {
            results.add(Entities.user(request.store(), account, request.account()));
        }
        return new JsonObject().with("results", results);
    }

    /** Query company: the sessions one of its people presents, by start time. */
    static JsonObject listWorkshops(Request request) throws ApiException {
        Store store = request.store();
        JsonObject record = company(request, request.param("company"));
        JsonObject conference = request.conference();
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject session : store.where("Sessions", "ConferenceId", conference.getString("Id"))) {
            for (String presenterId : session.getArray("PresenterIds").strings()) {
                JsonObject presenter = store.find("Accounts", presenterId);
                if (presenter != null && record.getString("Id").equals(presenter.getString("CompanyId"))) {
                    sessions.add(session);
                    break;
                }
            }
        }
        sessions.sort(Comparator.comparing(session -> start(store, conference, session)));
        JsonArray results = new JsonArray();
        for (JsonObject session : sessions) {
            results.add(workshop(store, conference, session));
        }
        return new JsonObject().with("results", results);
    }

    /** Body company: the user takes the company's offer, once. */
    static JsonObject acceptOffer(Request request) throws ApiException {
        JsonObject company = company(request, request.body().getString("company"));
        if (company.optString("Offers").isEmpty()) {
            throw new ApiException("nooffer", "This company has no offer.");
        }
        record(request, "AcceptedOffers", company);
        return new JsonObject();
    }

    /** Body company: the company's rep is asked to send the user information. */
    static JsonObject requestInfo(Request request) throws ApiException {
        record(request, "InfoRequests", company(request, request.body().getString("company")));
        return new JsonObject();
    }

    /** Body company: a meeting at the company's virtual booth, only while the booth is open. */
    static JsonObject startMeeting(Request request) throws ApiException {
        JsonObject company = company(request, request.body().getString("company"));
        JsonObject conference = request.conference();
        String start = company.getString("ExhibitStart");
        String end = company.getString("ExhibitEnd");
        ZonedDateTime now = ZonedDateTime.now();
        if (start != null && end != null && (now.isBefore(request.store().time(conference, 0, start))
                || now.isAfter(request.store().time(conference, 0, end)))) {
            throw new ApiException("boothclosed", "The booth is closed now.");
        }
        record(request, "Meetings", company);
        return new JsonObject();
    }

    /** The exhibitors of the hall, sponsors first by level, then by Order and name. */
    static JsonObject listExhibitHall(Request request) throws ApiException {
        Store store = request.store();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject company : companies(request)) {
            if (company.getBoolean("IsExhibitor", true)) {
                result.add(company);
            }
        }
        result.sort(Comparator.comparingLong(company -> {
            JsonObject sponsorship = store.find("Sponsorships", company.getString("SponsorshipId"));
            return sponsorship == null ? Long.MAX_VALUE : sponsorship.getLong("Importance", 0);
        }));
        return page(request, result);
    }

    /**
     * exhibitor.list and exhibitor.listmine (the exhibitors whose page the user has visited).
     * Query name (part of the name), category, onlybookmarked.
     */
    static JsonObject exhibitors(Request request, boolean visitedOnly) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        String name = request.param("name");
        String category = request.param("category");
        boolean onlyBookmarked = "true".equals(request.param("onlybookmarked"));
        List<String> visited = new ArrayList<>();
        for (JsonObject log : store.where("TrafficLogs", "AccountId", viewer.getString("Id"))) {
            if ("exhibitor".equals(log.getString("Type"))) {
                visited.add(log.getString("EntityId"));
            }
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject company : companies(request)) {
            String id = company.getString("Id");
            if (!company.getBoolean("IsExhibitor", true)
                    || (visitedOnly && !visited.contains(id))
                    || (name != null && !company.optString("Name").toLowerCase().contains(name.toLowerCase()))
                    || (category != null && !categories(company).contains(category))
                    || (onlyBookmarked && !bookmarked(store, viewer, id))) {
                continue;
            }
            result.add(company);
        }
        return page(request, result);
    }

    /** Every category of the conference's exhibitors, sorted. */
    static JsonObject listCategories(Request request) throws ApiException {
        TreeSet<String> categories = new TreeSet<>();
        for (JsonObject company : companies(request)) {
            if (company.getBoolean("IsExhibitor", true)) {
                categories.addAll(categories(company));
            }
        }
        return new JsonObject().with("results", new JsonArray(categories));
    }

    /** The sponsorship levels of the conference by importance. */
    static JsonObject listSponsorships(Request request) throws ApiException {
        List<JsonObject> levels = request.store().where("Sponsorships", "ConferenceId", request.conference().getString("Id"));
        levels.sort(Comparator.comparingLong(level -> level.getLong("Importance", 0)));
        JsonArray results = new JsonArray();
        for (JsonObject level : levels) {
            JsonObject copy = level.copy();
            copy.remove("ConferenceId");
            results.add(copy);
        }
        return new JsonObject().with("results", results);
    }

    /** Headers type (exhibitor or workshop) and id: the user viewed that page. */
    static JsonObject saveTrafficLog(Request request) throws ApiException {
        String type = request.header("type");
        String id = request.header("id");
        if (type == null || id == null) {
            throw new ApiException("invalidrequest", "type and id are required.");
        }
        request.store().table("TrafficLogs").add(new JsonObject()
                .with("AccountId", request.account().getString("Id"))
                .with("Type", type)
                .with("EntityId", id)
                .with("At", Store.utc(ZonedDateTime.now())));
        return new JsonObject();
    }

    // region helpers

    /** The companies of the signed-in user's conference, as the app reads them, by Order and name. */
    private static List<JsonObject> companies(Request request) throws ApiException {
        Store store = request.store();
        List<JsonObject> records = store.where("Companies", "ConferenceId", request.conference().getString("Id"));
        records.sort(Comparator.<JsonObject>comparingLong(company -> company.getLong("Order", 0))
                .thenComparing(company -> company.optString("Name").toLowerCase()));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records) {
            // The booths of the hall read the rep from the list.
            result.add(company(store, record, request.account(), true));
        }
        return result;
    }

    /** A company of the user's conference by id, or "companynotfound". */
    private static JsonObject company(Request request, String id) throws ApiException {
        JsonObject company = request.store().find("Companies", id);
        if (company == null || !request.conference().getString("Id").equals(company.getString("ConferenceId"))) {
            throw new ApiException("companynotfound", "This company does not exist.");
        }
        return company;
    }

    /** Entities.company plus the booth hours of today, which the seed gives as "HH:mm" or "now±M", and its files. */
    static JsonObject company(Store store, JsonObject record, JsonObject viewer, boolean withRep) {
        JsonObject company = Entities.company(store, record, viewer, withRep);
        String start = (String) company.remove("ExhibitStart");
        String end = (String) company.remove("ExhibitEnd");
        JsonObject conference = store.find("Conferences", record.getString("ConferenceId"));
        if (start != null && end != null && conference != null) {
            company.put("ExhibitStartTime", Store.utc(store.time(conference, 0, start)));
            company.put("ExhibitEndTime", Store.utc(store.time(conference, 0, end)));
        }
        JsonArray files = new JsonArray();
        for (JsonObject file : store.where("Files", "CompanyId", record.getString("Id"))) {
            files.add(NoteFileHandlers.media(file));
        }
        company.put("Files", files);
        return company;
    }

    private static List<String> categories(JsonObject company) {
        List<String> result = new ArrayList<>();
        for (String category : company.optString("Categories").split("\\|")) {
            if (!category.isEmpty()) {
                result.add(category);
            }
        }
        return result;
    }

    /** The app bookmarks an exhibitor under the type "exhibitor"; other screens use "company". */
    private static boolean bookmarked(Store store, JsonObject viewer, String id) {
        return Entities.isBookmarked(store, viewer, "exhibitor", id) || Entities.isBookmarked(store, viewer, "company", id);
    }

    /** Headers from and count page a list; a count of 0 means the whole list. */
    private static JsonObject page(Request request, List<JsonObject> items) {
        int from = Math.min(items.size(), Math.max(0, parse(request.header("from"))));
        int count = parse(request.header("count"));
        int to = count > 0 ? Math.min(items.size(), from + count) : items.size();
        return new JsonObject().with("results", new JsonArray(items.subList(from, to)));
    }

    private static int parse(String number) {
        try {
            return number == null ? 0 : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One row a user adds to a company: {AccountId, CompanyId, At}. */
    private static void record(Request request, String table, JsonObject company) throws ApiException {
        request.store().table(table).add(new JsonObject()
                .with("AccountId", request.account().getString("Id"))
                .with("CompanyId", company.getString("Id"))
                .with("At", Store.utc(ZonedDateTime.now())));
    }

    private static ZonedDateTime start(Store store, JsonObject conference, JsonObject session) {
        return store.time(conference, session.getLong("DayOffset", 0), session.getString("Start"));
    }

    /** A session as services/entities/Workshop reads it: times in UTC, its room and presenters. */
    static JsonObject workshop(Store store, JsonObject conference, JsonObject session) {
        long day = session.getLong("DayOffset", 0);
        JsonObject workshop = new JsonObject()
                .with("Id", session.getString("Id"))
                .with("Name", session.getString("Name"))
                .with("Description", session.optString("Description"))
                .with("StartTime", Store.utc(store.time(conference, day, session.getString("Start"))))
                .with("EndTime", Store.utc(store.time(conference, day, session.getString("End"))))
                .with("AttendanceMode", session.getLong("AttendanceMode", 0));
        JsonArray presenters = new JsonArray();
        for (String presenterId : session.getArray("PresenterIds").strings()) {
            JsonObject presenter = store.find("Accounts", presenterId);
            if (presenter != null) {
                presenters.add(Entities.user(store, presenter, null));
            }
        }
        workshop.put("Presenters", presenters);
        workshop.put("Tracks", new JsonArray());
        JsonObject room = store.find("Rooms", session.getString("RoomId"));
        if (room != null) {
            workshop.put("Room", new JsonObject().with("Id", room.getString("Id")).with("Name", room.getString("Name"))
                    .with("Location", room.optString("Location")));
        }
        return workshop;
    }

    // endregion
}
