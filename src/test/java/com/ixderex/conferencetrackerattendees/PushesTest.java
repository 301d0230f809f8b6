/*
 * Feeds synthetic push messages straight into the app's MessagingService under Robolectric and
 * reads what it posts from the shadow NotificationManager. A tap is simulated by sending the
 * notification's PendingIntent and running the MainTaskIntent service it starts, after which the
 * tests check which activity or fragment opens. signInWithoutScreens signs in through LoginManager
 * without any UI, matching a stored session. The tests cover channel creation, device-token
 * registration in the server store, which push types produce a notification, routing through
 * Splash or the live MainActivity, and taps that are dropped after sign-out or after the account
 * is removed.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.commons.services.base.RequestError;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.activities.Splash;
import com.ixderex.conferencetrackerattendees.data.factory.AccountFactory;
import com.ixderex.conferencetrackerattendees.data.factory.Factory;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fragments.prize.MyTicketsFragment;
import com.ixderex.conferencetrackerattendees.services.actions.base.LoginManager;
import com.ixderex.conferencetrackerattendees.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11, J12: pushes are shown by type, and a tap opens its screen through Splash or the live activity. */
@RunWith(RobolectricTestRunner.class)
public class PushesTest {

    /**
     * Every push type sent in the all-types test; five of these 22 are expected to show no
     * notification.
     */
    private static final List<String> TYPES = List.of("abuse", "announcement", "appointmentnew",
            "appointmentconfirmed", "appointmentcanceled", "appointmentrejected", "comment", "interactiondelete",
            "like", "message", "moderaterequest", "post", "pushad", "sessionevaluation", "signedin",
            "startingworkshop", "survey", "syncconf", "syncuser", "ticket", "trivianextgame", "trivianextquestion");

