/*
 * Robolectric tests of a session page: its details, presenters and bookmark, the streaming tab's
 * web view, the wall's video in full screen, the registrations list and pushes that open a
 * session. Each test starts a fresh stub backend, and most open a session through openSession,
 * which signs in, lists all sessions and taps one by name. Tabs are picked by position with
 * SessionsTest.tab. pushAndTap delivers a push to MessagingService, runs its notification's intent
 * through the app's task service and hands the resulting intent to the main screen.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.activities.VideoActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.views.PostView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39–J43: the session page, its live stream, its registrations and the session pushes. */
@RunWith(RobolectricTestRunner.class)
public class SessionPageTest {

    /**
     * Positions of the session page's tabs as SessionsTest.tab takes them.
     */
    private static final int STREAMING = 1;
    private static final int WALL = 2;
    private static final int FILES = 3;
    private static final int MORE = 4;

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
    public void j39_sessionPageShowsInfoPresenterAndBookmarks() throws Exception {
        // Adds Dan as a second presenter in the store before the page loads, so both names must
        // appear.
        server.store().find("Sessions", "s-offline").getArray("PresenterIds").add("u-dan");
        Activity main = openSession("Offline-First Sync in Practice");
        AppDriver.waitForText(main, "Conflict handling, queues and tests");
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Dan Whitfield");
        // Opening the session records a visit; the first TrafficLogs row is that visit.
        JsonObject visit = server.store().table("TrafficLogs").get(0);
        assertEquals("s-offline", visit.getString("EntityId"));

        // The bookmark button is looked up inside the toolbar view.
        main.findViewById(R.id.toolbar).findViewById(R.id.bookmark).performClick();
        // Exactly one bookmark row must exist for this session after the tap.
        AppDriver.waitUntil("the bookmark saved", () -> server.store().where("Bookmarks", "EntityId", "s-offline").size() == 1);

        SessionsTest.tab(main, FILES);
        AppDriver.waitForText(main, "offline-sync-slides.pdf");
    }

