/*
 * Robolectric tests that drive the attendee app through polls, surveys, survey and evaluation
 * notifications, and session ratings, each against a backend server that AppDriver starts before
 * the test and stops after it. Each test works the screens through AppDriver, then reads the
 * server's store to check what the app wrote there. Pushes are not sent over the network: a
 * MessagingService instance gets the message directly, and tapLatestNotification then plays the
 * host's part, sending the notification's intent, running the task service and handing the started
 * intent back to the main activity.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.views.MaterialSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import stubserver.JsonObject;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J66–J70: polls, answering surveys, their results, survey notifications, session evaluation. */
@RunWith(RobolectricTestRunner.class)
public class SurveysTest {

    /**
     * Server for the current test; its store holds the seeded surveys and sessions and receives
     * every answer, rating and click the app sends.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    /**
     * Saving an empty form must first set the error on the name field; only then is a valid poll
     * filled in, saved and published from its row in the list.
     */
    @Test
    public void j66_createAndPublishAPollAndAnEmptyNameIsRefused() throws Exception {
        Activity main = AppDriver.signIn(AppDriver.launch(), "dan@example.com", "dan123");
        AppDriver.openFromDrawer(main, "Polls");
        AppDriver.waitForText(main, "Favourite track");
        AppDriver.click(main, R.id.fab);
        AppDriver.waitUntil("the poll form", () -> AppDriver.visible(main, R.id.save));
        AppDriver.click(main, R.id.save);
        assertEquals("Enter a name.", ((EditText) AppDriver.find(main, R.id.name)).getError().toString());

        AppDriver.type(main, R.id.name, "Lunch");
        AppDriver.type(main, R.id.question, "Where should we eat?");
        pick(main, R.id.audience, 0);
        pick(main, R.id.type, 0);
        // Choices are typed one per line; the check below expects "Pier\nPlaza" to be stored as
        // the JSON array ["Pier","Plaza"] on the poll's first question.
        AppDriver.type(main, R.id.choices, "Pier\nPlaza");
        AppDriver.click(main, R.id.save);
        AppDriver.waitForText(main, "The poll was saved.");
        JsonObject poll = server.store().where("Surveys", "Name", "Lunch").get(0);
        assertEquals("[\"Pier\",\"Plaza\"]", poll.getArray("Questions").objects().get(0).getString("Choices"));

        // Runs two seconds of queued main-thread work before the list is searched for the new row.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppDriver.waitForText(main, "Lunch");
        // The text view that shows "Lunch" does not hold the switch itself, so the loop climbs
        // parent by parent to the first ancestor that contains switch_view, which is taken as the
        // poll's row.
        View row = AppDriver.findText(main.getWindow().getDecorView(), "Lunch");
        while (row.findViewById(R.id.switch_view) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.switch_view).performClick();
        AppDriver.waitForText(main, "Published");
        // Publishing is checked on the server side, where it must have set the poll's PublishDate.
        assertTrue(poll.getString("PublishDate") != null);
    }

    /** Picks an item of a form's drop-down list as a tap on it does. */
    private static void pick(Activity main, int id, int position) {
        MaterialSpinner spinner = (MaterialSpinner) AppDriver.find(main, id);
        // Sets the adapter's item at that position as the selection directly, without opening the
        // drop-down.
        spinner.setSelectedItem(spinner.getAdapter().getItem(position));
        // Runs the posted main-thread work so the form sees the selection before the next field is
        // filled.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Answers the three pages of the venue survey in order, moving on with next after each one.
     */
    @Test
    public void j67_answerASurveyPageByPage() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Surveys");
        AppDriver.waitForText(main, "Venue and catering");
        AppDriver.clickText(main, "Venue and catering");

        AppDriver.waitForText(main, "Would you come back to this venue?");
        AppDriver.click(main, R.id.thumbs_up);
        // Tapping thumbs up must show its "Yes" label before the test moves on.
        assertTrue(AppDriver.shows(main, "Yes"));
        AppDriver.click(main, R.id.next);
        AppDriver.waitForText(main, "How was the food?");
        AppDriver.click(main, R.id.satisfied);
        AppDriver.click(main, R.id.next);
        AppDriver.waitForText(main, "What should we change next year?");
        ((EditText) AppDriver.find(main, R.id.answer)).setText("A bigger hall");
        AppDriver.click(main, R.id.next);

        AppDriver.waitForText(main, "Thank you");
        List<JsonObject> answers = server.store().where("SurveyAnswers", "SurveyId", "survey-venue");
        // The answers are stored in page order: the thumbs-up answer as [1], the satisfied choice
        // as [2] and the free text as a plain string.
        assertEquals("[[1],[2],\"A bigger hall\"]", answers.get(0).getArray("Answers").toString());
    }

