/*
 * Robolectric tests that drive the app through AppDriver against a stub backend, covering the quiz
 * list, quiz authoring, practice, flash cards, single-player games and hosted or joined
 * multiplayer games. setUp starts a fresh server for each test and stops animations from taking
 * time; tearDown stops the server and restores the animation speed. Helpers open the quiz as a
 * player or as its author, open actions from its Learn tab and advance screen timers with pass.
 * Other players are played by callAs, which posts straight to the stub server under a token issued
 * for their account, while pushes are delivered by calling MessagingService.onMessageReceived
 * directly.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.activities.quiz.QuizPracticeActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fragments.NavigationFragment;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J71–J79: quizzes, authoring, practice, flash cards, single and multiplayer games. */
@RunWith(RobolectricTestRunner.class)
public class QuizzesAndGamesTest {

    /**
     * The stub backend of the running test; its store is read and changed directly to check what
     * the app saved or to seed data.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric plays an animation's frames at once, moving the clock on by its length: the
        // bar of a question's countdown would run its timer out before a tap.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
        // setDurationScale is static, as the null receiver shows, so the scale set in setUp would
        // otherwise stay at zero after this test.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
    }

    /** Signed in as alice, the quiz she took opened from the drawer's quiz list. */
    private Activity openHarborQuiz() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Quizzes");
        AppDriver.waitForText(main, "Harbor Safety Basics");
        AppDriver.clickText(main, "Harbor Safety Basics");
        // Waiting for the Learn tab label means the quiz page itself has loaded, not just the
        // list, before the caller taps anything.
        AppDriver.waitForText(main, "Learn");
        return main;
    }

    @Test
    public void j71_quizListOpensTheQuizWithItsTabs() throws Exception {
        Activity main = openHarborQuiz();
        assertTrue(AppDriver.shows(main, "Three questions on the keynote."));
        assertTrue(AppDriver.shows(main, "Games"));
    }

    /** Opens an action of the quiz's Learn tab; the activity it starts is returned. */
    private Activity learn(Activity main, String action) throws Exception {
        AppDriver.clickText(main, "Learn");
        AppDriver.waitForText(main, action);
        AppDriver.clickText(main, action);
        // AppDriver.next is called only once the tap has queued a started activity on main's
        // shadow.
        AppDriver.waitUntil("the started screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return AppDriver.next(main);
    }

    /** Lets a quiz screen's timers run (intro, results). */
    private static void pass(int seconds) {
        // Runs every main-looper task due within the given seconds; tests use 3 after a screen
        // opens and 4 after an answer so its result has time to show.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Answers the question on screen with the given option once it shows. */
    private static void answer(Activity quiz, String question, String option) {
        // Waiting for the question first keeps the tap from landing on the previous question's
        // options while the screen moves on.
        AppDriver.waitForText(quiz, question);
        AppDriver.clickText(quiz, option);
    }

    @Test
    public void j72_authorWritesAQuizWithAPictureSavesEditsSharesAndDeletesIt() throws Exception {
        // The picture step reads from external storage, so the permission is granted before the
        // picker runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NotesFilesTest.resetFileProvider();
        Activity main = AppDriver.signIn(AppDriver.launch(), "ben@example.com", "ben123");
        AppDriver.openFromDrawer(main, "New quiz");
        AppDriver.waitUntil("the quiz form", () -> AppDriver.visible(main, R.id.add_question));
        // Saving before a name is typed checks the form's validation message first.
        AppDriver.click(main, R.id.save);
        AppDriver.waitForText(main, "Enter a name.");
        AppDriver.type(main, R.id.name, "Port Rules");
        AppDriver.click(main, R.id.add_question);
        AppDriver.waitUntil("the question form", () -> AppDriver.visible(main, R.id.answer1));
        AppDriver.type(main, R.id.question, "Which light shows on the port side?");
        // The edit button on the question form starts picking a picture, which
        // ProfileTest.pickAndCrop then completes.
        AppDriver.click(main, R.id.edit);
        ProfileTest.pickAndCrop(main);
        AppDriver.waitUntil("the uploaded picture", () -> AppDriver.visible(main, R.id.image));
        // The first answer is marked correct and the second wrong; the "2 answers" summary after
        // saving shows both reached the quiz.
        writeAnswer(main, R.id.answer1, "Red", true);
        writeAnswer(main, R.id.answer2, "Green", false);
        AppDriver.click(main, R.id.done);
        AppDriver.waitUntil("the quiz form again", () -> AppDriver.visible(main, R.id.add_question));
        AppDriver.click(main, R.id.save);
        AppDriver.waitForText(main, "2 answers");
        // Index 2 is the third row: the store holds two quizzes before this save, as the size
        // check of 2 after the deletion confirms.
        JsonObject quiz = server.store().table("Trivias").get(2);

        // The saved quiz opens; its author edits it, and the question comes back with its picture.
        AppDriver.clickText(main, "More");
        AppDriver.clickText(main, "Edit quiz");
        AppDriver.clickText(main, "Which light shows on the port side?");
        // Tapping a question opens a dialog whose Edit action reopens the question form.
        AppDriver.clickInDialog("Edit");
        AppDriver.waitUntil("the question's picture", () -> AppDriver.visible(main, R.id.image));
        AppDriver.click(main, R.id.done);
        AppDriver.type(main, R.id.name, "Port and Starboard");
        AppDriver.click(main, R.id.save);
        AppDriver.waitUntil("the quiz page again", () -> AppDriver.shows(main, "Edit quiz"));
        assertTrue(AppDriver.shows(main, "Port and Starboard"));

        AppDriver.clickText(main, "Private quiz");
        AppDriver.clickInDialog("Public quiz");
        // Both the server row and the screen must agree; getBoolean defaults to false, so a row
        // without a Public field counts as private.
        AppDriver.waitUntil("the quiz made public", () -> quiz.getBoolean("Public", false) && AppDriver.shows(main, "Public quiz"));
        AppDriver.clickText(main, "Delete quiz");
        AppDriver.clickInDialog("Yes");
        // The Delete action disappearing shows the quiz page has closed; the table is then back to
        // its two rows.
        AppDriver.waitUntil("the quiz page closed", () -> !AppDriver.shows(main, "Delete quiz"));
        assertEquals(2, server.store().table("Trivias").size());
    }

    /**
     * Fills one answer slot: the tap opens an editor dialog, the latest dialog is taken as that
     * editor, and its text and correct checkbox are set before Done.
     */
    private static void writeAnswer(Activity main, int slot, String text, boolean correct) {
        AppDriver.click(main, slot);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((TextView) editor.findViewById(R.id.answer)).setText(text);
        ((android.widget.CompoundButton) editor.findViewById(R.id.correct)).setChecked(correct);
        editor.findViewById(R.id.done).performClick();
        // Runs the tasks posted by Done so the answer shows on the question form before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void j73_practiceGivesRightAndWrongWithExplanationsThenTheSummary() throws Exception {
        Activity practice = learn(openHarborQuiz(), "Practice");
        // Three seconds cover the intro before the first question appears.
        pass(3);
        answer(practice, "Which flag means a diver is down?", "Alpha");
        assertTrue(AppDriver.shows(practice, "Right answer!"));
        pass(4);
        // After the four-second pause, the right answer's explanation appears in a dialog, which
        // must be closed before the next question.
        assertTrue(AppDriver.dialogShows("Flag Alpha: diver down, keep clear."));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        answer(practice, "How many short blasts announce danger?", "Two");
        assertTrue(AppDriver.shows(practice, "Wrong"));
        pass(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        answer(practice, "Which side is port?", "Left");
        pass(4);
        // The summary text appears only after the third answer and its four-second pause.
        AppDriver.waitForText(practice, "Good job, almost there!");
    }

    @Test
    public void j73_leavingThePracticeTwiceAfterAnAnswerKeepsTheAppRunning() throws Exception {
        // Every player gets empty media info, so the shadow accepts whatever data source the app
        // sets rather than failing for unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player created, so the one made for the answer sound can be
        // reached.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity main = openHarborQuiz();
        AppDriver.clickText(main, "Learn");
        AppDriver.waitForText(main, "Practice");
        AppDriver.clickText(main, "Practice");
        // Built through a controller so the test can drive the practice screen's lifecycle step by
        // step.
        ActivityController<QuizPracticeActivity> practice = Robolectric.buildActivity(QuizPracticeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        pass(3);
        answer(practice.get(), "Which flag means a diver is down?", "Alpha");
        // The answer's sound player refuses calls after its release, as a device's does.
        assertEquals(1, players.size());
        players.get(0).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Leaves, comes back and leaves again; the second pause and stop run against a player
        // already released by the first, and the test passes if nothing throws.
        practice.pause().stop().restart().start().resume().pause().stop();
    }

    @Test
    public void j74_flashCardsGoThroughTheQuestions() throws Exception {
        Activity cards = learn(openHarborQuiz(), "AccuCards");
        // Dismisses the intro dialog before the first card can be read.
        AppDriver.clickInDialog("Got it");
        AppDriver.waitForText(cards, "Which flag means a diver is down?");
        for (String next : new String[]{"How many short blasts announce danger?", "Which side is port?"}) {
            AppDriver.click(cards, R.id.understood);
            AppDriver.waitForText(cards, next);
        }
        // Understood on the last card ends the deck; after three seconds the screen is finishing.
        AppDriver.click(cards, R.id.understood);
        pass(3);
        assertTrue(cards.isFinishing());
    }

    @Test
    public void j75_singlePlayerGameEndsOnTheScoreboard() throws Exception {
        Activity game = learn(openHarborQuiz(), "Single player");
        pass(3);
        answer(game, "Which flag means a diver is down?", "Alpha");
        AppDriver.waitForText(game, "points");
        pass(4);
        // Alpha is right and Five is not; the final "2 correct answers" depends on which of the
        // three picks are right.
        answer(game, "How many short blasts announce danger?", "Five");
        pass(4);
        answer(game, "Which side is port?", "Right");
        pass(4);
        AppDriver.waitForText(game, "2 correct answers");
        // The scoreboard lists the signed-in player by name.
        assertTrue(AppDriver.shows(game, "Alice Moreno"));
    }

    /** A call to the backend as another user would make it from their own phone. */
    private String callAs(String email, String action, String body) throws Exception {
        // Takes the first account with that email; its token is issued by the store, not obtained
        // by signing in.
        JsonObject account = server.store().where("Accounts", "Email", email).get(0);
        // The action goes into the query string, so a caller can append more parameters after it,
        // as j78 does with an id.
        HttpURLConnection call = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/service/?action=" + action).openConnection();
        call.setRequestProperty("data_token", server.store().issueToken(account));
        // Writing a body makes HttpURLConnection send a POST.
        call.setDoOutput(true);
        call.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String answer = new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The response text is the assertion message, so a failed call shows what the server
        // returned.
        assertTrue(answer, answer.contains("\"success\":true"));
        return answer;
    }

    /** Signed in as ben, the quiz he made, opened from the drawer's quiz list. */
    private Activity openHarborQuizAsItsAuthor() throws Exception {
        Activity main = AppDriver.signIn(AppDriver.launch(), "ben@example.com", "ben123");
        AppDriver.openFromDrawer(main, "Quizzes");
        AppDriver.waitForText(main, "Harbor Safety Basics");
        AppDriver.clickText(main, "Harbor Safety Basics");
        // The author's quiz page shows a Study tab where a player's shows Learn, so the wait
        // differs from openHarborQuiz.
        AppDriver.waitForText(main, "Study");
        return main;
    }

    @Test
    public void j76_hostCreatesAGameWithAPinAndItsScoreboard() throws Exception {
        Activity main = openHarborQuizAsItsAuthor();
        hostAGame(main);
        AppDriver.waitUntil("the game form", () -> AppDriver.visible(main, R.id.create));
        AppDriver.click(main, R.id.create);
        AppDriver.waitForText(main, "Joining code");
        // Index 1 is the game just created, the second row of TriviaGames.
        JsonObject game = server.store().table("TriviaGames").get(1);
        assertTrue(AppDriver.shows(main, game.getString("Pin")));
        // Guards against a missing PIN printed as the text "null".
        assertFalse(AppDriver.shows(main, "null"));

        // Alice joins by PIN through the backend, as from her own phone; the host's scoreboard
        // must then list her.
        callAs("alice@example.com", "triviagame.join", "{\"pin\": \"" + game.getString("Pin") + "\"}");
        AppDriver.clickText(main, "Scoreboard");
        AppDriver.waitForText(main, "Alice Moreno");
    }

    @Test
    public void j79_aNextGamePushAndMyGamesOpenTheGame() throws Exception {
        Activity main = AppDriver.startSignedIn();
        RemoteMessage push = new RemoteMessage.Builder("app@fcm").addData("alert", "{\"title\": \"Next game\", \"body\": \"Harbor\"}")
                .addData("metadata", "{\"type\": \"trivianextgame\", \"id\": \"game-harbor-live\"}").build();
        // The service is built and created by Robolectric, then handed the push as the messaging
        // library would.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(push);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Next game", shadowOf(shown).getContentTitle().toString());
        Intent task = shadowOf(shown.contentIntent).getSavedIntent();
        // Runs the notification's saved intent through the task service, which starts an activity
        // rather than changing the current screen.
        Robolectric.buildService(AttendeesApplication.MainTaskIntent.class, task).create().get().onStart(task, 1);
        AppDriver.waitUntil("the task handed to the main screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // onNewIntent is protected on Activity, so reflection is used to hand the started intent
        // to the already running main screen.
        Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The game opened from the push shows its PIN, the same one j78 uses to join
        // game-harbor-live.
        AppDriver.waitForText(main, "482913");

        AppDriver.openFromDrawer(main, "Quizzes");
        AppDriver.waitForText(main, "Harbor Safety Basics");
        AppDriver.clickText(main, "Harbor Safety Basics");
        AppDriver.waitForText(main, "Games");
        AppDriver.clickText(main, "Games");
        AppDriver.waitForText(main, "Available at any time");
        AppDriver.clickText(main, "Available at any time");
        // The same game, reached through the quiz's Games tab, opens with its joining code.
        AppDriver.waitForText(main, "Joining code");
    }

    @Test
    public void j77_hostStartsTheGameAndMovesOnAfterTheScoreboardOfPoints() throws Exception {
        Activity main = openHarborQuizAsItsAuthor();
        hostAGame(main);
        AppDriver.waitUntil("the game form", () -> AppDriver.visible(main, R.id.create));
        AppDriver.click(main, R.id.create);
        AppDriver.waitForText(main, "Joining code");
        String gameId = server.store().table("TriviaGames").get(1).getString("Id");
        // Alice connects to the game through the backend so she is listed in the host's lobby.
        callAs("alice@example.com", "triviagame.connect", "{\"id\": \"" + gameId + "\"}");
        AppDriver.clickText(main, "Host a game");
        Activity host = AppDriver.next(main);
        pass(3);
        AppDriver.waitForText(host, "Alice Moreno");
        AppDriver.click(host, R.id.primary_action);
        AppDriver.waitForText(host, "Which flag means a diver is down?");
        // The server marks the first question as current once the host starts the game.
        assertEquals(1, server.store().table("TriviaGames").get(1).getInt("RealTimeCurrentQuestion", 0));
        // Alice answers right after 5 of the 20 seconds: 100 points less a quarter.
        callAs("alice@example.com", "triviagame.answerquestion", "{\"id\": \"" + gameId + "\", \"question\": "
                + "\"9b5f26cb-1dac-4c0d-ad5c-1052a8de6d43\", \"answers\": [\"52ec2284-4fbe-423b-a7d3-90a0148df96d\"], \"seconds\": \"5\"}");

        // Twenty-one seconds outlast the 20-second question; the next nine let the scoreboard of
        // points appear.
        pass(21);
        pass(9);
        AppDriver.waitForText(host, "75 points");
        assertTrue(AppDriver.shows(host, "Alice Moreno"));
        AppDriver.click(host, R.id.primary_action);
        AppDriver.waitForText(host, "How many short blasts announce danger?");

        // The final scoreboard after the last question ends the game: the quiz lists it as completed.
        pass(21);
        pass(9);
        // After the second question the screen shows the plain scoreboard; only after the last
        // does it read Final scoreboard.
        AppDriver.waitForText(host, "Scoreboard");
        AppDriver.click(host, R.id.primary_action);
        AppDriver.waitForText(host, "Which side is port?");
        pass(21);
        pass(9);
        AppDriver.waitForText(host, "Final scoreboard");
        // Still 75: Alice answered only the first question.
        AppDriver.waitForText(host, "75 points");
        host.finish();
        AppDriver.openFromDrawer(main, "Quizzes");
        AppDriver.waitForText(main, "Harbor Safety Basics");
        AppDriver.clickText(main, "Harbor Safety Basics");
        AppDriver.waitForText(main, "Study");
        // Picks the Games item of the quiz page's bar by its title resource, compared with ==
        // because resource ids are ints.
        NavigationFragment quiz = (NavigationFragment) ((MainActivity) main).getNavigation().getVisibleFragment();
        for (int i = 0; i < quiz.getItems().size(); i++) {
            if (quiz.getItems().get(i).getTitle() == R.string.quiz_games_bar_text) {
                quiz.setSelectedItem(i);
            }
        }
        AppDriver.waitForText(main, "Completed");
        // A finished game must not also be listed as in progress.
        assertFalse(AppDriver.shows(main, "In progress"));
    }

    @Test
    public void j78_guestJoinsByPinAndANextQuestionPushShowsTheQuestion() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Join a game");
        Activity joining = AppDriver.next(main);
        // A PIN with no game is tried first to check the error message.
        AppDriver.type(joining, R.id.pin, "000000");
        AppDriver.click(joining, R.id.join);
        AppDriver.waitForText(joining, "There is no game with this PIN.");
        AppDriver.type(joining, R.id.pin, "482913");
        AppDriver.click(joining, R.id.join);
        AppDriver.waitUntil("the game", () -> shadowOf(joining).peekNextStartedActivity() != null);
        Activity guest = AppDriver.next(joining);
        pass(3);
        // Three seconds cover the intro, after which the guest waits for the host.
        AppDriver.waitForText(guest, "Waiting for the host to start the game");

        // Ben starts the game through the backend, and the push then tells the guest's app to show
        // the next question.
        callAs("ben@example.com", "triviagame.start", "{\"id\": \"game-harbor-live\"}");
        RemoteMessage push = new RemoteMessage.Builder("app@fcm")
                .addData("metadata", "{\"type\": \"trivianextquestion\", \"extra\": 0}").build();
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(push);
        answer(guest, "Which flag means a diver is down?", "Alpha");
        // Polls the host's session list until Alice's correct answer is counted; callAs throws
        // checked exceptions, so they are wrapped for the condition lambda.
        AppDriver.waitUntil("the answer at the host", () -> {
            try {
                return callAs("ben@example.com", "triviagame.listsessions&id=game-harbor-live", "").contains("\"CorrectAnswers\":1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Taps "Host a game" at the end of the quiz's action list. */
    private static void hostAGame(Activity main) {
        // Walks up from the Multiplayer label to the RecyclerView holding the quiz's actions.
        View view = AppDriver.findText(main.getWindow().getDecorView(), "Multiplayer");
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        RecyclerView actions = (RecyclerView) view;
        // Scrolling to the last item makes the list bind Host a game; idling for 100 milliseconds
        // lets the layout run before the tap.
        actions.scrollToPosition(actions.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppDriver.clickText(main, "Host a game");
    }
}
