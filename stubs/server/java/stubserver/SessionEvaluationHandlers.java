// Replacement of the conference backend for tests and the start command.
// SessionEvaluationHandlers: rating the sessions one has been to (sessionsurvey.listmine,
// getmyanswers, rate). The conference's SessionSurveyQuestions are asked of every session that
// has started; an attendee's SessionRatings record keeps the rates and the comments.
package stubserver;

import java.time.ZonedDateTime;
import java.util.List;

final class SessionEvaluationHandlers {

    private SessionEvaluationHandlers() {
    }

    static void register(BackendServer server) {
        server.on("sessionsurvey.listmine", SessionEvaluationHandlers::listMine);
        server.on("sessionsurvey.getmyanswers", SessionEvaluationHandlers::myAnswers);
        server.on("sessionsurvey.rate", SessionEvaluationHandlers::rate);
    }

    /** The sessions that have started, each with whether the caller rated it. */
    static JsonObject listMine(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject conference = request.conference();
        JsonArray results = new JsonArray();
        for (JsonObject session : store.where("Sessions", "ConferenceId", conference.getString("Id"))) {
            if (start(store, conference, session).isBefore(ZonedDateTime.now())) {
                results.add(evaluation(store, conference, session, account, false));
            }
        }
        return new JsonObject().with("results", results);
    }

    /** Parameter workshop: the questions with the caller's rates, and the comments. */
    static JsonObject myAnswers(Request request) throws ApiException {
        Store store = request.store();
        JsonObject conference = request.conference();
        return evaluation(store, conference, session(request, request.param("workshop")), request.account(), true);
    }

    /** Body sessionid, comments, ratings (the text of an array of {Id, Rate}): replaces the caller's rating. */
    static JsonObject rate(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        JsonObject session = session(request, body.getString("sessionid"));
        JsonObject rates = new JsonObject();
        for (JsonObject rating : ((JsonArray) Json.parse(body.getString("ratings"))).objects()) {
            // A question left unrated comes as 0 stars.
            if (rating.getInt("Rate", 0) < 1 || rating.getInt("Rate", 0) > 5) {
                throw new ApiException("invalidrate", "Rate every question from 1 to 5 stars.");
            }
            rates.put(rating.getString("Id"), rating.getInt("Rate", 0));
        }
        JsonObject record = rating(store, session, account);
        if (record == null) {
            record = new JsonObject().with("Id", store.newId("rating"))
                    .with("SessionId", session.getString("Id"))
                    .with("AccountId", account.getString("Id"));
            store.table("SessionRatings").add(record);
        }
        record.with("Rates", rates).with("Comments", body.optString("comments"));
        return new JsonObject();
    }

    // region helpers

    private static JsonObject session(Request request, String id) throws ApiException {
        JsonObject session = request.store().find("Sessions", id);
        if (session == null || !session.getString("ConferenceId").equals(request.conference().getString("Id"))) {
            throw new ApiException("sessionnotfound", "This session does not exist.");
        }
        return session;
    }

    private static ZonedDateTime start(Store store, JsonObject conference, JsonObject session) {
        return store.time(conference, session.getLong("DayOffset", 0), session.getString("Start"));
    }

    private static JsonObject rating(Store store, JsonObject session, JsonObject account) {
        for (JsonObject rating : store.where("SessionRatings", "SessionId", session.getString("Id"))) {
            if (rating.getString("AccountId").equals(account.getString("Id"))) {
                return rating;
            }
        }
        return null;
    }

    /** What the app's SessionEvaluation reads; the rates only with the caller's answers. */
    private static JsonObject evaluation(Store store, JsonObject conference, JsonObject session, JsonObject account, boolean withRates) {
        JsonObject rating = rating(store, session, account);
        JsonArray questions = new JsonArray();
        List<JsonObject> asked = store.where("SessionSurveyQuestions", "ConferenceId", conference.getString("Id"));
        for (JsonObject question : asked) {
            JsonObject item = new JsonObject().with("Id", question.getString("Id")).with("Text", question.getString("Text"));
            if (withRates && rating != null && rating.getObject("Rates").containsKey(question.getString("Id"))) {
                item.put("Rate", rating.getObject("Rates").get(question.getString("Id")));
            }
            questions.add(item);
        }
        JsonObject workshop = new JsonObject().with("Id", session.getString("Id")).with("Name", session.getString("Name"))
                .with("StartTime", Store.utc(start(store, conference, session)))
                .with("EndTime", Store.utc(store.time(conference, session.getLong("DayOffset", 0), session.getString("End"))));
        return new JsonObject().with("Workshop", workshop)
                .with("Answered", rating != null)
                .with("CommentsEnabled", true)
                .with("Comments", rating == null ? "" : rating.optString("Comments"))
                .with("Questions", questions);
    }

    // endregion
}
