package com.ixderex.conferencetrackerattendees;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J71–J79: quizzes, authoring, practice, flash cards, single and multiplayer games. */
@RunWith(RobolectricTestRunner.class)
public class QuizzesAndGamesTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Robolectric plays an animation's frames at once, moving the clock on by its length: the
        // bar of a question's countdown would run its timer out before a tap.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signed in as alice, the quiz she took opened from the drawer's quiz list. */
    private Activity openHarborQuiz() throws Exception {
        Activity main = AppDriver.startSignedIn();
        openDrawerItem(main, "Quizzes");
        AppDriver.waitForText(main, "Harbor Safety Basics");
        AppDriver.clickText(main, "Harbor Safety Basics");
        AppDriver.waitForText(main, "Learn");
        return main;
    }

    /** Taps a drawer item in the middle of the list, which openFromDrawer (scrolling to the end) misses. */
    static void openDrawerItem(Activity main, String item) {
        DrawerLayout drawer = (DrawerLayout) AppDriver.find(main, R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        RecyclerView items = (RecyclerView) ((ViewGroup) AppDriver.find(main, R.id.nav_view)).getChildAt(0);
        for (int i = 0; AppDriver.findText(items, item) == null; i += 3) {
            items.scrollToPosition(i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        View view = AppDriver.findText(items, item);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
        drawer.closeDrawer(Gravity.START, false);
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
        AppDriver.waitUntil("the started screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return AppDriver.next(main);
    }

    /** Lets a quiz screen's timers run (intro, results). */
    private static void pass(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Answers the question on screen with the given option once it shows. */
    private static void answer(Activity quiz, String question, String option) {
        AppDriver.waitForText(quiz, question);
        AppDriver.clickText(quiz, option);
    }

    @Test
    public void j73_practiceGivesRightAndWrongWithExplanationsThenTheSummary() throws Exception {
        Activity practice = learn(openHarborQuiz(), "Practice");
        pass(3);
        answer(practice, "Which flag means a diver is down?", "Alpha");
        assertTrue(AppDriver.shows(practice, "Right answer!"));
        pass(4);
        assertTrue(AppDriver.dialogShows("Flag Alpha: diver down, keep clear."));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        answer(practice, "How many short blasts announce danger?", "Two");
        assertTrue(AppDriver.shows(practice, "Wrong"));
        pass(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        answer(practice, "Which side is port?", "Left");
        pass(4);
        AppDriver.waitForText(practice, "Good job, almost there!");
    }

    @Test
    public void j74_flashCardsGoThroughTheQuestions() throws Exception {
        Activity cards = learn(openHarborQuiz(), "AccuCards");
        AppDriver.clickInDialog("Got it");
        AppDriver.waitForText(cards, "Which flag means a diver is down?");
        for (String next : new String[]{"How many short blasts announce danger?", "Which side is port?"}) {
            AppDriver.click(cards, R.id.understood);
            AppDriver.waitForText(cards, next);
        }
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
        answer(game, "How many short blasts announce danger?", "Five");
        pass(4);
        answer(game, "Which side is port?", "Right");
        pass(4);
        AppDriver.waitForText(game, "2 correct answers");
        assertTrue(AppDriver.shows(game, "Alice Moreno"));
    }

    static void dump(View v) {
        if (v instanceof android.widget.TextView) System.out.println("DUMP " + v.isShown() + " " + ((android.widget.TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
