/*
 * Robolectric tests that drive the attendee app's sessions screens against a stub backend, which
 * is started before each test and stopped after it, so every test begins from the same server
 * data. Each test signs in, moves through the UI with the shared AppDriver helpers and then checks
 * the texts on screen, rows in the server's store or rows in an in-memory calendar. Bottom-bar
 * tabs are chosen by position: tab() finds the first BottomNavigationView under the page and
 * clicks the item view at that index, and pick() then taps an entry in the most recently shown
 * dialog. Calendar sync writes through CalendarProvider, which is registered under the platform
 * calendar authority so the app's content resolver calls land in its SQLite tables, and titles()
 * reads those tables back in insertion order.
 */
package com.ixderex.conferencetrackerattendees;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36–J38: the sessions dashboard, the session list shortcuts and calendar sync. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    /**
     * Left-to-right positions of the sessions page's bottom-bar items. tab() clicks the item view
     * at this index, and j38 also reads the menu item at SYNC, so these values must follow the
     * bar's menu order.
     */
    static final int FILTER = 0;
    private static final int SORT = 1;
    private static final int SEARCH = 2;
    private static final int SYNC = 3;

    /**
     * A fresh server is created for each test, so bookmarks or settings written by one test do not
     * carry into the next.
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
    public void j36_dashboardFiltersSortsAndBookmarks() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sessions");

        pick(main, FILTER, "Show all");
        AppDriver.waitForText(main, "Closing Panel");
        assertTrue(AppDriver.shows(main, "Opening Keynote"));

        pick(main, FILTER, "Place");
        waitInDialog("Room A");
        clickInDialog("Room A");
        // The check needs a session that should appear and one that should be gone, because the
        // earlier, unfiltered list is still on screen until the new result replaces it.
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
        // This climbs from the title's text view through its parents until it reaches one that
        // holds a bookmark button, which is the row. The title must sit inside such a row, or the
        // climb runs past the page's root.
        while (row.findViewById(R.id.bookmark) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bookmark).performClick();
        // The test waits for the bookmark row to reach the server before it switches filters, so
        // the bookmarked list is loaded after the write.
        AppDriver.waitUntil("the bookmark saved", () -> server.store().where("Bookmarks", "Type", "workshop").size() == 1);
        pick(main, FILTER, "Bookmarked");
        AppDriver.waitUntil("only the bookmarked session", () -> AppDriver.shows(main, "Private 5G on the Waterfront")
                && !AppDriver.shows(main, "Offline-First Sync in Practice"));
    }

    @Test
    public void j36_sortByNameAndSearch() throws Exception {
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sessions");

        pick(main, SORT, "Sort by name");
        AppDriver.waitForText(main, "Private 5G on the Waterfront");
        // A smaller window y means the view sits higher. With sorting by name, a title starting
        // with C comes before one starting with O, so its top must be lower.
        assertTrue(top(main, "Closing Panel") < top(main, "Opening Keynote"));

        // The search tab lists what matches the typed text once typing pauses.
        tab(main, SEARCH);
        // The click expands the toolbar's search action. Idling the main looper lets its
        // SearchView be built before it is looked up.
        main.findViewById(R.id.toolbar).findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) AppDriver.find(main, R.id.action_search);
        // Passing false only changes the text without submitting. The looper's clock is then moved
        // on 300 ms so that work posted with a delay up to that long runs.
        search.setQuery("glare", false);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppDriver.waitUntil("the matching session", () -> AppDriver.shows(main, "Designing for Gloves and Glare")
                && !AppDriver.shows(main, "Closing Panel"));
    }

    @Test
    public void j37_shortcutsOpenTheirLists() throws Exception {
        // This rewrites the conference's menu setting in the store before sign-in, so the home
        // grid is built from these eight shortcut keys. The value is a JSON array held as a
        // string.
        server.store().find("Conferences", "conf-1").getObject("Settings").put("AttendeeAppMenuItems",
                "[\"SessionSearch\",\"SessionsByName\",\"SessionsByTime\",\"SessionsByTrack\",\"Tracks\","
                        + "\"SessionsByPlace\",\"SessionsTakingPlace\",\"SessionsByRegistration\"]");
        Activity main = AppDriver.startSignedIn();
        for (String shortcut : new String[]{"Search sessions", "By name"}) {
            // open() relaunches the app for each shortcut, so main is replaced every time and
            // always refers to the page just opened.
            main = open(shortcut);
            AppDriver.waitForText(main, "Closing Panel");
        }

        // By time opens on the first conference day, yesterday's keynote.
        main = open("By time");
        AppDriver.waitForText(main, "Opening Keynote");
        assertFalse(AppDriver.shows(main, "Closing Panel"));

        // Both shortcuts lead to a track list, where tapping the Design track must narrow the list
        // to that track's session.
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
        // Happening now lists only the sessions in progress, so the check also requires that a
        // registered session scheduled for another time is absent.
        assertFalse(AppDriver.shows(main, "Private 5G on the Waterfront"));

        // My registrations lives in the drawer's User section; the grid offers it too when configured.
        Activity registrations = open("My registrations");
        AppDriver.waitUntil("Alice's registrations", () -> AppDriver.shows(registrations, "Offline-First Sync in Practice")
                && AppDriver.shows(registrations, "Private 5G on the Waterfront")
                && !AppDriver.shows(registrations, "Opening Keynote"));
    }

    @Test
    public void j38_syncAddsRegisteredSessionsToTheCalendarAndStopRemovesIt() throws Exception {
        // setupContentProvider creates the provider and registers it under
        // CalendarContract.AUTHORITY. Both calendar permissions are granted before sign-in so the
        // sync can read and write.
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity main = AppDriver.startSignedIn();
        AppDriver.clickText(main, "Sessions");

        pick(main, SYNC, "Sync");
        AppDriver.waitForText(main, "Your sessions were added to the calendar.");
        // titles() orders rows by _id, so this list is also the order in which the two registered
        // sessions were inserted.
        assertEquals(Arrays.asList("Offline-First Sync in Practice", "Private 5G on the Waterfront"),
                calendar.titles("events"));
        assertEquals(Arrays.asList("Harbor Tech Summit"), calendar.titles("calendars"));

        // The tab now offers the opposite; stopping drops the app's calendar.
        BottomNavigationView tabs = (BottomNavigationView) AppDriver.find(main, R.id.navigation_view);
        // After a sync the same menu item carries the opposite title, and tapping its tab then
        // stops the sync directly, without a menu sheet.
        assertEquals("Remove from calendar", tabs.getMenu().getItem(SYNC).getTitle().toString());
        tab(main, SYNC);
        AppDriver.waitForSnackbar(main, "Session sync stopped.");
        assertTrue(calendar.titles("calendars").isEmpty());
    }

    /** Robolectric's stand-in for the device's calendar: one in-memory table per path. */
    public static class CalendarProvider extends ContentProvider {

        /**
         * The connection is created in onCreate and kept for the provider's lifetime. It holds the
         * calendars, events and reminders tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that is lost when the connection closes.
            db = SQLiteDatabase.create(null);
            // Only _id has a declared type. SQLite accepts any value in the other columns, whose
            // names match the CalendarContract column names the app writes.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, account_type, name, isPrimary, "
                    + "calendar_displayName, calendar_color, calendar_access_level, ownerAccount)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart, dtend, "
                    + "eventTimezone, hasAlarm, eventLocation)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, method, minutes)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table is the URI's first path segment, so a URI ending in /events queries the
            // events table. The selection and its arguments pass through unchanged, with no
            // grouping.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert returns the new row id, or -1 if the insert fails. The returned URI drops any
            // query parameters before the id is appended, so a URI ending in /events?x=y with row
            // 3 becomes one ending in /events/3.
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only the first path segment is read, so an id appended to the URI does not narrow
            // the delete. The selection alone chooses the rows, and a null selection deletes every
            // row in the table.
            return db.delete(uri.getPathSegments().get(0), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Events are read by their title column, and any other table by calendar_displayName.
         * Calling this for reminders would therefore fail to find the column.
         */
        List<String> titles(String table) {
            List<String> titles = new ArrayList<>();
            // try-with-resources closes the cursor even if reading a row throws.
            try (Cursor cursor = db.query(table, null, null, null, null, null, "_id")) {
                while (cursor.moveToNext()) {
                    titles.add(cursor.getString(cursor.getColumnIndex(table.equals("events") ? "title" : "calendar_displayName")));
                }
            }
            return titles;
        }
    }

    /** Opens the signed-in app again and taps a shortcut on its home grid or in its drawer. */
    private static Activity open(String shortcut) throws Exception {
        // Each call starts a new activity instance, and the grid reference below belongs to that
        // instance.
        Activity main = AppDriver.launch();
        // From the third opening the advert footer sits below the home grid: its last row may need a scroll.
        RecyclerView grid = (RecyclerView) AppDriver.find(main, R.id.menu_view);
        AppDriver.waitUntil(shortcut, () -> {
            // The grid is scrolled to its last item only while the shortcut is still missing and
            // the adapter has items, since an empty or unset adapter has no valid last position.
            // The scroll is repeated on each check until the text shows.
            if (!AppDriver.shows(main, shortcut) && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0) {
                grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
                // Advancing the looper 100 ms lets the grid lay out the rows revealed by the
                // scroll before the next visibility check.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            return AppDriver.shows(main, shortcut);
        });
        AppDriver.clickText(main, shortcut);
        return main;
    }

    private static int top(Activity activity, String text) {
        // getLocationInWindow fills x at index 0 and y at index 1, so this returns the top edge of
        // the view that shows the text.
        int[] location = new int[2];
        AppDriver.findText(activity.getWindow().getDecorView(), text).getLocationInWindow(location);
        return location[1];
    }

    /**
     * Taps a tab of the bottom bar (by position: only the selected tab shows its label), then an
     * entry of the menu sheet it opens.
     */
    static void pick(Activity activity, int tab, String entry) {
        tab(activity, tab);
        // No wait sits between the two taps. tab() idles the main looper, so the menu sheet opened
        // by the tab is already the latest dialog when the entry is looked up.
        clickInDialog(entry);
    }

    /** Taps a tab of the page's bottom bar (by position: only the selected tab shows its label). */
    static void tab(Activity activity, int tab) {
        // The bar's first child holds one view per item, in menu order, so the child at the index
        // is the tab's item view.
        ViewGroup tabs = (ViewGroup) bottomBar(AppDriver.find(activity, R.id.navigation_view)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This is a depth-first search in child order. It returns the first BottomNavigationView
     * found, or null if the subtree has none.
     */
    private static BottomNavigationView bottomBar(View view) {
        if (view instanceof BottomNavigationView) {
            return (BottomNavigationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BottomNavigationView found = bottomBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitInDialog(String text) {
        // The latest dialog is fetched again on every check, so a list that fills in after the
        // dialog opens is still found.
        AppDriver.waitUntil(text + " in the dialog",
                () -> AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }

    private static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = AppDriver.findText(dialog.getWindow().getDecorView(), text);
        // A missing entry fails with a message naming the text instead of a null pointer on the
        // click.
        if (view == null) {
            throw new AssertionError("the dialog shows no " + text);
        }
        // The text view inside a list row is usually not clickable, so the click goes to its
        // nearest clickable ancestor. The climb stops at the top view if nothing above it is
        // clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
