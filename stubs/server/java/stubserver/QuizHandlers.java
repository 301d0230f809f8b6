// Replacement of the conference backend for tests and the start command.
// QuizHandlers: quizzes (trivia.listmine, trivia.search, trivia.get, trivia.save, trivia.delete,
// trivia.take), the pictures of their covers, questions and answers (mediafile.save, mediafile.get;
// the file itself comes by media.upload as a post's attachment does) and their games
// (triviagame.*). A quiz keeps its questions as the JSON text the app sends ("Questions"); a game
// keeps one session a player ("TriviaGameSessions") with the answers, score and whether the player
// is connected, and a live game its current question (1-based, 0 before the start), so host and
// players see each other's moves.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class QuizHandlers {

    private QuizHandlers() {
    }

    static void register(BackendServer server) {
        server.on("trivia.listmine", QuizHandlers::listMine);
        server.on("trivia.search", QuizHandlers::search);
        server.on("trivia.get", QuizHandlers::get);
        server.on("trivia.save", QuizHandlers::save);
        server.on("trivia.delete", QuizHandlers::delete);
        server.on("trivia.take", QuizHandlers::take);
        server.on("mediafile.save", QuizHandlers::saveMediaFile);
        server.on("mediafile.get", QuizHandlers::getMediaFile);
        server.on("triviagame.save", QuizHandlers::saveGame);
        server.on("triviagame.get", QuizHandlers::getGame);
        server.on("triviagame.listmine", QuizHandlers::listMyGames);
        server.on("triviagame.listsessions", QuizHandlers::listSessions);
        server.on("triviagame.join", QuizHandlers::join);
        server.on("triviagame.connect", QuizHandlers::connect);
        server.on("triviagame.disconnect", QuizHandlers::disconnect);
        server.on("triviagame.start", QuizHandlers::start);
        server.on("triviagame.setnextquestion", QuizHandlers::setNextQuestion);
        server.on("triviagame.getcurrentquestion", QuizHandlers::currentQuestion);
        server.on("triviagame.answerquestion", QuizHandlers::answerQuestion);
    }

    // region quizzes

    /**
     * Parameters from, count, onlycreatedbyme: the caller's own quizzes, and unless only those are
     * asked for, the ones the caller has taken (an administrator sees every quiz of the conference).
     */
    static JsonObject listMine(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        boolean onlyMine = Boolean.parseBoolean(request.param("onlycreatedbyme"));
        boolean admin = account.getArray("Roles").contains("administrator");
        List<JsonObject> quizzes = new ArrayList<>();
        for (JsonObject quiz : store.where("Trivias", "ConferenceId", account.getString("ConferenceId"))) {
            boolean mine = quiz.getString("CreatedBy").equals(account.getString("Id"));
            if (mine || (!onlyMine && (admin || hasTaken(store, account, quiz)))) {
                quizzes.add(quiz);
            }
        }
        int from = parseInt(request.param("from"), 0);
        int count = parseInt(request.param("count"), quizzes.size());
        JsonArray results = new JsonArray();
        for (int i = from; i < Math.min(quizzes.size(), from + count); i++) {
            results.add(quiz(store, quizzes.get(i), account));
        }
        return new JsonObject().with("results", results).with("total", quizzes.size());
    }

    /** Parameter text: the public quizzes (and the caller's own) whose name or description holds it. */
    static JsonObject search(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        String text = request.param("text") == null ? "" : request.param("text").trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonObject quiz : store.where("Trivias", "ConferenceId", account.getString("ConferenceId"))) {
            boolean visible = quiz.getBoolean("Public", false) || quiz.getString("CreatedBy").equals(account.getString("Id"));
            String haystack = (quiz.optString("Name") + " " + quiz.optString("Description")).toLowerCase(Locale.ROOT);
            if (visible && haystack.contains(text)) {
                results.add(quiz(store, quiz, account));
            }
        }
        return new JsonObject().with("results", results);
    }

    /** Parameter id. */
    static JsonObject get(Request request) throws ApiException {
        JsonObject quiz = findQuiz(request.store(), request.param("id"));
        return new JsonObject().with("results", new JsonArray(List.of(quiz(request.store(), quiz, request.account()))));
    }

    /** Body id (absent for a new quiz), name, description, covermediafile, questions (JSON text), public. */
    static JsonObject save(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        if (body.optString("name").trim().isEmpty()) {
            throw new ApiException("invalidname", "The quiz needs a name.");
        }
        JsonObject quiz;
        if (body.getString("id") != null) {
            quiz = findQuiz(store, body.getString("id"));
            checkOwner(quiz, account);
        } else {
            quiz = new JsonObject()
                    .with("Id", store.newId("quiz"))
                    .with("ConferenceId", account.getString("ConferenceId"))
                    .with("CreatedBy", account.getString("Id"));
            store.table("Trivias").add(quiz);
        }
        quiz.put("Name", body.getString("name"));
        quiz.put("Description", body.getString("description"));
        quiz.put("CoverMediaFileId", body.getString("covermediafile"));
        quiz.put("Questions", body.getString("questions") == null ? "[]" : body.getString("questions"));
        quiz.put("Public", body.getBoolean("public", false));
        return new JsonObject().with("results", new JsonArray(List.of(quiz.getString("Id"))));
    }

    /** Body id: the creator (or an administrator) removes the quiz with its games. */
    static JsonObject delete(Request request) throws ApiException {
        Store store = request.store();
        JsonObject quiz = findQuiz(store, request.body().getString("id"));
        checkOwner(quiz, request.account());
        store.table("Trivias").remove(quiz);
        store.table("TriviaGames").removeIf(game -> quiz.getString("Id").equals(game.getString("TriviaId")));
        return new JsonObject();
    }

    /** Body id: the caller practises the quiz, which puts it among their quizzes. */
    static JsonObject take(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject quiz = findQuiz(store, request.body().getString("id"));
        if (!hasTaken(store, account, quiz)) {
            store.table("TriviaTakes").add(new JsonObject()
                    .with("Id", store.newId("take"))
                    .with("TriviaId", quiz.getString("Id"))
                    .with("AccountId", account.getString("Id")));
        }
        return new JsonObject();
    }

    private static boolean hasTaken(Store store, JsonObject account, JsonObject quiz) {
        for (JsonObject take : store.where("TriviaTakes", "TriviaId", quiz.getString("Id"))) {
            if (take.getString("AccountId").equals(account.getString("Id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject findQuiz(Store store, String id) throws ApiException {
        JsonObject quiz = store.find("Trivias", id);
        if (quiz == null) {
            throw new ApiException("trivianotfound", "This quiz does not exist.");
        }
        return quiz;
    }

    private static void checkOwner(JsonObject record, JsonObject account) throws ApiException {
        if (!record.getString("CreatedBy").equals(account.getString("Id"))
                && !account.getArray("Roles").contains("administrator")) {
            throw new ApiException("notallowed", "Only its creator can change this.");
        }
    }

    /** A quiz as Quiz(JSONObject) reads it, its pictures in full where the app saved only their ids. */
    private static JsonObject quiz(Store store, JsonObject record, JsonObject viewer) {
        JsonArray questions = (JsonArray) Json.parse(Json.write(questions(record)));
        for (JsonObject question : questions.objects()) {
            withMedia(store, question);
            question.getArray("Options").objects().forEach(option -> withMedia(store, option));
        }
        return new JsonObject()
                .with("Id", record.getString("Id"))
                .with("Name", record.getString("Name"))
                .with("Description", record.getString("Description"))
                .with("CoverMediaFile", media(store, record.getString("CoverMediaFileId")))
                .with("Questions", Json.write(questions))
                .with("HasGames", !store.where("TriviaGames", "TriviaId", record.getString("Id")).isEmpty())
                .with("CreatedBy", Entities.user(store, store.find("Accounts", record.getString("CreatedBy")), viewer))
                .with("Public", record.getBoolean("Public", false));
    }

    /** The app sends the questions as JSON text; seed data may hold them as an array. */
    private static JsonArray questions(JsonObject quiz) {
        Object questions = quiz.get("Questions");
        return questions instanceof JsonArray ? (JsonArray) questions : (JsonArray) Json.parse((String) questions);
    }

    private static void withMedia(Store store, JsonObject item) {
        if (item.getObject("Media") != null) {
            item.put("Media", media(store, item.getObject("Media").getString("Id")));
        }
    }

    private static JsonObject media(Store store, String id) {
        return MessagingHandlers.media(store, new JsonObject().with("MediaId", id));
    }

    /**
     * Body name: a new media file of the caller, pending until the app PUTs the file to the
     * MediaUploadInfo URL (media.upload), as a post's attachment.
     */
    static JsonObject saveMediaFile(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        String name = request.body().optString("name");
        JsonObject record = new JsonObject()
                .with("Id", store.newId("media"))
                .with("ConferenceId", account.getString("ConferenceId"))
                .with("OwnerId", account.getString("Id"))
                .with("Type", MessagingHandlers.mediaType(name))
                .with("Original", name)
                .with("MimeType", MessagingHandlers.mimeType(name))
                .with("IsPending", true);
        store.table("Media").add(record);
        JsonObject json = media(store, record.getString("Id"));
        json.put("MediaUploadInfo", new JsonObject()
                .with("Url", request.baseUrl() + "/service/?action=media.upload&id=" + record.getString("Id"))
                .with("MimeType", record.getString("MimeType")));
        return new JsonObject().with("results", new JsonArray(List.of(json)));
    }

    /** Parameter id: a media file, ready once its upload came. */
    static JsonObject getMediaFile(Request request) throws ApiException {
        request.account();
        JsonObject media = media(request.store(), request.param("id"));
        if (media == null) {
            throw new ApiException("medianotfound", "This file does not exist.");
        }
        return new JsonObject().with("results", new JsonArray(List.of(media)));
    }

    // endregion

    // region games

    /** Body id, audience (JSON text), trivia, realtime, validfrom, validto, public, scoreboard. */
    static JsonObject saveGame(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject body = request.body();
        JsonObject game;
        if (body.getString("id") != null) {
            game = findGame(store, body.getString("id"));
            checkOwner(game, account);
        } else {
            findQuiz(store, body.getString("trivia"));
            game = new JsonObject()
                    .with("Id", store.newId("game"))
                    .with("Pin", newPin(store))
                    .with("TriviaId", body.getString("trivia"))
                    .with("CreatedBy", account.getString("Id"))
                    .with("RealTimeCurrentQuestion", 0)
                    .with("RealTimeComplete", false);
            store.table("TriviaGames").add(game);
        }
        game.put("Audience", Json.parse(body.getString("audience")));
        game.put("RealTime", body.getBoolean("realtime", false));
        game.put("ValidFrom", body.getString("validfrom"));
        game.put("ValidTo", body.getString("validto"));
        game.put("Public", body.getBoolean("public", true));
        JsonObject scoreboard = body.getObject("scoreboard");
        game.put("Scoreboard", new JsonObject()
                .with("Public", scoreboard.getBoolean("Public", true))
                .with("Mode", scoreboard.getInt("Mode", 0)));
        return new JsonObject().with("results", new JsonArray(List.of(game.getString("Id"))));
    }

    /** Parameter id. */
    static JsonObject getGame(Request request) throws ApiException {
        JsonObject game = findGame(request.store(), request.param("id"));
        return new JsonObject().with("results", new JsonArray(List.of(game(request.store(), game, request.account()))));
    }

    /** Parameter trivia: the games of the quiz the caller made, plays, or may join (public ones). */
    static JsonObject listMyGames(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonArray results = new JsonArray();
        for (JsonObject game : store.where("TriviaGames", "TriviaId", request.param("trivia"))) {
            if (game.getString("CreatedBy").equals(account.getString("Id")) || game.getBoolean("Public", false)
                    || session(store, game, account) != null) {
                results.add(game(store, game, account));
            }
        }
        return new JsonObject().with("results", results);
    }

    /**
     * Parameter id: the players of the game, best score first, with their ranks. The host asks for
     * them after each question; after a live game's last one that ends the game.
     */
    static JsonObject listSessions(Request request) throws ApiException {
        Store store = request.store();
        JsonObject game = findGame(store, request.param("id"));
        JsonObject viewer = request.account();
        if (game.getBoolean("RealTime", false) && game.getString("CreatedBy").equals(viewer.getString("Id"))
                && game.getInt("RealTimeCurrentQuestion", 0) == questions(store.find("Trivias", game.getString("TriviaId"))).size()) {
            game.put("RealTimeComplete", true);
        }
        JsonArray results = new JsonArray();
        for (JsonObject session : ranked(store, game)) {
            results.add(session(store, session, viewer, ranked(store, game).indexOf(session) + 1));
        }
        return new JsonObject().with("results", results);
    }

    /** Body pin: the caller joins the game with this PIN. */
    static JsonObject join(Request request) throws ApiException {
        Store store = request.store();
        JsonObject account = request.account();
        JsonObject game = null;
        for (JsonObject candidate : store.where("TriviaGames", "Pin", request.body().optString("pin").trim())) {
            game = candidate;
        }
        if (game == null) {
            throw new ApiException("gamenotfound", "There is no game with this PIN.");
        }
        openSession(store, game, account);
        return new JsonObject().with("results", new JsonArray(List.of(game(store, game, account))));
    }

    /** Body id: the caller is in the game from now on. */
    static JsonObject connect(Request request) throws ApiException {
        Store store = request.store();
        openSession(store, findGame(store, request.body().getString("id")), request.account()).put("Connected", true);
        return new JsonObject();
    }

    /** Body id: the caller left the game. */
    static JsonObject disconnect(Request request) throws ApiException {
        Store store = request.store();
        JsonObject session = session(store, findGame(store, request.body().getString("id")), request.account());
        if (session != null) {
            session.put("Connected", false);
        }
        return new JsonObject();
    }

    /** Body id: the host starts a live game on its first question. */
    static JsonObject start(Request request) throws ApiException {
        JsonObject game = findGame(request.store(), request.body().getString("id"));
        checkOwner(game, request.account());
        game.put("RealTimeCurrentQuestion", 1);
        return new JsonObject();
    }

    /** Body id: the host moves a live game on; past the last question the game is complete. */
    static JsonObject setNextQuestion(Request request) throws ApiException {
        Store store = request.store();
        JsonObject game = findGame(store, request.body().getString("id"));
        checkOwner(game, request.account());
        int next = game.getInt("RealTimeCurrentQuestion", 0) + 1;
        if (next > questions(store.find("Trivias", game.getString("TriviaId"))).size()) {
            game.put("RealTimeComplete", true);
        } else {
            game.put("RealTimeCurrentQuestion", next);
        }
        return new JsonObject();
    }

    /** Parameter id: the index of the live game's current question for players (-1 before the start). */
    static JsonObject currentQuestion(Request request) throws ApiException {
        JsonObject game = findGame(request.store(), request.param("id"));
        return new JsonObject().with("results", new JsonArray(List.of(game.getInt("RealTimeCurrentQuestion", 0) - 1)));
    }

    /**
     * Body id, question, answers (option ids), seconds: a right answer (exactly the correct
     * options) scores as the app counts it, 100 points less the share of the time used, and 20
     * points from four fifths of the time on.
     */
    static JsonObject answerQuestion(Request request) throws ApiException {
        Store store = request.store();
        JsonObject body = request.body();
        JsonObject game = findGame(store, body.getString("id"));
        JsonObject session = openSession(store, game, request.account());
        JsonArray questions = questions(store.find("Trivias", game.getString("TriviaId")));
        JsonObject question = null;
        for (JsonObject candidate : questions.objects()) {
            if (candidate.getString("Id").equals(body.getString("question"))) {
                question = candidate;
            }
        }
        if (question == null) {
            throw new ApiException("questionnotfound", "This question is not in the quiz.");
        }
        JsonArray answered = session.getArray("Answered");
        if (answered.contains(question.getString("Id"))) {
            throw new ApiException("alreadyanswered", "This question has already been answered.");
        }
        answered.add(question.getString("Id"));
        session.put("Answered", answered);
        Set<String> correct = new HashSet<>();
        for (JsonObject option : question.getArray("Options").objects()) {
            if (option.getBoolean("IsCorrect", false)) {
                correct.add(option.getString("Id"));
            }
        }
        boolean right = !correct.isEmpty() && correct.equals(new HashSet<>(body.getArray("answers").strings()));
        session.put("TotalAnswers", session.getInt("TotalAnswers", 0) + 1);
        if (right) {
            int limit = Math.max(1, question.getInt("Limit", 20));
            int seconds = Math.min(limit, Math.max(0, parseInt(body.getString("seconds"), limit)));
            session.put("CorrectAnswers", session.getInt("CorrectAnswers", 0) + 1);
            int points = seconds < limit * 4 / 5 ? 100 - seconds * 100 / limit : 20;
            session.put("Score", session.getInt("Score", 0) + points);
        }
        session.put("CurrentQuestion", answered.size());
        session.put("Complete", answered.size() >= questions.size());
        return new JsonObject();
    }

    private static JsonObject findGame(Store store, String id) throws ApiException {
        JsonObject game = store.find("TriviaGames", id);
        if (game == null) {
            throw new ApiException("gamenotfound", "This game does not exist.");
        }
        return game;
    }

    /** A six-digit PIN no other game has. */
    private static String newPin(Store store) {
        String pin;
        do {
            pin = String.valueOf(100000 + (int) (Math.random() * 900000));
        } while (!store.where("TriviaGames", "Pin", pin).isEmpty());
        return pin;
    }

    private static JsonObject session(Store store, JsonObject game, JsonObject account) {
        for (JsonObject session : store.where("TriviaGameSessions", "GameId", game.getString("Id"))) {
            if (session.getString("AccountId").equals(account.getString("Id"))) {
                return session;
            }
        }
        return null;
    }

    private static JsonObject openSession(Store store, JsonObject game, JsonObject account) {
        JsonObject session = session(store, game, account);
        if (session == null) {
            session = new JsonObject()
                    .with("Id", store.newId("gs"))
                    .with("GameId", game.getString("Id"))
                    .with("AccountId", account.getString("Id"))
                    .with("Connected", false)
                    .with("CurrentQuestion", 0)
                    .with("TotalAnswers", 0)
                    .with("CorrectAnswers", 0)
                    .with("Score", 0)
                    .with("Complete", false);
            store.table("TriviaGameSessions").add(session);
        }
        return session;
    }

    private static List<JsonObject> ranked(Store store, JsonObject game) {
        List<JsonObject> sessions = new ArrayList<>(store.where("TriviaGameSessions", "GameId", game.getString("Id")));
        sessions.sort(Comparator.comparingInt((JsonObject s) -> s.getInt("Score", 0)).reversed());
        return sessions;
    }

    /** A player's session as QuizGameSession(JSONObject) reads it. */
    private static JsonObject session(Store store, JsonObject session, JsonObject viewer, int rank) {
        return new JsonObject()
                .with("Id", session.getString("Id"))
                .with("User", Entities.user(store, store.find("Accounts", session.getString("AccountId")), viewer))
                .with("Complete", session.getBoolean("Complete", false))
                .with("CurrentQuestion", session.getInt("CurrentQuestion", 0))
                .with("TotalAnswers", session.getInt("TotalAnswers", 0))
                .with("CorrectAnswers", session.getInt("CorrectAnswers", 0))
                .with("Score", session.getInt("Score", 0))
                .with("Connected", session.getBoolean("Connected", false))
                .with("Rank", rank);
    }

    /** A game as QuizGame(JSONObject) reads it, with the viewer's own session when they play it. */
    private static JsonObject game(Store store, JsonObject game, JsonObject viewer) {
        JsonObject own = session(store, game, viewer);
        return new JsonObject()
                .with("Id", game.getString("Id"))
                .with("Pin", game.getString("Pin"))
                .with("RealTime", game.getBoolean("RealTime", false))
                .with("Audience", game.getObject("Audience").copy())
                .with("ValidFrom", game.getString("ValidFrom"))
                .with("ValidTo", game.getString("ValidTo"))
                .with("Public", game.getBoolean("Public", true))
                .with("Scoreboard", game.getObject("Scoreboard").copy())
                .with("Trivia", quiz(store, store.find("Trivias", game.getString("TriviaId")), viewer))
                .with("CreatedBy", Entities.user(store, store.find("Accounts", game.getString("CreatedBy")), viewer))
                .with("Session", own == null ? null : session(store, own, viewer, ranked(store, game).indexOf(own) + 1))
                .with("RealTimeCurrentQuestion", game.getInt("RealTimeCurrentQuestion", 0))
                .with("RealTimeComplete", game.getBoolean("RealTimeComplete", false))
                .with("Prize", game.getString("Prize"));
    }

    // endregion

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
