/*
 * Robolectric tests of the social wall, run against a stub backend started before each test and
 * stopped after it. Each test opens the wall from the home page, then acts on a post through its
 * PostView buttons and its popup menu. Results are checked on screen and in the server's
 * Interactions rows, found by id. Popup menus open in their own window, so clickPopupItem()
 * searches every window the activity's window manager holds. Pushes are built as RemoteMessages
 * and handed straight to MessagingService, and the resulting notification's intent is followed
 * back into the open main page.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.views.PostView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48–J51: the social wall, reactions and moderation, a post with its comments, post pushes. */
@RunWith(RobolectricTestRunner.class)
public class SocialWallTest {

    /**
     * A fresh server is created for each test, so a like, pin or deletion made in one test is gone
     * in the next.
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

    @Test
    public void j48_browseWallAndPopular() throws Exception {
        Activity main = openWall(AppDriver.startSignedIn());
        // Besides posts, the wall shows a sponsored entry.
        assertTrue(AppDriver.shows(main, "Sponsored by Harborline Networks"));

        // Popular puts the most liked and commented post first, with the session it was posted on.
        AppDriver.click(main, R.id.popular);
        AppDriver.waitForText(main, "Slides for Offline-First Sync are up");
        assertTrue(AppDriver.shows(main, "Offline-First Sync in Practice"));
    }

    @Test
    public void j49_likeThenDeleteOwnPost() throws Exception {
        Activity main = openWall(AppDriver.startSignedIn());
        PostView post = post(main, "Anyone up for coffee");
        post.findViewById(R.id.like).performClick();
        // The like also raises the signed-in user's score, and the test waits for it to reach 121
        // as a sign that the like was saved.
        AppDriver.waitUntil("the like saved", () -> UserSession.getDefault().getLoggedUser().getScore() == 121);
        assertEquals("1", ((TextView) post.findViewById(R.id.likes)).getText().toString());

        post.findViewById(R.id.actions).performClick();
        clickPopupItem(main, "Delete post");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the post gone", () -> !AppDriver.shows(main, "Anyone up for coffee"));
        // find() returns null once the row is gone from the server's Interactions table.
        assertEquals(null, find("post-alice-coffee"));
    }

    @Test
    public void j49_moderatorPinsAndReports() throws Exception {
        // The test signs in as a user whose post menu offers pin and report actions.
        Activity main = openWall(AppDriver.signIn(AppDriver.launch(), "dan@example.com", "dan123"));
        post(main, "Anyone up for coffee").findViewById(R.id.actions).performClick();
        clickPopupItem(main, "Pin post");
        AppDriver.waitUntil("the pin shown", () -> AppDriver.visible(main, R.id.pinned));
        // Pinning sets the post's Pinned flag in the store.
        assertEquals(true, find("post-alice-coffee").get("Pinned"));

        post(main, "Anyone up for coffee").findViewById(R.id.actions).performClick();
        clickPopupItem(main, "Report abuse");
        AppDriver.waitUntil("the report saved", () -> find("post-alice-coffee").get("ModerationStatus") != null);
        // Reporting stores the moderation status on the post itself.
        assertEquals("inappropriate", find("post-alice-coffee").get("ModerationStatus"));
    }

    @Test
    public void j49_likersAndAuthor() throws Exception {
        Activity main = openWall(AppDriver.startSignedIn());
        AppDriver.click(main, R.id.popular);
        AppDriver.waitForText(main, "Slides for Offline-First Sync are up");
        PostView post = post(main, "Slides for Offline-First Sync are up");
        // The comment button opens the post's own page, recognised by its comments list.
        post.findViewById(R.id.comment).performClick();
        AppDriver.waitUntil("the post page", () -> AppDriver.visible(main, R.id.comments_view));

        // On the post's page the likes count lists who liked it.
        post(main, "Slides for Offline-First Sync are up").findViewById(R.id.likes).performClick();
        // The likers dialog must list both users who liked the post.
        AppDriver.waitUntil("the likers", () -> dialogShows("Dan Whitfield") && dialogShows("Carla Jensen"));
        ShadowDialog.getLatestDialog().dismiss();

        // The author's page, with the posts on his wall.
        post(main, "Slides for Offline-First Sync are up").findViewById(R.id.name).performClick();
        AppDriver.waitForText(main, "Principal Engineer");
        // With four tabs only the selected one shows its label: pick the tab by its title.
        BottomNavigationView tabs = (BottomNavigationView) AppDriver.find(main, R.id.bottom_navigation_view);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            // contentEquals compares against the menu title as a CharSequence, so a styled title
            // still matches.
            if ("Social wall".contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                // setSelectedItemId selects the tab as a tap on it would.
                tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            }
        }
        AppDriver.waitForText(main, "Ben's keynote is the one to watch this year.");
    }

    @Test
    public void j50_commentThenDeleteComment() throws Exception {
        Activity main = openWall(AppDriver.startSignedIn());
        post(main, "Anyone up for coffee").findViewById(R.id.comment).performClick();
        AppDriver.waitUntil("the post page", () -> AppDriver.visible(main, R.id.comments_view));

        AppDriver.type(main, R.id.message, "Count me in");
        AppDriver.click(main, R.id.send_button);
        AppDriver.waitForText(main, "Count me in");
        // The post page's comment count goes up with the new comment.
        assertEquals("1", ((TextView) AppDriver.find(main, R.id.comments)).getText().toString());

        // Tapping one's own comment opens the same popup menu, whose delete entry is also titled
        // Delete post.
        AppDriver.clickText(main, "Count me in");
        clickPopupItem(main, "Delete post");
        AppDriver.waitUntil("the comment gone", () -> !AppDriver.shows(main, "Count me in"));
        assertEquals("0", ((TextView) AppDriver.find(main, R.id.comments)).getText().toString());
    }

    @Test
    public void j51_pushesOpenPostAndRemoveDeleted() throws Exception {
        Activity main = openWall(AppDriver.startSignedIn());

        // Deleted elsewhere: the push takes the post off the open wall.
        server.store().table("Interactions").remove(find("post-alice-coffee"));
        // Without a title the push carries no alert. That is why only one notification exists
        // after the comment push below.
        push("interactiondelete", "post-alice-coffee", null);
        AppDriver.waitUntil("the post gone", () -> !AppDriver.shows(main, "Anyone up for coffee"));

        // A comment on Ben's post: the notification opens the post with its comments.
        push("comment", "post-ben-sync", "Dan commented on a post");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Dan commented on a post", shadowOf(notifications.get(0)).getContentTitle().toString());

        // The notification's PendingIntent holds the intent to start MainTaskIntent. Running that
        // service queues an activity start, which is delivered as a new intent to the already open
        // main page.
        Intent open = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        Robolectric.buildService(AttendeesApplication.MainTaskIntent.class, open).create().startCommand(0, 1);
        AppDriver.waitUntil("the app brought up", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AppDriver.waitForText(main, "Thanks Ben, great session.");
        assertTrue(AppDriver.shows(main, "Slides for Offline-First Sync are up"));
    }

    private static boolean dialogShows(String text) {
        // Only the most recently shown dialog is searched.
        return AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Home, then the wall tab with its newest post. */
    private static Activity openWall(Activity main) {
        AppDriver.clickText(main, "Social wall");
        AppDriver.waitForText(main, "Anyone up for coffee");
        return main;
    }

