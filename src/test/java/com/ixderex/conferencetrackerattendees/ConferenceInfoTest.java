/*
 * Covers the conference page, announcements, push notifications, the in-app notification list,
 * settings, help, and the about dialog with the feedback form. Each test starts from a signed-in
 * main activity against a stub backend. Push handling is traced end to end: a data message is fed
 * to the messaging service, and the posted notification's content intent is run by hand through
 * the app's task intent service. The activity that service starts is then launched to check which
 * fragment it shows. The static top helper reads the visible fragment from the main activity's
 * navigation.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fragments.FeedbackFragment;
import com.ixderex.conferencetrackerattendees.fragments.announcement.AnnouncementFragment;
import com.ixderex.conferencetrackerattendees.fragments.workshop.TracksFragment;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.utils.AttendingUtils;
import com.ixderex.conferencetrackerattendees.views.MaterialSpinner;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22–J28: the conference page, announcements, the notification inbox and the app menu. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceInfoTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j22_conferencePageShowsDatesAndOpensItsActions() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Conference info");
        AppDriver.waitForText(main, "Three days of talks");
        RecyclerView dates = (RecyclerView) AppDriver.find(main, R.id.dates);
        // getChildCount counts the rows the RecyclerView has laid out, not its adapter items, so
        // all three dates must be laid out for this to equal 3.
        assertEquals(3, dates.getChildCount());

        AppDriver.clickText(main, "Weather");
        Intent weather = shadowOf(main).getNextStartedActivity();
        // The weather action starts a view intent whose URL carries the venue address. Only the
        // start of that URL is checked.
        assertTrue(weather.getDataString().startsWith("https://weather.com/weather/tenday/l/200 Harbor Way"));

        AppDriver.clickText(main, "Contact the organizer");
        AppDriver.waitForText(main, "Dan");
        // Tapping the organizer opens a detail view that shows their email.
        AppDriver.clickText(main, "Dan");
        AppDriver.waitForText(main, "dan@example.com");

        AppDriver.openFromDrawer(main, "Conference info");
        AppDriver.clickText(main, "Tracks");
        // This is checked without a wait, so the tap must replace the visible fragment at once.
        assertTrue(top(main) instanceof TracksFragment);
    }

    @Test
    public void j23_announcementsListOpensOneAndAPushOpensItToo() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Announcements");
        AppDriver.waitForText(main, "Expo floor opens at noon");
        AppDriver.clickText(main, "Keynote moved to Hall A");
        AppDriver.waitForText(main, "starts at 9:00 in Hall A");

        // A push names the announcement; tapping its notification loads it through announcement.get.
        Map<String, String> data = new HashMap<>();
        // Both values are JSON strings inside the data map. The alert gives the notification's
        // title and body, and the metadata names the target type, its id and the conference.
        data.put("alert", "{\"title\": \"Harbor Tech Summit\", \"body\": \"Expo floor opens at noon\"}");
        data.put("metadata", "{\"type\": \"announcement\", \"id\": \"ann-2\", \"conferenceid\": \"conf-1\"}");
        // The service method is called directly, with no delivery through Firebase.
        new MessagingService().onMessageReceived(new RemoteMessage.Builder("push@example.org").setData(data).build());
        android.app.NotificationManager notifications = (android.app.NotificationManager)
                main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 assumes this is the first notification posted in the test.
        android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent recovers the intent that the PendingIntent wraps. That intent is handed
        // to the intent service as a tap on the notification would hand it.
        Intent task = shadowOf(notification.contentIntent).getSavedIntent();
        // onHandleIntent is called directly on a created service instance, so the service's work
        // runs on the test thread.
        Robolectric.buildIntentService(AttendeesApplication.MainTaskIntent.class, task).create().get().onHandleIntent(task);
        // The activity the service starts is recorded on the application, not on main, so it is
        // read from there and launched as a new activity.
        Activity reopened = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.waitUntil("the announcement", () -> top(reopened) instanceof AnnouncementFragment);
        AppDriver.waitForText(reopened, "No additional information");
    }

    @Test
    public void j24_tappingANotificationMarksItReadAndOpensWhatItNames() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Notifications");
        AppDriver.waitForText(main, "Welcome to Harbor Tech Summit");
        AppDriver.clickText(main, "New announcement");
        // The tap updates the backend row, so the wait reads the stub store until the row's Read
        // flag becomes true. The flag counts as false while it is missing.
        AppDriver.waitUntil("the mark as read", () -> server.store().find("SiteNotifications", "sn-1").getBoolean("Read", false));

        android.app.NotificationManager notifications = (android.app.NotificationManager)
                main.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // A notification is posted whose text is the title of the announcement that the
        // notification row names.
        assertEquals("Keynote moved to Hall A", notification.extras.getString(android.app.Notification.EXTRA_TEXT));
        Intent task = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildIntentService(AttendeesApplication.MainTaskIntent.class, task).create().get().onHandleIntent(task);
        Activity reopened = AppDriver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.waitUntil("the announcement", () -> top(reopened) instanceof AnnouncementFragment);
        AppDriver.waitForText(reopened, "starts at 9:00 in Hall A");

        // A sign-in row records its session as attended and posts its notification.
        AppDriver.openFromDrawer(reopened, "Notifications");
        AppDriver.waitForText(reopened, "You are signed in");
        AppDriver.clickText(reopened, "You are signed in");
        // The wait ends once the tap has recorded the keynote session as attended in the app's
        // local state.
        AppDriver.waitUntil("the attended session", () -> AttendingUtils.Companion.isAttending("s-keynote"));
        // Other notifications may also be present, so any shown notification with the expected
        // text is accepted.
        assertTrue(shadowOf(notifications).getAllNotifications().stream().anyMatch(shown ->
                "Enjoy Opening Keynote".equals(shown.extras.getString(android.app.Notification.EXTRA_TEXT))));
    }

    @Test
    public void j25_j26_settingsClearTheCacheAndHelpOpensTheHelpPage() throws Exception {
        Activity main = AppDriver.startSignedIn();
        android.content.SharedPreferences cache = main.getSharedPreferences("HttpRequestCache", Context.MODE_PRIVATE);
        // commit is used rather than apply, so the seeded entry is stored before Clear cache runs.
        cache.edit().putString("cached-request", "0|{}").commit();
        AppDriver.openFromDrawer(main, "Settings");
        AppDriver.clickText(main, "Clear cache");
        AppDriver.waitForText(main, "Done");
        // The whole preferences file must be empty, not only the seeded key.
        assertTrue(cache.getAll().isEmpty());

        AppDriver.openFromDrawer(main, "Help");
        // Help starts an activity whose data URL must contain this text.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("conferenceattendee"));
    }

    @Test
    public void j27_j28_aboutShowsTheVersionAndLeadsToFeedback() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "About");
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog must show the app name together with its version name and version code.
        assertNotNull(AppDriver.findText(about.getWindow().getDecorView(), "CSG West 2022 version 1.0.1 (5)"));
        // The neutral button leads from About to the feedback form. Idling the main looper runs
        // the navigation that the click posts.
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(main) instanceof FeedbackFragment);

        // Without a category nothing is sent.
        MaterialSpinner category = (MaterialSpinner) AppDriver.find(main, R.id.category);
        AppDriver.click(main, R.id.submit);
        // The check is synchronous: with no category chosen, the submit sets the spinner's error
        // text and nothing reaches the store.
        assertEquals("Choose a category.", category.getError().toString());

        category.setSelectedItem("Suggestion");
        AppDriver.type(main, R.id.comments, "More coffee, please");
        AppDriver.click(main, R.id.submit);
        AppDriver.waitForText(main, "Thank you for your feedback.");
        // The first row of the Feedback table is taken, which assumes nothing else stored feedback
        // in this test.
        JsonObject saved = server.store().table("Feedback").get(0);
        assertEquals("More coffee, please", saved.getString("Comments"));
    }

    /**
     * The helper is package-visible and static. Its cast requires the activity to be a
     * MainActivity.
     */
    static MainActivity.FragmentBase top(Activity main) {
        return ((MainActivity) main).getNavigation().getVisibleFragment();
    }
}