    private BackendServer server;
    /**
     * Created through Robolectric's service lifecycle before each test, so onMessageReceived and
     * onNewToken run on a live service.
     */
    private MessagingService service;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        service = Robolectric.buildService(MessagingService.class).create().get();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.stop(server);
    }

    @Test
    public void j11_aTapOpensItsScreenThroughSplashOrTheLiveActivityAndNeedsASignedInUser() throws Exception {
        // Nobody is signed in yet, so the first push must not produce a notification.
        service.onMessageReceived(push("ticket"));
        assertTrue(notifications().isEmpty());

        // Signed in, with the app not yet on screen: the tap starts it through Splash.
        signInWithoutScreens();
        service.onMessageReceived(push("ticket"));
        // notifications() sorts newest first, so index 0 is the push just received.
        tap(notifications().get(0));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        Activity started = AppDriver.start(splash);
        // Two seconds of looper time let Splash move on to the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) AppDriver.next(started);
        AppDriver.waitUntil("my tickets", () -> main.getNavigation().getVisibleFragment() instanceof MyTicketsFragment);

        // With MainActivity alive, the tap brings it forward and it runs the task.
        main.getNavigation().backToRootFragment();
        service.onMessageReceived(push("ticket"));
        Notification second = notifications().get(0);
        tap(second);
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
        // The forward intent is only recorded, so the test delivers it to the running activity
        // itself.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, forward);
        AppDriver.waitUntil("my tickets", () -> main.getNavigation().getVisibleFragment() instanceof MyTicketsFragment);

        // Once signed out, a tap is dropped.
        UserSession.getDefault().logout();
        // Reuses the second notification after logout; no activity may start.
        tap(second);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j12_channelsTokensAndEveryPushType() throws Exception {
        List<String> channels = new ArrayList<>();
        // Channels are read from the manager before any push, so they come from service creation
        // or app start-up.
        for (NotificationChannel channel : manager().getNotificationChannels()) {
            channels.add(channel.getId());
        }
        assertTrue(channels.containsAll(List.of("announcements", "socialnetwork", "surveys", "appointments", "ads",
                "trivia", "tickets")));

        signInWithoutScreens();
        // Each new token must replace the previous registration, leaving exactly one device row.
        service.onNewToken("device-1");
        AppDriver.waitUntil("device-1 registered", () -> devices().equals(List.of("device-1")));
        service.onNewToken("device-2");
        AppDriver.waitUntil("device-2 replacing device-1", () -> devices().equals(List.of("device-2")));

        // An unknown type is dropped; signedin shows while the app is in the background, as here.
        service.onMessageReceived(push("nosuchtype"));
        for (String type : TYPES) {
            service.onMessageReceived(push(type));
        }
        // Runs any work the handlers posted before the shown notifications are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (Notification notification : notifications()) {
            shown.add(notification.extras.getString(Notification.EXTRA_TITLE));
            // Every shown notification must route its tap through MainTaskIntent with the
            // MAIN_TASK extra.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(AttendeesApplication.MainTaskIntent.class.getName(), tap.getComponent().getClassName());
            assertTrue(tap.hasExtra(AttendeesApplication.MainTaskIntent.MAIN_TASK));
        }
        List<String> expected = new ArrayList<>();
        for (String type : TYPES) {
            // Expected titles follow the push builder's "Push <type>" form for the 17 types that
            // show a notification.
            if (!List.of("abuse", "interactiondelete", "syncconf", "syncuser", "trivianextquestion").contains(type)) {
                expected.add("Push " + type);
            }
        }
        // Both lists are sorted in natural order, so the comparison ignores posting order and
        // timestamps.
        shown.sort(null);
        expected.sort(null);
        assertEquals(expected, shown);
    }

    @Test
    public void j12_anAnnouncementTappedAfterItsAccountWasRemovedOpensNothing() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        service.onMessageReceived(push("announcement"));
        Notification announcement = notifications().get(0);
        AccountFactory accounts = Factory.getInstance().getAccountFactory();
        accounts.remove(accounts.getById(UserSession.getDefault().getLoggedUser().getId()));

        Class<?> home = main.getNavigation().getVisibleFragment().getClass();
        tap(announcement);
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, forward);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home, main.getNavigation().getVisibleFragment().getClass());
    }

    private static RemoteMessage push(String type) {
        // The type is put into the JSON unescaped, so it must not contain quotes; the alert title
        // "Push <type>" is what the all-types test compares.
        String metadata = "{\"type\":\"" + type + "\",\"id\":\"x-1\",\"conferenceid\":\"conf-1\",\"imageurl\":null,\"extra\":\"2\"}";
        String alert = "{\"title\":\"Push " + type + "\",\"body\":\"Something happened.\"}";
        return new RemoteMessage.Builder("app@fcm.googleapis.com")
                .setData(Map.of("metadata", metadata, "alert", alert)).build();
    }

    /** Signs in through the app's sign-in chain, as a stored session looks when a push starts the app. */
    private static void signInWithoutScreens() {
        // The failure callback throws AssertionError; waitUntil polls the flag that the success
        // callback sets.
        AtomicBoolean done = new AtomicBoolean();
        new LoginManager(new LoginManager.Callback() {
            @Override
            public void onLogged() {
                done.set(true);
            }

            @Override
            public void onLoginFailed(RequestError error) {
                throw new AssertionError(error.getMessage());
            }
        }).login("harbortech.example.org", AppDriver.EMAIL, AppDriver.PASSWORD);
        AppDriver.waitUntil("the sign-in chain", done::get);
        UserSession.getDefault().login();
    }

    /** The tap: the notification's pending intent starts MainTaskIntent, which handles it. */
    private static void tap(Notification notification) throws Exception {
        // Sending the PendingIntent records a service start; the service is then built and its
        // handleIntent runs the tap handling synchronously.
        notification.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(AttendeesApplication.MainTaskIntent.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shown notifications, newest first. */
    private static List<Notification> notifications() {
        // Copies the shadow's list before sorting it newest first by post time.
        List<Notification> all = new ArrayList<>(shadowOf(manager()).getAllNotifications());
        all.sort((a, b) -> Long.compare(b.when, a.when));
        return all;
    }

    /**
     * DeviceToken of every PushRegistrations row, in table order, for exact list comparison.
     */
    private List<String> devices() {
        List<String> devices = new ArrayList<>();
        for (JsonObject registration : server.store().table("PushRegistrations")) {
            devices.add(registration.getString("DeviceToken"));
        }
        return devices;
    }
}