    @Test
    public void j68_answeredSurveyShowsItsResultsAndItsSponsorsAd() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Surveys");
        AppDriver.waitForText(main, "The program");
        AppDriver.clickText(main, "The program");

        AppDriver.waitForText(main, "Rate the program");
        // "Excellent" is on the results' first page; the pager is then moved to its second page
        // without animation to check that question's results.
        AppDriver.waitForText(main, "Excellent");
        ((androidx.viewpager.widget.ViewPager) AppDriver.find(main, R.id.pager)).setCurrentItem(1, false);
        AppDriver.waitForText(main, "More hands-on labs");
        assertTrue(AppDriver.shows(main, "Longer breaks"));

        // The sponsor's banner reports its click and opens the sponsor's link.
        android.widget.ImageView banner = ((com.ixderex.conferencetrackerattendees.activities.MainActivity) main)
                .getNavigation().getVisibleFragment().getView().findViewById(R.id.banner);
        // The banner is only clicked once its image has loaded.
        AppDriver.waitUntil("the banner", () -> banner.getDrawable() != null);
        banner.performClick();
        // The link opens at once as a started activity, while the click count reaches the server
        // later, so it is waited for.
        assertEquals("https://harborline.example.com/summit", shadowOf(main).getNextStartedActivity().getDataString());
        AppDriver.waitUntil("the click counted", () -> server.store().find("MobileAds", "ad-banner-1").getLong("Clicks", 0) == 1);
    }

    @Test
    public void j69_surveyPushOpensTheSurvey() throws Exception {
        Activity main = AppDriver.startSignedIn();
        Map<String, String> data = new HashMap<>();
        // alert and metadata are each a JSON string; the metadata's type and id choose the screen
        // that the tap opens, here the venue survey.
        data.put("alert", "{\"title\":\"New survey\",\"body\":\"Venue and catering\"}");
        data.put("metadata", "{\"type\":\"survey\",\"id\":\"survey-venue\"}");
        push(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());

        tapLatestNotification(main, "New survey");
        AppDriver.waitForText(main, "Would you come back to this venue?");
    }

    @Test
    public void j69_answeringATimedPollSchedulesItsResultsNotification() throws Exception {
        // The poll is made timed in the store before the app starts, so the app reads it with a
        // publish date of now and a time limit of 60.
        JsonObject poll = server.store().find("Surveys", "poll-track");
        poll.with("PublishDate", Store.utc(ZonedDateTime.now(ZoneOffset.UTC))).with("AnswerTimeLimit", 60);
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Polls");
        AppDriver.waitForText(main, "Favourite track");
        AppDriver.clickText(main, "Favourite track");
        AppDriver.waitForText(main, "Cloud");
        AppDriver.clickText(main, "Cloud");
        AppDriver.click(main, R.id.next);
        AppDriver.waitForText(main, "Thank you for answering.");

        // Under Robolectric the alarm set after answering does not go off by itself, so its
        // PendingIntent is sent by hand and the looper is idled so that the results notification
        // gets posted.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        tapLatestNotification(main, "Favourite track has ended");
        AppDriver.waitForText(main, "Which track do you like best?");
    }

    @Test
    public void j70_evaluateASessionAndAnUnratedQuestionIsRefused() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The first evaluation gives 4 and 5 stars; they are stored as a map from question id to
        // stars, and the comment is stored apart from them.
        evaluateKeynote(main, 4, "Clear and useful");
        AppDriver.waitForText(main, "Thank you for your evaluation.");
        JsonObject rating = server.store().where("SessionRatings", "AccountId", "u-alice").get(0);
        assertEquals("{\"ssq-content\":4,\"ssq-speaker\":5}", rating.getObject("Rates").toString());
        assertEquals("Clear and useful", rating.getString("Comments"));

        // Lets two seconds of queued main-thread work run before the second attempt, in which a 0
        // rating on the first question must be refused with a snackbar.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        evaluateKeynote(main, 0, "");
        AppDriver.waitForSnackbar(main, "Rate every question");
    }

    @Test
    public void j70_sessionEvaluationPushOpensTheRating() throws Exception {
        Activity main = AppDriver.startSignedIn();
        Map<String, String> data = new HashMap<>();
        data.put("alert", "{\"title\":\"Rate the keynote\",\"body\":\"Opening Keynote\"}");
        // A session-evaluation push carries the session id and the conference id; the tap must
        // open that session's rating questions.
        data.put("metadata", "{\"type\":\"sessionevaluation\",\"id\":\"s-keynote\",\"conferenceid\":\"conf-1\"}");
        push(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());

        tapLatestNotification(main, "Rate the keynote");
        AppDriver.waitForText(main, "How useful was the content?");
    }

    /** Rates the keynote's first question as given and its second 5 stars, then sends the comments. */
    private static void evaluateKeynote(Activity main, int firstRate, String comments) {
        AppDriver.openFromDrawer(main, "Evaluate sessions");
        // The sessions are listed in an AlertDialog; the keynote is expected as its first row,
        // which is tapped by position.
        AppDriver.waitUntil("the sessions", () -> AppDriver.dialogShows("Opening Keynote"));
        ListView sessions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sessions.performItemClick(sessions.getChildAt(0), 0, 0);
        AppDriver.waitForText(main, "How useful was the content?");
        ((RatingBar) AppDriver.find(main, R.id.rating)).setRating(firstRate);
        AppDriver.click(main, R.id.next);
        AppDriver.waitForText(main, "How clear was the speaker?");
        ((RatingBar) AppDriver.find(main, R.id.rating)).setRating(5);
        AppDriver.click(main, R.id.next);
        // After the last question the comments page is waited for by its field, not by a text.
        AppDriver.waitUntil("the comments page", () -> AppDriver.visible(main, R.id.comments));
        ((TextView) AppDriver.find(main, R.id.comments)).setText(comments);
        AppDriver.click(main, R.id.submit);
    }

    private static void push(RemoteMessage message) {
        // Creates the service through Robolectric and calls onMessageReceived directly, as a
        // Firebase delivery would.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(message);
    }

    /** Taps the notification as the host does: its service runs, then the started screen gets the intent. */
    private static void tapLatestNotification(Activity main, String title) throws Exception {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Takes the last notification as the latest one; an empty list fails here with an
        // IndexOutOfBoundsException.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        // Under Robolectric, sending the content intent only records the service start, so the
        // recorded intent is taken below and MainTaskIntent is run with it by hand (flags 0, start
        // id 1).
        notification.contentIntent.send();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AttendeesApplication.MainTaskIntent.class, service).create().startCommand(0, 1);
        // Waits until the service has started a screen, then gives that intent to the running main
        // activity through onNewIntent instead of starting a new one.
        AppDriver.waitUntil("the screen started", () -> shadowOf(main).peekNextStartedActivity() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(main).getNextStartedActivity());
    }
}
