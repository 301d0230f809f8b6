// Replacement of the conference backend for tests and the start command.
// SurveyHandlers: surveys and polls (survey.list, listmine, get, getsummary, save, delete,
// publish, unpublish, saveimagechoice with the pictures under /SurveyImages) and their answers (surveyanswer.save, getusers, gettextanswers).
// A survey's questions are stored as objects; the app reads them as the text of a JSON array.
// An answer record keeps one entry a question: a list of choice indexes, or the text typed.
package stubserver;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class SurveyHandlers {

    private SurveyHandlers() {
    }

    static void register(BackendServer server) {
        server.on("survey.list", SurveyHandlers::list);
        server.on("survey.listmine", SurveyHandlers::listMine);
        server.on("survey.get", SurveyHandlers::get);
        server.on("survey.getsummary", SurveyHandlers::getSummary);
        server.on("survey.save", SurveyHandlers::save);
        server.on("survey.delete", SurveyHandlers::delete);
        server.on("survey.publish", request -> publish(request, true));
        server.on("survey.unpublish", request -> publish(request, false));
        server.on("survey.saveimagechoice", SurveyHandlers::saveImageChoice);
        server.onFile("/SurveyImages", SurveyHandlers::imageChoice);
        server.on("surveyanswer.save", SurveyHandlers::saveAnswer);
        server.on("surveyanswer.getusers", SurveyHandlers::answerUsers);
        server.on("surveyanswer.gettextanswers", SurveyHandlers::textAnswers);
    }

    /** Parameter type (optional): every survey of the conference, for its organisers. */
    static JsonObject list(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonArray results = new JsonArray();
        for (JsonObject survey : surveys(request)) {
            results.add(survey(request.store(), survey, account));
        }
        return new JsonObject().with("results", results);
    }

    /** Parameter type (optional): the published surveys meant for the caller. */
    static JsonObject listMine(Request request) throws ApiException {
        JsonObject account = request.account();
        JsonArray results = new JsonArray();
        for (JsonObject survey : surveys(request)) {
            if (survey.getString("PublishDate") != null && isFor(request.store(), survey, account)) {
                results.add(survey(request.store(), survey, account));
            }
        }
        return new JsonObject().with("results", results);
    }

    /** Parameter id. */
    static JsonObject get(Request request) throws ApiException {
        JsonArray results = new JsonArray();
        results.add(survey(request.store(), find(request, request.param("id")), request.account()));
        return new JsonObject().with("results", results);
    }

    /** Parameter id: the survey, its respondents and, per question, the count of each choice. */
    static JsonObject getSummary(Request request) throws ApiException {
        Store store = request.store();
        JsonObject survey = find(request, request.param("id"));
        List<JsonObject> answers = store.where("SurveyAnswers", "SurveyId", survey.getString("Id"));
        JsonArray summaryAnswers = new JsonArray();
        List<JsonObject> questions = survey.getArray("Questions").objects();
        for (int q = 0; q < questions.size(); q++) {
            JsonObject question = questions.get(q);
            // A text question has no choices, so it counts nothing.
            int[] counts = new int[choiceCount(question)];
            for (JsonObject answer : answers) {
                for (int index : indexes(answer, q)) {
                    if (index >= 0 && index < counts.length) {
                        counts[index]++;
                    }
                }
            }
            JsonArray countArray = new JsonArray();
            for (int count : counts) {
                countArray.add(count);
            }
            summaryAnswers.add(new JsonObject().with("QuestionId", question.getString("Id"))
                    .with("Answers", Json.write(countArray)));
        }
        JsonObject summary = new JsonObject()
                .with("Survey", survey(store, survey, request.account()))
                .with("NumberOfRespondents", answers.size())
                .with("Answers", summaryAnswers);
        // A sponsored survey's results carry its sponsor's ad.
        JsonObject ad = store.find("MobileAds", survey.getString("MobileAdId"));
        return ad == null ? summary : summary.with("MobileAd", TicketAdHandlers.ad(store, ad, request.account()));
    }

    /**
     * Body id (absent for a new one), name, questions (the text of an array of {Text, Type,
     * Choices, AllowMultipleSelection}), type, targettype, targetid, answertimelimit,
     * backgroundcolor, forecolor, showresults, anonymous, scheduledpublishdate.
     */
    static JsonObject save(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        if (body.optString("name").trim().isEmpty()) {
            throw new ApiException("namerequired", "Enter a name.");
        }
        JsonObject survey = body.getString("id") == null ? null : find(request, body.getString("id"));
        if (survey == null) {
            survey = new JsonObject().with("Id", store.newId("survey"))
                    .with("ConferenceId", account.getString("ConferenceId"))
                    .with("OwnerId", account.getString("Id"))
                    .with("PublishDate", null);
            store.table("Surveys").add(survey);
        }
        JsonArray questions = new JsonArray();
        for (JsonObject given : ((JsonArray) Json.parse(body.getString("questions"))).objects()) {
            questions.add(new JsonObject().with("Id", store.newId("question"))
                    .with("Text", given.getString("Text"))
                    .with("TypeName", given.getString("Type"))
                    .with("Choices", choices(given))
                    .with("AllowMultipleSelection", given.getBoolean("AllowMultipleSelection", false)));
        }
        survey.with("Name", body.getString("name"))
                .with("Type", body.getInt("type", 0))
                .with("Questions", questions)
                .with("TargetType", body.getString("targettype") == null ? "everyone" : body.getString("targettype"))
                .with("TargetId", body.getString("targetid"))
                .with("AnswerTimeLimit", body.getInt("answertimelimit", -1))
                .with("BackgroundColor", body.getString("backgroundcolor"))
                .with("ForeColor", body.getString("forecolor"))
                .with("ShowResults", body.getBoolean("showresults", false))
                .with("Anonymous", body.getBoolean("anonymous", true))
                .with("ScheduledPublishDate", body.getString("scheduledpublishdate"));
        // A new set of questions makes the answers to the old ones meaningless.
        store.table("SurveyAnswers").removeIf(answer -> answer.getString("SurveyId").equals(body.getString("id")));
        return new JsonObject();
    }

    /** Body id: the survey and its answers. */
    static JsonObject delete(Request request) throws ApiException {
        JsonObject survey = find(request, request.body().getString("id"));
        request.store().table("Surveys").remove(survey);
        request.store().table("SurveyAnswers").removeIf(answer -> answer.getString("SurveyId").equals(survey.getString("Id")));
        return new JsonObject();
    }

    /** Body id: publishing dates the survey now, which opens it to its audience. */
    static JsonObject publish(Request request, boolean publish) throws ApiException {
        JsonObject survey = find(request, request.body().getString("id"));
        survey.put("PublishDate", publish ? Store.utc(ZonedDateTime.now(ZoneOffset.UTC)) : null);
        return new JsonObject();
    }

    /** Parameter token, body the picture: keeps it and answers the address it is served at. */
    static JsonObject saveImageChoice(Request request) throws ApiException {
        if (request.store().accountForToken(request.param("token")) == null) {
            throw ApiException.sessionExpired();
        }
        JsonObject image = new JsonObject().with("Id", request.store().newId("image"))
                .with("Data", Base64.getEncoder().encodeToString(request.bodyBytes()));
        request.store().table("SurveyImages").add(image);
        JsonArray results = new JsonArray();
        results.add("/SurveyImages/" + image.getString("Id"));
        return new JsonObject().with("results", results);
    }

    /** /SurveyImages/<id>: a picture kept by survey.saveimagechoice. */
    static FileHandler.File imageChoice(Request request) {
        JsonObject image = request.store().find("SurveyImages", request.path().substring(request.path().lastIndexOf('/') + 1));
        return image == null ? null : new FileHandler.File("image/jpeg", Base64.getDecoder().decode(image.getString("Data")));
    }

    /** Body survey and answer (the text of an array with one entry a question): one answer a person. */
    static JsonObject saveAnswer(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        JsonObject survey = find(request, body.getString("survey"));
        if (survey.getString("PublishDate") == null) {
            throw new ApiException("surveynotpublished", "This survey is not open.");
        }
        long limit = survey.getLong("AnswerTimeLimit", -1);
        if (limit > 0 && ZonedDateTime.now(ZoneOffset.UTC).isAfter(publishDate(survey).plusSeconds(limit))) {
            throw new ApiException("surveyended", "This survey has ended.");
        }
        if (answer(store, survey, account) != null) {
            throw new ApiException("alreadyanswered", "You have already answered this survey.");
        }
        store.table("SurveyAnswers").add(new JsonObject().with("Id", store.newId("answer"))
                .with("SurveyId", survey.getString("Id"))
                .with("AccountId", account.getString("Id"))
                .with("Answers", Json.parse(body.getString("answer")))
                .with("Date", Store.utc(ZonedDateTime.now(ZoneOffset.UTC))));
        return new JsonObject();
    }

    /** Parameters surveyid, questionid, choice: who chose it, unless the survey is anonymous. */
    static JsonObject answerUsers(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonObject survey = find(request, request.param("surveyid"));
        JsonArray results = new JsonArray();
        int q = questionIndex(survey, request.param("questionid"));
        int choice = Integer.parseInt(request.param("choice"));
        if (!survey.getBoolean("Anonymous", true)) {
            for (JsonObject answer : store.where("SurveyAnswers", "SurveyId", survey.getString("Id"))) {
                if (indexes(answer, q).contains(choice)) {
                    results.add(Entities.user(store, store.find("Accounts", answer.getString("AccountId")), viewer));
                }
            }
        }
        return new JsonObject().with("results", results);
    }

    /** Parameters surveyid, questionid: the texts answered, with their authors unless anonymous. */
    static JsonObject textAnswers(Request request) throws ApiException {
        Store store = request.store();
        JsonObject viewer = request.account();
        JsonObject survey = find(request, request.param("surveyid"));
        int q = questionIndex(survey, request.param("questionid"));
        JsonArray results = new JsonArray();
        for (JsonObject answer : store.where("SurveyAnswers", "SurveyId", survey.getString("Id"))) {
            Object given = q < answer.getArray("Answers").size() ? answer.getArray("Answers").get(q) : null;
            if (given instanceof String && !((String) given).isEmpty()) {
                JsonObject text = new JsonObject().with("Id", answer.getString("Id") + "-" + q)
                        .with("Answer", given)
                        .with("Date", answer.getString("Date"));
                if (!survey.getBoolean("Anonymous", true)) {
                    text.put("User", Entities.user(store, store.find("Accounts", answer.getString("AccountId")), viewer));
                }
                results.add(text);
            }
        }
        return new JsonObject().with("results", results);
    }

    // region helpers

    private static List<JsonObject> surveys(Request request) throws ApiException {
        String type = request.param("type");
        List<JsonObject> surveys = new ArrayList<>();
        for (JsonObject survey : request.store().where("Surveys", "ConferenceId", request.account().getString("ConferenceId"))) {
            if (type == null || type.equals(survey.getString("Type"))) {
                surveys.add(survey);
            }
        }
        return surveys;
    }

    private static JsonObject find(Request request, String id) throws ApiException {
        JsonObject survey = request.store().find("Surveys", id);
        if (survey == null || !survey.getString("ConferenceId").equals(request.account().getString("ConferenceId"))) {
            throw new ApiException("surveynotfound", "This survey does not exist.");
        }
        return survey;
    }

    /** The seed has no session registrations, so a survey reaches the whole conference. */
    private static boolean isFor(Store store, JsonObject survey, JsonObject account) {
        return true;
    }

    private static JsonObject answer(Store store, JsonObject survey, JsonObject account) {
        for (JsonObject answer : store.where("SurveyAnswers", "SurveyId", survey.getString("Id"))) {
            if (answer.getString("AccountId").equals(account.getString("Id"))) {
                return answer;
            }
        }
        return null;
    }

    /** A survey as the app's Survey reads it, seen by the given account. */
    private static JsonObject survey(Store store, JsonObject survey, JsonObject viewer) {
        JsonArray questions = new JsonArray();
        for (JsonObject question : survey.getArray("Questions").objects()) {
            questions.add(question.copy());
        }
        JsonObject session = store.find("Sessions", survey.getString("TargetId"));
        return new JsonObject()
                .with("Id", survey.getString("Id"))
                .with("Name", survey.getString("Name"))
                .with("Type", survey.getInt("Type", 0))
                .with("Questions", Json.write(questions))
                .with("TargetType", survey.optString("TargetType"))
                .with("TargetId", survey.getString("TargetId"))
                .with("TargetName", session == null ? null : session.getString("Name"))
                .with("AnswerTimeLimit", survey.getInt("AnswerTimeLimit", -1))
                .with("BackgroundColor", survey.getString("BackgroundColor"))
                .with("ForeColor", survey.getString("ForeColor"))
                .with("PublishDate", survey.getString("PublishDate"))
                .with("ScheduledPublishDate", survey.getString("ScheduledPublishDate"))
                .with("ShowResults", survey.getBoolean("ShowResults", false))
                .with("Anonymous", survey.getBoolean("Anonymous", true))
                .with("Answered", !store.where("SurveyAnswers", "SurveyId", survey.getString("Id")).isEmpty())
                .with("AnsweredByUser", answer(store, survey, viewer) != null);
    }

    private static ZonedDateTime publishDate(JsonObject survey) {
        return java.time.LocalDateTime.parse(survey.getString("PublishDate")).atZone(ZoneOffset.UTC);
    }

    private static int questionIndex(JsonObject survey, String questionId) throws ApiException {
        List<JsonObject> questions = survey.getArray("Questions").objects();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getString("Id").equals(questionId)) {
                return i;
            }
        }
        throw new ApiException("questionnotfound", "This question does not exist.");
    }

    /** Thumbs and satisfaction levels have fixed choices, which the app leaves to the server. */
    private static String choices(JsonObject question) {
        switch (question.optString("Type")) {
            case "thumbs":
                return "[\"Thumbs down\",\"Thumbs up\"]";
            case "threeSatisfactionLevels":
                return "[\"Unsatisfied\",\"Neutral\",\"Satisfied\"]";
            default:
                return question.optString("Choices");
        }
    }

    private static int choiceCount(JsonObject question) {
        String choices = question.optString("Choices");
        return choices.isEmpty() ? 0 : ((JsonArray) Json.parse(choices)).size();
    }

    /** The choice indexes of one answer record for question q; none for a text or a skipped one. */
    private static List<Integer> indexes(JsonObject answer, int q) {
        List<Integer> indexes = new ArrayList<>();
        JsonArray all = answer.getArray("Answers");
        Object given = q < all.size() ? all.get(q) : null;
        if (given instanceof JsonArray) {
            for (Object index : (JsonArray) given) {
                indexes.add(((Number) index).intValue());
            }
        }
        return indexes;
    }

    // endregion
}
