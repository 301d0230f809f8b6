/*
 * Drives the signed-in app through the sponsor list, the exhibitor list with its category picker,
 * its visited filter and its word search, and a company page with its offer and info request. A
 * stub backend is started before each test and stopped after it. Assertions read both the visible
 * views and the rows the backend store recorded for each action. Two helpers handle dialogs: one
 * checks that the latest dialog is showing a text, and the other taps the matching row of the
 * latest list dialog.
 */
package com.ixderex.conferencetrackerattendees;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J61 sponsors, J62 exhibitors, J63 the company page. */
@RunWith(RobolectricTestRunner.class)
public class CompaniesTest {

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
    public void j61_sponsorsGroupedByLevelOpenASponsorPage() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sponsors");
        AppDriver.waitForText(main, "Bluefin Analytics");
        assertTrue(AppDriver.shows(main, "Gold"));
        assertTrue(AppDriver.shows(main, "Silver"));
        // An exhibitor that is not a sponsor must be absent, which shows that this screen lists
        // only sponsors.
        assertFalse(AppDriver.shows(main, "Cedar Robotics"));

        AppDriver.clickText(main, "Harborline Networks");
        AppDriver.waitForText(main, "Private 5G and edge networking");
        assertTrue(AppDriver.shows(main, "hello@harborline.example.com"));
    }

    @Test
    public void j62_exhibitorsFilteredByCategoryAndVisited() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Exhibitors");
        AppDriver.waitForText(main, "Cedar Robotics");
        assertTrue(AppDriver.shows(main, "Harborline Networks"));

        // The first tap loads the categories and opens the picker.
        AppDriver.click(main, R.id.category_container);
        pickInDialog("Robotics");
        // Both parts are required: the other company must be gone and the robotics company must
        // still be shown. An empty list therefore fails this wait as well.
        AppDriver.waitUntil("only Robotics", () -> !AppDriver.shows(main, "Harborline Networks")
                && AppDriver.shows(main, "Cedar Robotics"));

        AppDriver.click(main, R.id.category_container);
        pickInDialog("All categories");
        AppDriver.waitForText(main, "Harborline Networks");
        AppDriver.clickText(main, "Harborline Networks");
        AppDriver.waitForText(main, "Private 5G and edge networking");

        // Visited lists the exhibitors whose page the user opened.
        AppDriver.openFromDrawer(main, "Exhibitors");
        AppDriver.waitForText(main, "Cedar Robotics");
        // Only the company page opened above counts as visited, so the filter keeps that company
        // and drops the one never opened.
        AppDriver.click(main, R.id.visited);
        AppDriver.waitUntil("only visited", () -> !AppDriver.shows(main, "Cedar Robotics")
                && AppDriver.shows(main, "Harborline Networks"));
    }

    @Test
    public void j62_exhibitorSearchMatchesEveryWordTyped() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Exhibitors");
        AppDriver.waitForText(main, "Cedar Robotics");
        main.findViewById(R.id.toolbar).findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) AppDriver.find(main, R.id.action_search)).setQuery("Cedar Networks", false);
        // Lets main-looper work scheduled up to 300 ms after the query run before the result is
        // checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppDriver.waitForText(main, "No exhibitors found");
        assertFalse(AppDriver.shows(main, "Cedar Robotics"));
    }

    @Test
    public void j63_companyPageRepsSessionsOfferAndInfoRequest() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Exhibitors");
        AppDriver.waitForText(main, "Harborline Networks");
        AppDriver.clickText(main, "Harborline Networks");
        AppDriver.waitForText(main, "Carla Jensen");
        AppDriver.waitForText(main, "Private 5G on the Waterfront");
        // Opening the page must write exactly one traffic log row for this company id.
        assertEquals(1, server.store().where("TrafficLogs", "EntityId", "co-harborline").size());

        AppDriver.click(main, R.id.get_offer);
        AppDriver.waitUntil("the offer dialog", () -> dialogShows("The offer has been accepted."));
        assertEquals(1, server.store().where("AcceptedOffers", "CompanyId", "co-harborline").size());
        // The offer dialog is dismissed so that it no longer counts as showing when the next
        // dialog is awaited.
        ShadowDialog.getLatestDialog().dismiss();

        AppDriver.clickText(main, "More");
        AppDriver.waitForText(main, "Request information");
        AppDriver.clickText(main, "Request information");
        AppDriver.waitUntil("the request dialog", () -> dialogShows("Your request was sent."));
        assertEquals(1, server.store().where("InfoRequests", "AccountId", "u-alice").size());
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is null until some dialog has been shown. The text is searched through
        // the dialog's whole decor view tree, so any view inside the dialog can match.
        return dialog != null && dialog.isShowing() && AppDriver.findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Taps the item of the latest list dialog that shows the text. */
    private static void pickInDialog(String text) {
        // Waiting for the row text also waits for the list dialog itself to appear and show.
        AppDriver.waitUntil("a list with " + text, () -> dialogShows(text));
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i).toString())) {
                // Both the position and the id are passed as i, and the child at i is used as the
                // row view.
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
