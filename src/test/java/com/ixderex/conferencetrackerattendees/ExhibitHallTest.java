/*
 * Exercises the virtual exhibit hall on a tall screen: filtering by sponsorship level, opening a
 * company booth, asking for a meeting through the toolbar, and leaving the booth or the hall
 * before delayed work finishes. A stub backend is started before each test and stopped after it.
 * Two helpers drive UI that the tests do not tap through views. One runs a toolbar menu item by
 * its id, and the other picks a row in the latest list dialog.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.ixderex.conferencetrackerattendees.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J64: the virtual exhibit hall, its filters and the booths. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitHallTest {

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
    @Config(qualifiers = "h1000dp")
    public void j64_hallFiltersBoothsAndMeetings() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Virtual exhibit");
        AppDriver.waitForText(main, "Cedar Robotics");
        assertTrue(AppDriver.shows(main, "Gold"));
        assertTrue(AppDriver.shows(main, "Harborline Networks"));

        AppDriver.click(main, R.id.sponsorships);
        pickInDialog("Silver");
        // The Silver filter drops a company that is not at that level and keeps one that is.
        assertFalse(AppDriver.shows(main, "Cedar Robotics"));
        assertTrue(AppDriver.shows(main, "Bluefin Analytics"));

        // The booth loads the hall a second after it opens and starts at the tapped company.
        AppDriver.clickText(main, "Bluefin Analytics");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppDriver.waitForText(main, "See the whole fleet");

        // Bluefin's booth hours are later today: the meeting is refused with the hours.
        clickMenu(main, R.id.company_meeting);
        AppDriver.waitForText(main, "Meetings are available from");
        // The refusal is shown and no Meetings row is stored for it.
        assertTrue(server.store().table("Meetings").isEmpty());

        // Swiping back to the first booth, whose meetings are open all day.
        AppDriver.click(main, R.id.previous);
        AppDriver.waitForText(main, "Connect every crane");
        clickMenu(main, R.id.company_meeting);
        // The meeting link is started as an activity before the save is confirmed. The URL is
        // therefore checked right away, and the stored row is awaited afterwards.
        Intent meeting = shadowOf(main).getNextStartedActivity();
        assertEquals("https://meet.example.com/harborline", meeting.getDataString());
        AppDriver.waitUntil("the meeting saved", () -> server.store().table("Meetings").size() == 1);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void j64_leavingABoothOrTheHallAtOnceKeepsTheAppRunning() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.openFromDrawer(main, "Virtual exhibit");
        AppDriver.waitForText(main, "Cedar Robotics");

        // The booth's info is tapped before the booth has loaded, then the booth is left at once.
        AppDriver.clickText(main, "Bluefin Analytics");
        // The info tap and the back navigation both happen before the looper is advanced, so the
        // booth's delayed load comes due after the booth is gone. The test passes as long as the
        // hall still shows afterwards.
        AppDriver.click(main, R.id.info);
        ((MainActivity) main).getNavigation().back();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppDriver.waitForText(main, "Cedar Robotics");

        // The hall is left right after a search is typed.
        main.findViewById(R.id.toolbar).findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) AppDriver.find(main, R.id.action_search)).setQuery("Blue", false);
        // Navigation happens before the 300 ms idle, so any search work still queued runs after
        // the hall has been left.
        AppDriver.openFromDrawer(main, "Exhibitors");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppDriver.waitForText(main, "Harborline Networks");
    }

    /** Runs a toolbar menu item as a tap does, through its click listener. */
    private static void clickMenu(Activity main, int id) {
        Toolbar toolbar = (Toolbar) AppDriver.find(main, R.id.toolbar);
        // The item must both exist and be visible before it is run, since the menu may change
        // while the booth loads.
        AppDriver.waitUntil("menu item", () -> toolbar.getMenu().findItem(id) != null && toolbar.getMenu().findItem(id).isVisible());
        // performIdentifierAction runs the item's action with flags 0, without touching any view.
        toolbar.getMenu().performIdentifierAction(id, 0);
        AppDriver.waitUntil("the tap handled", () -> true);
    }

    private static void pickInDialog(String text) {
        // Unlike the helper in the companies tests, this waits for any showing AlertDialog, not
        // for a given text. Rows are compared with String.valueOf, so a null item compares as the
        // text null.
        AppDriver.waitUntil("a list with " + text, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                // The condition is true at once, so this call does not wait on the dialog closing.
                AppDriver.waitUntil("the list closed", () -> true);
                return;
            }
        }
        // Reached only when no row's text equals the wanted text.
        throw new AssertionError("no item " + text);
    }
}
