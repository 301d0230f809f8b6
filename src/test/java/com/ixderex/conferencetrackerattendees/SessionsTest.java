package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36–J38: the sessions dashboard, the session list shortcuts and calendar sync. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    private static final int FILTER = 0;
    private static final int SORT = 1;

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void j36_dashboardFiltersSortsAndBookmarks() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sessions");

        pick(main, FILTER, "Show all");
        AppDriver.waitForText(main, "Closing Panel");
        assertTrue(AppDriver.shows(main, "Opening Keynote"));

        pick(main, FILTER, "Place");
        waitInDialog("Room A");
        clickInDialog("Room A");
        AppDriver.waitUntil("the sessions in Room A", () -> AppDriver.shows(main, "Designing for Gloves and Glare")
                && !AppDriver.shows(main, "Closing Panel"));

        pick(main, FILTER, "Presenter");
        waitInDialog("Carla");
        clickInDialog("Carla");
        AppDriver.waitUntil("Carla's session", () -> AppDriver.shows(main, "Private 5G on the Waterfront")
                && !AppDriver.shows(main, "Designing for Gloves and Glare"));

        pick(main, FILTER, "Registered");
        AppDriver.waitUntil("Alice's registrations", () -> AppDriver.shows(main, "Offline-First Sync in Practice")
                && AppDriver.shows(main, "Private 5G on the Waterfront") && !AppDriver.shows(main, "Opening Keynote"));

        // Bookmark a session from its row; the bookmarked filter then lists it alone.
        View row = AppDriver.findText(main.getWindow().getDecorView(), "Private 5G on the Waterfront");
        while (row.findViewById(R.id.bookmark) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bookmark).performClick();
        AppDriver.waitUntil("the bookmark saved", () -> server.store().table("Bookmarks").size() == 1);
        pick(main, FILTER, "Bookmarked");
        AppDriver.waitUntil("only the bookmarked session", () -> AppDriver.shows(main, "Private 5G on the Waterfront")
                && !AppDriver.shows(main, "Offline-First Sync in Practice"));
    }

    @Test
    public void j36_sortByNameListsSessionsAlphabetically() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sessions");

        pick(main, SORT, "Sort by name");
        AppDriver.waitForText(main, "Private 5G on the Waterfront");
        assertTrue(top(main, "Closing Panel") < top(main, "Opening Keynote"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void j37_shortcutsOpenTheirLists() throws Exception {
        server.store().find("Conferences", "conf-1").getObject("Settings").put("AttendeeAppMenuItems",
                "[\"SessionSearch\",\"SessionsByName\",\"SessionsByTime\",\"SessionsByTrack\",\"Tracks\","
                        + "\"SessionsByPlace\",\"SessionsTakingPlace\"]");
        Activity main = AppDriver.startSignedIn();
        for (String shortcut : new String[]{"Search sessions", "By name"}) {
            main = open(shortcut);
            AppDriver.waitForText(main, "Closing Panel");
        }

        // By time opens on the first conference day, yesterday's keynote.
        main = open("By time");
        AppDriver.waitForText(main, "Opening Keynote");
        assertFalse(AppDriver.shows(main, "Closing Panel"));

        for (String shortcut : new String[]{"By track", "Tracks"}) {
            main = open(shortcut);
            AppDriver.waitForText(main, "Design");
            AppDriver.clickText(main, "Design");
            AppDriver.waitForText(main, "Designing for Gloves and Glare");
            assertFalse(AppDriver.shows(main, "Opening Keynote"));
        }

        main = open("By place");
        AppDriver.waitForText(main, "Expo Floor");
        AppDriver.clickText(main, "Room A");
        AppDriver.waitForText(main, "Designing for Gloves and Glare");
        assertFalse(AppDriver.shows(main, "Opening Keynote"));

        main = open("Happening now");
        AppDriver.waitForText(main, "Offline-First Sync in Practice");
        assertFalse(AppDriver.shows(main, "Private 5G on the Waterfront"));

        main = open("My registrations");
        Activity registrations = main;
        AppDriver.waitUntil("Alice's registrations", () -> AppDriver.shows(registrations, "Offline-First Sync in Practice")
                && AppDriver.shows(registrations, "Private 5G on the Waterfront")
                && !AppDriver.shows(registrations, "Opening Keynote"));
    }

    /** Opens the signed-in app again and taps a shortcut on its home grid or in its drawer. */
    private static Activity open(String shortcut) throws Exception {
        Activity main = AppDriver.launch();
        AppDriver.clickText(main, shortcut);
        return main;
    }

    private static int top(Activity activity, String text) {
        int[] location = new int[2];
        AppDriver.findText(activity.getWindow().getDecorView(), text).getLocationInWindow(location);
        return location[1];
    }

    /**
     * Taps a tab of the bottom bar (by position: only the selected tab shows its label), then an
     * entry of the menu sheet it opens.
     */
    private static void pick(Activity activity, int tab, String entry) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) AppDriver.find(activity, R.id.navigation_view)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(entry);
    }

    private static void waitInDialog(String text) {
        AppDriver.waitUntil(text + " in the dialog",
                () -> AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = AppDriver.findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