    private static PostView post(Activity activity, String text) {
        View view = AppDriver.findText(activity.getWindow().getDecorView(), text);
        // The text must sit inside a PostView, since the climb stops only there.
        while (!(view instanceof PostView)) {
            view = (View) view.getParent();
        }
        return (PostView) view;
    }

    /** Taps an item of the open popup menu, which lives in a window of its own. */
    private static void clickPopupItem(Activity activity, String title) {
        // The popup opens in its own window after the tap, so the item is awaited before it is
        // clicked.
        AppDriver.waitUntil("the menu item " + title, () -> popupItem(activity, title) != null);
        View item = popupItem(activity, title);
        AbsListView list = (AbsListView) item.getParent();
        // Clicking through the list's item-click path, with the row's position, runs the menu's
        // selection handler as a tap on the row would.
        list.performItemClick(item, list.getPositionForView(item), 0);
        // The test waits for the popup to close, so the next popup lookup cannot find this menu's
        // stale window.
        AppDriver.waitUntil("the menu closed", () -> popupItem(activity, title) == null);
    }

    private static View popupItem(Activity activity, String title) {
        // The window manager lists the root of every window, including the activity's and any
        // popup's.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View root : windows.getViews()) {
            View text = AppDriver.findText(root, title);
            // The climb ends at the view whose parent is an AbsListView, which is the list row. It
            // yields null when it reaches a root without passing through such a list.
            while (text != null && !(text.getParent() instanceof AbsListView)) {
                text = text.getParent() instanceof View ? (View) text.getParent() : null;
            }
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private JsonObject find(String id) {
        return server.store().find("Interactions", id);
    }

    /** Delivers a push as Firebase would hand it to the app's messaging service. */
    private static void push(String type, String id, String title) {
        // The metadata carries the type, the post id and the conference as one JSON string. Key
        // order does not matter in a JSON object.
        String metadata = new org.json.JSONObject(java.util.Map.of("type", type, "id", id, "conferenceid", "conf-1")).toString();
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("metadata", metadata);
        if (title != null) {
            // The body is fixed and matches the text j51 later looks for on the post page.
            message.addData("alert", "{\"title\": \"" + title + "\", \"body\": \"Thanks Ben, great session.\"}");
        }
        // setupService creates the service, and onMessageReceived is then called directly on the
        // test thread.
        Robolectric.setupService(MessagingService.class).onMessageReceived(message.build());
    }
}