    @Test
    public void j40_streamTabListsWhoIsInTheRoomAndOpensTheStream() throws Exception {
        Activity main = openSession("Offline-First Sync in Practice");
        SessionsTest.tab(main, STREAMING);
        AppDriver.waitForText(main, "Dan Whitfield");
        assertTrue(AppDriver.shows(main, "Carla Jensen"));

        AppDriver.click(main, R.id.streaming_container);
        WebView web = (WebView) AppDriver.find(main, R.id.webview);
        // Tapping the container loads the server's streaming page for this session in the web
        // view.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("fwd=streaming?id=s-offline"));

        // A link on the server's pages loads in place; one to another site opens outside.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False means the web view loads the link itself; true means the app took it, here by
        // starting an activity with the URL as its data.
        assertFalse(client.shouldOverrideUrlLoading(web, link(shadowOf(web).getLastLoadedUrl() + "&page=2")));
        assertTrue(client.shouldOverrideUrlLoading(web, link("https://example.org/agenda")));
        assertEquals("https://example.org/agenda", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A tapped link as the web view reports it. */
    private static WebResourceRequest link(String url) {
        // Every method called on the proxy returns the parsed Uri, which is the right answer for
        // getUrl.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void j41_wallVideoPlaysThenGoesFullScreen() throws Exception {
        Activity main = openSession("Offline-First Sync in Practice");
        SessionsTest.tab(main, WALL);
        AppDriver.waitForText(main, "Watch the sync demo from Room A.");
        View post = AppDriver.findText(main.getWindow().getDecorView(), "Watch the sync demo");
        // Walks up from the post's text to its PostView, so the play and full-screen buttons are
        // looked up within that post.
        while (!(post instanceof PostView)) {
            post = (View) post.getParent();
        }
        post.findViewById(R.id.play).performClick();
        // The play button hides once playback starts.
        assertFalse(post.findViewById(R.id.play).isShown());
        post.findViewById(R.id.exo_fullscreen_button).performClick();

        // Turns the intent started by the full-screen button into a running VideoActivity.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        VideoActivity video = controller.get();
        assertTrue(video.playerView.getUrl().toString().endsWith("/files/m-sync-demo/sync-demo.mp4"));
        assertTrue(video.playerView.playerView.isShown());
        assertTrue(video.playerView.playerView.getPlayer().getPlayWhenReady());
        // The full-screen button is hidden on the full-screen screen itself.
        assertFalse(video.findViewById(R.id.exo_fullscreen_button).isShown());

        // Seven seconds in, the viewer leaves the app and comes back.
        video.playerView.playerView.getPlayer().seekTo(7000);
        controller.pause().stop();
        // Pausing and stopping the screen stops playback.
        assertFalse(video.playerView.playerView.getPlayer().getPlayWhenReady());
        controller.restart().start().resume();
        // Coming back keeps the position at 7000 milliseconds and resumes playing.
        assertEquals(7000, video.playerView.playerView.getPlayer().getCurrentPosition());
        assertTrue(video.playerView.playerView.getPlayer().getPlayWhenReady());
    }

    @Test
    public void j42_moreTabListsTheSessionsRegistrations() throws Exception {
        Activity main = openSession("Offline-First Sync in Practice");
        SessionsTest.tab(main, MORE);
        AppDriver.waitForText(main, "Registrations");
        AppDriver.clickText(main, "Registrations");
        // The registrations appear in a dialog, so the names are awaited there.
        SessionsTest.waitInDialog("Carla Jensen");
        SessionsTest.waitInDialog("Alice Moreno");
    }

    @Test
    public void j43_sessionPushesOpenTheSessionPage() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // Both push types open a session page, each recognised by its session's description.
        pushAndTap(main, "startingworkshop", "s-edge");
        AppDriver.waitForText(main, "A field report from three port deployments.");
        pushAndTap(main, "signedin", "s-design");
        AppDriver.waitForText(main, "Interfaces for people working outdoors.");
    }

    @Test
    public void j43_pushForARemovedSessionSaysSo() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // A push for a session id the store does not hold ends on a not-found message.
        pushAndTap(main, "startingworkshop", "s-removed");
        AppDriver.waitForText(main, "The session was not found.");
    }

    /** Delivers a push as the host does, then taps its notification, which runs its task through the app's task service. */
    private static void pushAndTap(Activity main, String type, String session) throws Exception {
        Map<String, String> data = new HashMap<>();
        // The metadata carries the push type, the session id, an empty extra and the conference;
        // the alert's body repeats the type.
        data.put("metadata", "{\"type\": \"" + type + "\", \"id\": \"" + session
                + "\", \"extra\": \"\", \"conferenceid\": \"conf-1\"}");
        data.put("alert", "{\"title\": \"Harbor Tech Summit\", \"body\": \"" + type + "\"}");
        new MessagingService().onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Clears the notifications once this one is taken, so the next call's get(0) finds its own
        // notification and not this one.
        notifications.cancelAll();
        // Runs the notification's saved intent through the task service at once instead of waiting
        // for it to be scheduled.
        Robolectric.buildIntentService(AttendeesApplication.MainTaskIntent.class,
                shadowOf(notification.contentIntent).getSavedIntent()).handleIntent();
        Intent toMain = shadowOf(main).getNextStartedActivity();
        // Hands the intent the task service started to the already running main screen as a new
        // intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain);
    }

    /** Signs in, lists every session on the dashboard and taps one. */
    private static Activity openSession(String name) throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sessions");
        // Shows all sessions so the named one is listed whatever the dashboard filter was.
        SessionsTest.pick(main, SessionsTest.FILTER, "Show all");
        AppDriver.waitForText(main, name);
        AppDriver.clickText(main, name);
        return main;
    }
}
