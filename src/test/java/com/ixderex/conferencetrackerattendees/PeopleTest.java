/*
 * Exercises the people screens under Robolectric against a stub backend started and stopped around
 * each test: searching, the bookmark filter, the leaderboard, speakers, a person's tabbed page,
 * reporting, and a moderator removing a photo and blocking. Most tests enter through openPeople,
 * which waits for the seeded list to load. tab picks a person-page tab by its menu title, and
 * listShows limits text checks to the people list, so the leaderboard does not produce false
 * matches. confirm presses the positive button of the latest dialog; the tests verify results both
 * on screen and in the server's store.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import stubserver.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J44–J47: people, the leaderboard, a person's page and reporting or blocking a profile. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * The stub backend; tests seed or read its account, report and block tables directly.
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
    public void j44_searchBookmarkedAndLeaderboard() throws Exception {
        Activity main = openPeople(AppDriver.startSignedIn());

        AppDriver.click(main, R.id.action_search);
        // The search view is found by walking the window's views after the search action is
        // clicked; passing false filters without submitting.
        searchView(main.getWindow().getDecorView()).setQuery("jens", false);
        // The search waits for typing to pause.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("the search result", () -> !listShows(main, "Dan Whitfield"));
        assertTrue(listShows(main, "Carla Jensen"));

        // Only the people Alice bookmarked: Ben.
        searchView(main.getWindow().getDecorView()).setQuery("", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("everyone again", () -> listShows(main, "Dan Whitfield"));
        // The menu's filter, not a row's bookmark button.
        AppDriver.find(main, R.id.toolbar).findViewById(R.id.bookmark).performClick();
        // Both checks are needed: Ben showing proves the filter ran, and Carla's absence proves
        // that non-bookmarked people are hidden.
        AppDriver.waitUntil("the bookmarked people", () -> listShows(main, "Ben T. Okafor") && !listShows(main, "Carla Jensen"));

        AppDriver.clickText(main, "Leaderboard");
        // A "1st" rank label only appears once leaderboard rows have loaded.
        AppDriver.waitForText(main, "1st");
    }

    @Test
    public void j45_speakersListThePresentersAndOpenOne() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Speakers");
        AppDriver.waitForText(main, "Ben T. Okafor");
        AppDriver.clickText(main, "Ben T. Okafor");
        AppDriver.waitForText(main, "Offline-First Sync in Practice");
    }

    @Test
    public void j46_j47_personPageAndReport() throws Exception {
        Activity main = openPeople(AppDriver.startSignedIn());
        AppDriver.clickText(main, "Carla Jensen");
        AppDriver.waitForText(main, "Harborline Networks");
        tab(main, "Social wall");
        AppDriver.waitForText(main, "No activity yet");
        tab(main, "Files");
        AppDriver.waitForText(main, "booth-a12-floorplan.txt");

        tab(main, "More");
        AppDriver.waitForText(main, "Report profile");
        AppDriver.clickText(main, "Report profile");
        confirm();
        // Waits until the Reports table has at least one row whose EntityId is Carla's id.
        AppDriver.waitUntil("the report saved", () -> !server.store().where("Reports", "EntityId", "u-carla").isEmpty());
        assertFalse(AppDriver.shows(main, "Block user"));
    }

    @Test
    public void j46_moderatorRemovesPhotoAndBlocks() throws Exception {
        JsonObject carla = server.store().find("Accounts", "u-carla");
        // Set before sign-in so the avatar has a photo to remove; the waitUntil below reads this
        // same object, so the test depends on the store keeping and updating it in place.
        carla.put("PhotoUrl", "https://harbortech.example.org/photos/carla.jpg");
        Activity main = openPeople(AppDriver.signIn(AppDriver.launch(), "dan@example.com", "dan123"));
        AppDriver.clickText(main, "Carla Jensen");
        AppDriver.waitForText(main, "Harborline Networks");

        AppDriver.find(main, R.id.user_info).findViewById(R.id.avatar).performClick();
        confirm();
        // Removal stores an empty string rather than dropping the field.
        AppDriver.waitUntil("the photo removed", () -> "".equals(carla.getString("PhotoUrl")));

        tab(main, "More");
        AppDriver.waitForText(main, "Block user");
        AppDriver.clickText(main, "Block user");
        confirm();
        AppDriver.waitForText(main, "Unblock user");
        // Takes the first block row for Dan and expects Carla as the blocked user.
        assertEquals("u-carla", server.store().where("Blocks", "AccountId", "u-dan").get(0).getString("UserId"));
    }

    @Test
    public void j46_organizerPage() throws Exception {
        Activity main = openPeople(AppDriver.startSignedIn());
        AppDriver.clickText(main, "Dan Whitfield");
        AppDriver.waitForText(main, "Program Chair");
        // An organiser's page has no wall: Info and More only.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppDriver.find(main, R.id.bottom_navigation_view)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        tab(main, "More");
        AppDriver.waitForText(main, "Send message");
    }

    @Test
    public void j44_aPersonWithoutANameIsListedWithTheOthers() throws Exception {
        JsonObject dan = server.store().find("Accounts", "u-dan");
        for (String part : new String[]{"FirstName", "MiddleName", "LastName"}) {
            dan.put(part, "");
        }
        Activity main = openPeople(AppDriver.startSignedIn());
        assertTrue(listShows(main, "Ben T. Okafor"));
    }

    /**
     * Returns the same activity, so a call can wrap startSignedIn or signIn directly.
     */
    private static Activity openPeople(Activity main) {
        AppDriver.clickText(main, "People");
        AppDriver.waitForText(main, "Carla Jensen");
        return main;
    }

    /** A tab of the person page; with four tabs only the selected one shows its label. */
    private static void tab(Activity main, String label) {
        // Titles are compared through the menu item data, not visible text, so hidden labels still
        // match; contentEquals accepts the CharSequence title, and an unknown label fails with
        // AssertionError.
        ViewGroup items = (ViewGroup) ((ViewGroup) AppDriver.find(main, R.id.bottom_navigation_view)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) items.getChildAt(i);
            if (label.contentEquals(item.getItemData().getTitle())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    /** The people list only: the leaderboard tab beside it shows everyone too. */
    private static boolean listShows(Activity main, String name) {
        // findText returns null when the name is absent from the people list.
        return AppDriver.findText(AppDriver.find(main, R.id.attendees_view), name) != null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first SearchView in child order, or null if the tree has
     * none.
     */
    private static SearchView searchView(View root) {
        if (root instanceof SearchView) {
            return (SearchView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
