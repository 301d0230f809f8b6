/*
 * Robolectric tests for prize tickets and the wheel of fortune, the drawer banner, popup and push
 * ads, and the home footer that offers the next event, each run against a backend server that
 * AppDriver starts before the test and stops after it. Tests change the store's seed data, such as
 * conference settings, wheel cells and ad links, before the app starts, so that the app reads
 * those values. They then check both the screens and the counters or records that the app writes
 * back to the store. pushAndTap delivers a push, runs the notification's task service and passes
 * the resulting intent to the main activity.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.views.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J80–J84: prize tickets and the wheel of fortune, the banner, popup and push ads, the next-event advert. */
@RunWith(RobolectricTestRunner.class)
public class TicketsAndAdsTest {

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
     * Spins the one unused ticket and checks the server-side use, the prize dialog and the prize
     * now listed on the ticket.
     */
    @Test
    public void j80_spinningAnUnusedTicketShowsThePrizeAndUsesTheTicket() throws Exception {
        // One cell for its one prize: the spin is sure to win it.
        server.store().find("Wheels", "wh-harborline").put("Cells", 1);
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "My tickets");
        AppDriver.waitForText(main, "Gifted by Harborline Networks");
        assertTrue(AppDriver.shows(main, "Prize: Summit mug"));

        AppDriver.clickText(main, "Gifted by Harborline Networks");
        AppDriver.clickInDialog("Spin the wheel");
        WheelView wheel = (WheelView) AppDriver.find(main, R.id.wheel);
        // With one cell, the wheel must hold exactly one slice before the spin can be tapped.
        AppDriver.waitUntil("the wheel's slices", () -> wheel.getWheelItems().size() == 1);
        AppDriver.click(main, R.id.spin);
        // The ticket is marked used on the server, by its ExchangeDate, without waiting for the
        // wheel to stop.
        AppDriver.waitUntil("the ticket used", () -> server.store().find("Tickets", "tk-alice-1").get("ExchangeDate") != null);
        // The wheel turns for five seconds before it shows the prize.
        AppDriver.waitUntil("the prize", () -> {
            // Each check moves the main looper one second ahead, so the turn finishes within the
            // waiting.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return AppDriver.dialogShows("Harborline hoodie");
        });
        assertTrue(AppDriver.dialogShows("Offered by Harborline Networks"));

