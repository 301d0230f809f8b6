/*
 * Drives the app's appointment screens end to end against the in-process backend replacement. Each
 * test signs in, opens Appointments from the drawer and taps through lists, details and dialogs
 * with AppDriver. It then checks both the screen and the rows the server stored. setUp gives each
 * test a new server and reset app singletons, and tearDown stops the server and drains late
 * callbacks, so every test starts from the same seeded appointments. The last test feeds a push
 * message to the messaging service and follows its notification's task back into the running
 * MainActivity.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fragments.appointment.AppointmentFragment;
import com.ixderex.conferencetrackerattendees.views.DatePickerEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J55–J58: the appointments list, scheduling one, answering it and opening one from a push. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /**
     * Backend replacement for one test: its store is both the seeded data the app reads and the
     * record the assertions inspect afterwards.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because startServer clears singletons and
        // callback lists left by the previous test and binds the server to the port routes.json
        // names.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // AppDriver.stop also idles the main looper, so requests cut off by the shutdown deliver
        // their failures here rather than in the next test.
        AppDriver.stop(server);
    }

    @Test
    public void j55_appointmentsInStatusSectionsOpenOne() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Appointments");
        // The list groups appointments under status headings. Once one heading is drawn the
        // server's answer has arrived, so the checks after it need no wait.
        AppDriver.waitForText(main, "Waiting for confirmation");
        assertTrue(AppDriver.shows(main, "Confirmed"));
        assertTrue(AppDriver.shows(main, "Carla Jensen"));
        // clickText climbs from the name to its clickable row, which opens that appointment's
        // detail with its status line and place.
        AppDriver.clickText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Waiting for your confirmation");
        assertTrue(AppDriver.shows(main, "Expo Floor"));
    }

    @Test
    public void j56_scheduleWithAPickedGuest() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Appointments");
        AppDriver.waitForText(main, "Carla Jensen");
        // The add button opens the scheduling dialog at once, so the latest dialog is the one just
        // opened.
        AppDriver.click(main, R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with no guest picked is stopped on the device with an error on the guest field.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("Choose who to meet.", ((TextView) dialog.findViewById(R.id.guest)).getError().toString());

        // MessagingTest.pick types part of a name and chooses the full match from the suggestions;
        // that choice is the guest the dialog sends.
        MessagingTest.pick(dialog.findViewById(R.id.guest), "Dan", "Dan Whitfield");
        ((TextView) dialog.findViewById(R.id.where)).setText("Lounge");
        ((DatePickerEditText) dialog.findViewById(R.id.date)).setDate(new Date(System.currentTimeMillis() + 86_400_000L));
        // The date is set 86,400,000 ms ahead, which is 24 hours, so the appointment lies in the
        // future when it is saved.
        dialog.findViewById(R.id.done).performClick();
        // The seed holds two appointments, so a third row marks the saved invitation, and index 2
        // below is that new row.
        AppDriver.waitUntil("the invitation", () -> server.store().table("Appointments").size() == 3);
        AppDriver.waitForText(main, "Dan Whitfield");
        JsonObject saved = server.store().table("Appointments").get(2);
        assertEquals("u-dan", saved.getString("GuestId"));
        // Status is read with -1 as its default, so a missing field fails the check instead of
        // passing by accident.
        assertEquals(1, saved.getInt("Status", -1));
    }

    @Test
    public void j56_aRetryAfterAFailedSaveInvitesTheGuestPickedLast() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Appointments");
        AppDriver.waitForText(main, "Carla Jensen");
        AppDriver.click(main, R.id.add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        MessagingTest.pick(dialog.findViewById(R.id.guest), "Dan", "Dan Whitfield");
        ((DatePickerEditText) dialog.findViewById(R.id.date)).setDate(new Date(System.currentTimeMillis() + 86_400_000L));
        // Dan leaves the conference before the invitation is saved, so the server refuses it.
        server.store().table("Accounts").remove(server.store().find("Accounts", "u-dan"));
        dialog.findViewById(R.id.done).performClick();
        // The done button being visible again shows that the refused request has finished and the
        // dialog stayed open for another try.
        AppDriver.waitUntil("the refused save", () -> dialog.findViewById(R.id.done).getVisibility() == View.VISIBLE);

        // Picking a second guest in the same dialog must replace the first; the stored GuestId
        // proves the retry sent the newest choice, not the refused one.
        MessagingTest.pick(dialog.findViewById(R.id.guest), "Carla", "Carla Jensen");
        dialog.findViewById(R.id.done).performClick();
        AppDriver.waitUntil("the invitation", () -> server.store().table("Appointments").size() == 3);
        assertEquals("u-carla", server.store().table("Appointments").get(2).getString("GuestId"));
    }

    @Test
    public void j56_rescheduleAndScheduleWithACompanyRep() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Appointments");
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.clickText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Reschedule");
        AppDriver.clickText(main, "Reschedule");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reschedule opens the same dialog filled from the existing appointment, so the place
        // field starts with the stored value.
        assertEquals("Expo Floor", ((TextView) dialog.findViewById(R.id.where)).getText().toString());
        ((TextView) dialog.findViewById(R.id.where)).setText("Lounge");
        dialog.findViewById(R.id.done).performClick();
        // After the reschedule the same record is found by its id with Status 0, so the existing
        // appointment was changed rather than a new one added.
        AppDriver.waitForText(main, "Waiting for the other person to confirm");
        assertTrue(AppDriver.shows(main, "Lounge"));
        assertEquals(0, server.store().find("Appointments", "appt-ben-alice").getInt("Status", -1));

        // A company first lists its reps; the picked rep is the guest.
        AppDriver.openFromDrawer(main, "Exhibitors");
        AppDriver.waitForText(main, "Harborline Networks");
        AppDriver.clickText(main, "Harborline Networks");
        AppDriver.waitForText(main, "Private 5G and edge networking");
        // The company's detail puts scheduling behind a More menu, so both taps are needed before
        // the option shows.
        AppDriver.clickText(main, "More");
        AppDriver.waitForText(main, "Schedule appointment");
        AppDriver.clickText(main, "Schedule appointment");
        // The reps arrive from the server in a list dialog. Picking one opens the scheduling
        // dialog, so the latest dialog is read again afterwards.
        AppDriver.waitUntil("the reps", () -> AppDriver.dialogShows("Carla Jensen"));
        AppDriver.clickInDialog("Carla Jensen");
        dialog = ShadowDialog.getLatestDialog();
        ((DatePickerEditText) dialog.findViewById(R.id.date)).setDate(new Date(System.currentTimeMillis() + 86_400_000L));
        dialog.findViewById(R.id.done).performClick();
        // This path confirms in a dialog naming the guest rather than in a list row, so the wait
        // is on the dialog. Index 2 still holds because the reschedule above added no row.
        AppDriver.waitUntil("the invitation", () -> AppDriver.dialogShows("Invitation sent to Carla Jensen."));
        assertEquals("u-carla", server.store().table("Appointments").get(2).getString("GuestId"));
    }

    @Test
    public void j57_rejectAndAddToTheCalendar() throws Exception {
        // The calendar provider from SessionsTest is registered under the calendar authority and
        // both permissions are granted before sign-in. That lets Sync insert an event that the
        // test can read back by title.
        SessionsTest.CalendarProvider calendar = Robolectric.setupContentProvider(SessionsTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Appointments");
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.clickText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Reject");
        AppDriver.clickText(main, "Reject");
        AppDriver.waitForText(main, "Rejected");
        assertEquals(3, server.store().find("Appointments", "appt-ben-alice").getInt("Status", -1));

        // The list is reopened through the drawer to reach a second appointment's detail.
        AppDriver.openFromDrawer(main, "Appointments");
        AppDriver.waitForText(main, "Carla Jensen");
        AppDriver.clickText(main, "Carla Jensen");
        AppDriver.waitForText(main, "Sync");
        AppDriver.clickText(main, "Sync");
        AppDriver.waitForText(main, "The appointment was added to your calendar.");
        // Exactly one event, titled from the guest's name, must exist. Sync is then expected to be
        // gone from the detail.
        assertEquals(Arrays.asList("Appointment with Carla Jensen"), calendar.titles("events"));
        assertFalse(AppDriver.shows(main, "Sync"));
    }

    @Test
    public void j57_acceptThenCancel() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Appointments");
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.clickText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Accept");
        AppDriver.clickText(main, "Accept");
        // Waiting for Confirmed together with Accept gone means the detail has been redrawn in its
        // answered state, not just that some matching text is present.
        AppDriver.waitUntil("the confirmed status", () -> AppDriver.shows(main, "Confirmed") && !AppDriver.shows(main, "Accept"));
        assertEquals(4, server.store().find("Appointments", "appt-ben-alice").getInt("Status", -1));

        // Cancel is offered on the accepted appointment, and the stored Status then moves from 4
        // to 5.
        AppDriver.clickText(main, "Cancel");
        AppDriver.waitForText(main, "Cancelled");
        assertEquals(5, server.store().find("Appointments", "appt-ben-alice").getInt("Status", -1));
    }

    @Test
    public void j58_appointmentPushOpensTheAppointment() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The payload carries two JSON strings: alert gives the notification's title and body, and
        // metadata names the kind and the appointment id to open.
        Map<String, String> push = new HashMap<>();
        push.put("alert", "{\"title\": \"New appointment\", \"body\": \"Ben wants to meet you\"}");
        push.put("metadata", "{\"type\": \"appointmentnew\", \"id\": \"appt-ben-alice\"}");
        Robolectric.setupService(MessagingService.class).handleMessage(push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Its content intent's saved Intent is what a tap would send, so it is handed on to the
        // task service.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New appointment", notification.extras.getString(Notification.EXTRA_TITLE));
        // Tapping it runs the task service, which brings MainActivity forward with the task.
        Intent task = shadowOf(notification.contentIntent).getSavedIntent();
        // onHandleIntent runs synchronously here, and the activity it starts is caught by the
        // application's shadow instead of being launched.
        Robolectric.setupService(AttendeesApplication.MainTaskIntent.class).onHandleIntent(task);
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // onNewIntent is protected, so reflection delivers the forwarded Intent to the running
        // MainActivity, as happens when an activity is brought to the front.
        Method onNewIntent = MainActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
        onNewIntent.setAccessible(true);
        onNewIntent.invoke(main, forward);
        // The visible fragment turning into AppointmentFragment shows the intent was followed; the
        // heading text then confirms which appointment loaded.
        AppDriver.waitUntil("the appointment", () ->
                ((MainActivity) main).getNavigation().getVisibleFragment() instanceof AppointmentFragment);
        AppDriver.waitForText(main, "With Ben T. Okafor");
    }
}
