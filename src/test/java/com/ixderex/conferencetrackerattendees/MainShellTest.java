/*
 * Drives the signed-in main activity against the backend stub and checks how server data shapes
 * it. The tests cover conference and user settings, returning to the foreground, the drawer, the
 * home grid, first-run prompts, settings actions, silent pushes and an expired session. Most tests
 * edit the stub's stored records through account() and conferenceSettings(), before the app starts
 * or while it runs. They then poll with waitUntil or waitForText until the screen shows the
 * change. j14 replaces the server in the middle of a test, and tearDown stops whichever server the
 * field holds at the end.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.ixderex.conferencetrackerattendees.activities.LoginActivity;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.fcm.MessagingService;
import com.ixderex.conferencetrackerattendees.fragments.ActionsFragment;
import com.ixderex.conferencetrackerattendees.fragments.BottomSheetFragment;
import com.ixderex.conferencetrackerattendees.fragments.account.ConferenceFragment;
import com.ixderex.conferencetrackerattendees.fragments.home.HomeFragment;
import com.ixderex.conferencetrackerattendees.fragments.user.SocialWallFragment;
import com.ixderex.conferencetrackerattendees.fragments.workshop.TrackSelectionFragment;
import com.ixderex.conferencetrackerattendees.session.UserSession;
import com.ixderex.conferencetrackerattendees.utils.AttendingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03, J04, J06–J10, J13, J14: the main shell and its home, as settings, refreshes and sessions change them. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Not final: j14 puts a restarted server here, and tearDown must stop the current one.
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
    public void j03_conferenceAndUserSettingsShapeTheHome() throws Exception {
        // These settings are edited before startSignedIn, so the app's first load already sees
        // them.
        conferenceSettings().put("MapsEnabled", false);
        conferenceSettings().put("AttendeeAppMenuColumns", "2");
        // HomeSelectedTab 1 selects the social wall tab, as the assertion below checks. j07 shows
        // picking that tab saves the same value.
        account("u-alice").getObject("UserSettings").put("HomeSelectedTab", 1);

        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        // drawerItem returns null when no submenu holds that title, so turning Maps off removes
        // its entry.
        assertNull(drawerItem(main, "Maps"));
        assertTrue(selectedTab(main) instanceof SocialWallFragment);
        // Two columns hold at most six items.
        assertEquals(List.of("Sessions", "Sponsors", "People", "Speakers", "Exhibitors", "Announcements"), gridItems(main));
    }

    @Test
    public void j04_returningToTheForegroundRefreshesSettingsAndSignIns() throws Exception {
        // Starts the app signed in once, so the activity built below opens with an account already
        // stored.
        AppDriver.startSignedIn();
        // The driver's activities stay started, so the process lifecycle is joined after them and
        // follows the one activity this test starts and stops.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The controller lets the test move this activity through pause, stop, restart and resume
        // by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits for Maps to appear first, so its later absence proves a refresh and not a slow
        // first load.
        AppDriver.waitUntil("the grid", () -> gridItems(main).contains("Maps"));
        // Added only on the device. After the return to the foreground it must be gone, while the
        // server's s-offline appears.
        AttendingUtils.Companion.addWorkshop("s-keynote", "Opening Keynote");

        controller.pause().stop();
        // One second of looper time lets the process lifecycle register the move to the background
        // before the settings change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Changed while the app is stopped, so only a refresh on return to the foreground can pick
        // it up.
        conferenceSettings().put("MapsEnabled", false);
        controller.restart().resume();

        AppDriver.waitUntil("Maps switched off", () -> !gridItems(main).contains("Maps"));
        AppDriver.waitUntil("the signed-in sessions", () -> AttendingUtils.Companion.isAttending("s-offline"));
        assertFalse(AttendingUtils.Companion.isAttending("s-keynote"));
        // Back in the background, so later tests start with the process stopped.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void j06_drawerShowsSectionsAndHeaderAndRefreshesTheProfile() throws Exception {
        // Signs in through the login screen with a second account. The sections and header texts
        // asserted below come from that account's stored data.
        MainActivity main = (MainActivity) AppDriver.signIn(AppDriver.launch(), "ben@example.com", "ben123");
        Menu menu = ((NavigationView) AppDriver.find(main, R.id.nav_view)).getMenu();
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            sections.add(menu.getItem(i).getTitle().toString());
        }
        // The top-level menu items are the section headers, in this order. Their entries sit in
        // submenus, which drawerItem searches.
        assertEquals(List.of("Harbor Tech Summit", "Social", "Questionnaires", "Quizzes", "Ben T. Okafor",
                "CSG West 2022"), sections);
        assertNotNull(drawerItem(main, "New quiz"));
        assertTrue(AppDriver.shows(main, "ben@example.com"));
        assertTrue(AppDriver.shows(main, "(340)"));

        // The first run opened the drawer for the avatar prompt: back hides it, and the drawer
        // closes and opens again (without the slide, whose frames Robolectric does not finish).
        main.onBackPressed();
        drawer(main).closeDrawer(GravityCompat.START, false);
        // Renames the stored account while the drawer is closed. Reopening the drawer must fetch
        // the profile again to show the new name.
        account("u-ben").put("FirstName", "Benjamin");
        drawer(main).openDrawer(GravityCompat.START, false);
        AppDriver.waitForText(main, "Benjamin T. Okafor");
    }

    @Test
    public void j07_theChosenHomeTabIsSavedAndRestored() throws Exception {
        // Picking the tab saves it to the server, which the wait below reads back from
        // UserSettings.HomeSelectedTab.
        AppDriver.clickText(AppDriver.startSignedIn(), "Social wall");
        AppDriver.waitUntil("the tab saved on the server",
                () -> account("u-alice").getObject("UserSettings").getInt("HomeSelectedTab", 0) == 1);

        // A fresh launch must restore tab 1 from the saved setting.
        assertTrue(selectedTab((MainActivity) AppDriver.launch()) instanceof SocialWallFragment);
    }

    @Test
    public void j08_theGridShowsTheConfiguredItemsAndEachOpensItsScreen() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        // With default settings there are nine items in this order. j03 shows settings dropping
        // Maps and capping the grid.
        List<String> titles = gridItems(main);
        assertEquals(List.of("Sessions", "Maps", "Sponsors", "People", "Speakers", "Exhibitors", "Announcements",
                "My attendance", "Profile"), titles);
        RecyclerView grid = (RecyclerView) AppDriver.find(main, R.id.menu_view);
        // Index i of the grid matches titles.get(i), because both read the same children in the
        // same order. Each tap must push a fragment above the root, and the stack is then cut back
        // so the next tap starts from home.
        for (int i = 0; i < titles.size(); i++) {
            grid.getChildAt(i).findViewById(R.id.content).performClick();
            AppDriver.waitUntil(titles.get(i) + " opened", () -> main.getNavigation().getFragments().size() > 1);
            main.getNavigation().backToRootFragment();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The conference header outside the grid opens the conference screen.
        AppDriver.click(main, R.id.conference_container);
        assertTrue(main.getNavigation().getVisibleFragment() instanceof ConferenceFragment);
    }

    @Test
    public void j09_firstRunPromptsForAnAvatarThenToursAndAsksForARating() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        // Tapping the avatar prompt must request storage read permission, checked through
        // Robolectric's record of the last request.
        AppDriver.clickText(main, "Tap here to add your photo.");
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Closing the drawer starts the tour of swipe, badge and social wall.
        drawer(main).closeDrawer(GravityCompat.START, false);
        AppDriver.waitForText(main, "Swipe to move between tabs.");

        // Each later run counts; the eighth asks for a rating.
        for (int run = 1; run < 8; run++) {
            // The loop runs seven more launches (run 1 to 7), and none of them may show a dialog.
            AppDriver.launch();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // This is the eighth later launch, the one that must show the rating dialog.
        AppDriver.launch();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The text is searched in the dialog's own window, not in the activity's views.
        assertNotNull(AppDriver.findText(rate.getWindow().getDecorView(), "Are you enjoying CSG West 2022?"));
    }

    @Test
    public void j10_settingsAndTheSessionsFilterListActionsThatRun() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        ((MenuItemImpl) drawerItem(main, "Settings")).invoke();
        // The drawer item was invoked directly, which runs its click handling without opening the
        // drawer. The settings list is an ActionsFragment titled Settings.
        AppDriver.waitUntil("the settings list", () -> main.getNavigation().getVisibleFragment() instanceof ActionsFragment);
        assertEquals("Settings", main.getSupportActionBar().getTitle());
        AppDriver.clickText(main, "Clear cache");
        // "Done" appears once the clear-cache action has run.
        AppDriver.waitForText(main, "Done");

        // The sessions filter picks tracks in a bottom sheet that hosts the track list.
        main.getNavigation().backToRootFragment();
        // Opening Sessions from home shows the Filter action, which opens a dialog listing the
        // filter kinds.
        AppDriver.clickText(main, "Sessions");
        AppDriver.waitForText(main, "Filter");
        AppDriver.clickText(main, "Filter");
        View tracks = AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tracks");
        // The "Tracks" label may sit inside a clickable row, so the loop climbs parents until it
        // reaches a clickable view.
        while (!tracks.isClickable()) {
            tracks = (View) tracks.getParent();
        }
        tracks.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is the last fragment in the activity's manager, since it was added most
        // recently.
        Fragment sheet = main.getSupportFragmentManager().getFragments().get(main.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(((BottomSheetFragment) sheet).getDialog().isShowing());
        // The track list lives in the sheet's child fragment manager, in its R.id.content
        // container.
        assertTrue(sheet.getChildFragmentManager().findFragmentById(R.id.content) instanceof TrackSelectionFragment);
    }

    @Test
    public void j13_silentPushesRefreshConferenceAndProfile() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startSignedIn();
        // Both changes are made only on the server, so the app can see them only through the
        // pushes below.
        conferenceSettings().put("MapsEnabled", false);
        account("u-alice").put("LastName", "Moreno-Diaz");

        // The service is built by Robolectric and its onMessageReceived is called directly, as the
        // messaging platform would call it.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // Each push carries only a metadata type. syncconf must refresh the conference settings
        // and syncuser the profile, as the two waits below check.
        for (String type : List.of("syncconf", "syncuser")) {
            service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                    .setData(Map.of("metadata", "{\"type\":\"" + type + "\"}")).build());
        }
        AppDriver.waitUntil("Maps switched off", () -> !gridItems(main).contains("Maps"));
        AppDriver.waitForText(main, "Alice Moreno-Diaz");
    }

    @Test
    public void j13_settingsReachTheMenuOfAnAppOpenedAgainAfterItWasLeft() throws Exception {
        AppDriver.startSignedIn();
        // The app was opened once more and left with back, then opened again.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // This is a fresh activity after the earlier one was destroyed, and it must still receive
        // the conference refresh from the push.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitUntil("the grid", () -> gridItems(main).contains("Maps"));
        conferenceSettings().put("MapsEnabled", false);

        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .setData(Map.of("metadata", "{\"type\":\"syncconf\"}")).build());
        AppDriver.waitUntil("Maps switched off", () -> !gridItems(main).contains("Maps"));
    }

    @Test
    public void j14_anExpiredSessionShowsTheMessageAndSignsOut() throws Exception {
        Activity main = AppDriver.startSignedIn();
        // The server restarts and forgets every session.
        int port = server.port();
        server.stop();
        // Assigned to the field so tearDown stops this server. It holds none of the sessions
        // issued before.
        server = new BackendServer();
        server.start(port);

        // Opening Profile makes a server request. Because the session is unknown to the new
        // server, the app must show the expiry dialog.
        AppDriver.clickText(main, "Profile");
        AppDriver.waitUntil("the message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.findText(message.getWindow().getDecorView(), "Your session has expired."));
        // Confirming the dialog must sign out and start the login activity.
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(UserSession.getDefault().isLogged());
        // The start is read from the application's shadow, which records activities started from
        // the application context.
        assertEquals(LoginActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity()
                .getComponent().getClassName());
    }

    /**
     * The tests write into the returned record and expect the server to serve the change on the
     * app's next request.
     */
    private JsonObject account(String id) {
        return server.store().find("Accounts", id);
    }

    private JsonObject conferenceSettings() {
        // The Settings object of stored conference conf-1, which the tests edit in place.
        return server.store().find("Conferences", "conf-1").getObject("Settings");
    }

    private static DrawerLayout drawer(Activity main) {
        return (DrawerLayout) AppDriver.find(main, R.id.drawer_layout);
    }

    /** The drawer item with that title, or null (its list may have it scrolled out of view). */
    private static MenuItem drawerItem(Activity main, String title) {
        // Only entries inside each top-level item's submenu are compared, so a section header's
        // own title never matches.
        Menu menu = ((NavigationView) AppDriver.find(main, R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Menu section = menu.getItem(i).getSubMenu();
            for (int j = 0; section != null && j < section.size(); j++) {
                if (section.getItem(j).getTitle().toString().equals(title)) {
                    return section.getItem(j);
                }
            }
        }
        return null;
    }

    private static Fragment selectedTab(MainActivity main) {
        // Casts the visible fragment to HomeFragment, so this works only while the home screen is
        // on top.
        return ((HomeFragment) main.getNavigation().getVisibleFragment()).navigationView.getSelectedItem().getFragment();
    }

    private static List<String> gridItems(Activity main) {
        RecyclerView grid = (RecyclerView) AppDriver.find(main, R.id.menu_view);
        List<String> titles = new ArrayList<>();
        // Reads only the children the RecyclerView currently holds, so items outside its laid-out
        // area would be missing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