        // The user watches the confetti (its stream starts a second after the prize shows), then closes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The close button is inside the prize dialog, not in the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Reopening the list must now show the won prize where it showed "Summit mug" before.
        AppDriver.openFromDrawer(main, "My tickets");
        AppDriver.waitForText(main, "Prize: Harborline hoodie");
    }

    @Test
    public void j80_ticketPushOpensTheTicketList() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // A ticket push with the ticket's id must open the ticket list.
        pushAndTap(main, "ticket", "tk-alice-1");
        AppDriver.waitForText(main, "Gifted by Harborline Networks");
    }

    @Test
    public void j81_drawerBannerCountsViewsAndOpensItsLink() throws Exception {
        // The banner is switched on in the conference's settings before the app starts.
        settings().put("MobileAdBannerEnabled", true);
        Activity main = AppDriver.startSignedIn();
        ImageView banner = (ImageView) AppDriver.find(main, R.id.banner);
        // A click listener on the banner marks that an ad has been bound to it.
        AppDriver.waitUntil("the banner", banner::hasOnClickListeners);

        // The first sign-in opens the drawer on the avatar tip; closing the drawer loads the next banner.
        DrawerLayout drawer = (DrawerLayout) AppDriver.find(main, R.id.drawer_layout);
        // The first image is kept so that the next banner can be detected by a change of drawable.
        Drawable first = banner.getDrawable();
        drawer.closeDrawer(Gravity.START, false);
        AppDriver.waitUntil("the next banner", () -> banner.getDrawable() != first);
        // Opening the drawer again must count exactly one view for ad-banner-1.
        drawer.openDrawer(Gravity.START, false);
        JsonObject ad = server.store().find("MobileAds", "ad-banner-1");
        AppDriver.waitUntil("the view counted", () -> ad.getLong("Views", 0) == 1);

        // The click opens the ad's link as an ACTION_VIEW intent, and the click count arrives on
        // the server later.
        AppDriver.click(main, R.id.banner);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://harborline.example.com/summit", link.getDataString());
        AppDriver.waitUntil("the click counted", () -> ad.getLong("Clicks", 0) == 1);
    }

    @Test
    public void j82_popupAdShowsAfterSignInAndSendsItsClick() throws Exception {
        settings().put("MobileAdPopupEnabled", true);
        // The popup ad's link is removed, so its "More" has to fall back to the company page.
        server.store().find("MobileAds", "ad-popup-1").put("Link", null);
        Activity main = AppDriver.startSignedIn();
        // Each check moves the clock one second until the popup is showing.
        AppDriver.waitUntil("the popup", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping "More" must close the popup before the company page opens.
        popup.getContentView().findViewById(R.id.view_more).performClick();
        assertFalse(popup.isShowing());
        // Without a link, "More" opens the ad's company.
        AppDriver.waitForText(main, "Dashboards and forecasting for fleet operators.");
        AppDriver.waitUntil("the click counted", () -> server.store().find("MobileAds", "ad-popup-1").getLong("Clicks", 0) == 1);
    }

    @Test
    public void j83_pushAdOpensTheCompanyPage() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The push's id is a company; the task must send its intent to MainActivity, which opens
        // that company's page.
        Intent toMain = pushAndTap(main, "pushad", "co-harborline");
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        AppDriver.waitForText(main, "Private 5G and edge networking");
    }

    @Test
    public void j84_homeFooterOpensTheNextEventAdvert() throws Exception {
        // The footer shows from the third time the home grid opens.
        assertFalse(AppDriver.shows(AppDriver.startSignedIn(), "Want your company here?"));
        // After the signed-in start, the app is launched twice more, and the footer is looked for
        // only on the last activity.
        AppDriver.launch();
        Activity main = AppDriver.launch();
        AppDriver.clickText(main, "Want your company here?");
        AppDriver.clickText(main, "Get more information");
        AppDriver.waitForText(main, "The organizer will write to alice@example.com about the next event.");
        // Asking for information must store exactly one next-event request.
        assertEquals(1, server.store().table("NextEventRequests").size());
    }

    private JsonObject settings() {
        // Settings object of the seeded conference conf-1, which the tests change before the app
        // starts.
        return server.store().find("Conferences", "conf-1").getObject("Settings");
    }

    /** Delivers a push as the host does, then taps its notification, which runs its task through the app's task service. */
    private static Intent pushAndTap(Activity main, String type, String id) throws Exception {
        Map<String, String> data = new HashMap<>();
        // The type and id are spliced into the JSON text as given, so they must not contain
        // quotes.
        data.put("metadata", "{\"type\": \"" + type + "\", \"id\": \"" + id + "\", \"conferenceid\": \"conf-1\"}");
        data.put("alert", "{\"title\": \"Harbor Tech Summit\", \"body\": \"" + type + "\"}");
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());

        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is read; cancelAll then clears the shown notifications.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Harbor Tech Summit", notification.extras.getString(Notification.EXTRA_TITLE));
        notifications.cancelAll();
        // Runs the task service synchronously with the intent saved in the notification's
        // PendingIntent.
        Robolectric.buildIntentService(AttendeesApplication.MainTaskIntent.class,
                shadowOf(notification.contentIntent).getSavedIntent()).handleIntent();
        // The activity intent started by the task is handed to the running main activity and
        // returned so that callers can check its target.
        Intent toMain = shadowOf(main).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain);
        return toMain;
    }
}
